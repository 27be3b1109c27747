/*
 * Tests the FileRead and FileWrite applets by handing them parameters through a stub, as a page
 * would, and then calling init(). Before a call that opens a dialog, a daemon watcher thread is
 * started. It waits until the window shows, records what it displays, and answers or hides it on
 * the event thread. Results are read back as strings from the getters: a pipe-joined summary for
 * reads, and the file's lines for writes. The rule gives each test a fresh temporary folder.
 */
import static org.junit.Assert.assertEquals;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// ページと同じく setStub でパラメータを渡し init() を呼んで、アプレットの各処理を確かめる
@SuppressWarnings("removal")
public class AppletTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// NAME, VALUE の組をパラメータとして渡し init() する（ページのAPPLETタグとPARAM）
	static <T extends Applet> T run(T applet, String... pairs) {
		Map<String, String> params = new HashMap<>();
		// Arguments are consumed in NAME, VALUE pairs, so an odd count would need a value past the
		// end; a repeated name keeps its last value.
		for (int i = 0; i < pairs.length; i += 2) params.put(pairs[i], pairs[i + 1]);
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			// Names that were never passed give null, as an absent PARAM would.
			public String getParameter(String name) { return params.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		applet.init();
		return applet;
	}

	// 別スレッドで表示中のウィンドウを見つけ、そのイベントスレッドで操作する。戻り値は操作前に見た内容
	static <W extends Window> CompletableFuture<String> answer(Class<W> type, Function<W, String> action) {
		CompletableFuture<String> seen = new CompletableFuture<>();
		// Polls every 50 ms, because the dialog only appears once init() is running on the calling
		// thread.
		Thread t = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					if (type.isInstance(w) && w.isShowing()) {
						// The action runs on the event thread, and its return value completes the
						// future the test waits on.
						EventQueue.invokeLater(() -> seen.complete(action.apply(type.cast(w))));
						return;
					}
				}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		// Daemon, so a watcher whose window never shows does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
		return seen;
	}

	// ファイルダイアログのモード・題名・初期ディレクトリを返し、file を選ぶ（null ならキャンセル）
	static CompletableFuture<String> pick(File file) {
		return answer(FileDialog.class, fd -> {
			// Captured before any change, e.g. "0 ファイル読込 /tmp/junit1" for a load dialog opened on
			// the given folder.
			String seen = fd.getMode() + " " + fd.getTitle() + " " + new File(fd.getDirectory());
			if (file != null) {
				fd.setDirectory(file.getParent() + File.separator);
				fd.setFile(file.getName());
			}
			// Hiding the dialog ends it; with no file set this acts as a cancel, which the tests
			// expect to produce false.
			fd.setVisible(false);
			return seen;
		});
	}

	// ShowError=true を含むパラメータで実行し、エラーダイアログの文言を返して OK を押す。結果は false
	static String error(Applet applet, String... pairs) throws Exception {
		// Started before run so the watcher is already polling when init() shows the error dialog.
		CompletableFuture<String> message = answer(ErrorDialog.class, d -> {
			d.bt.dispatchEvent(new ActionEvent(d.bt, ActionEvent.ACTION_PERFORMED, "OK"));
			return d.getTitle() + " " + d.lb.getText();
		});
		run(applet, pairs);
		assertEquals("false", applet instanceof FileRead ? ((FileRead) applet).getResult() : ((FileWrite) applet).getResult());
		return message.get();
	}

	static String lines(FileRead r) {
		// One-line file "a" gives "true|a|||", because unread parameters come back as empty
		// strings.
		return r.getResult() + "|" + r.getParam1() + "|" + r.getParam2() + "|" + r.getParam3() + "|" + r.getParam4();
	}

	@Test(timeout = 30000)
	public void readsFirstFourLines() throws Exception {
		File longer = tmp.newFile();
		Files.write(longer.toPath(), Arrays.asList("一", "二", "三", "四", "五"));
		// Five lines are written, but only the first four reach Param1 to Param4.
		assertEquals("true|一|二|三|四", lines(run(new FileRead(), "FileName", longer.getPath())));
		File shorter = tmp.newFile();
		Files.write(shorter.toPath(), Arrays.asList("a"));
		assertEquals("true|a|||", lines(run(new FileRead(), "FileName", shorter.getPath())));
	}

	@Test(timeout = 30000)
	public void writesFourLinesCreatingOrReplacing() throws Exception {
		File file = new File(tmp.getRoot(), "new.txt");
		// Param2 is omitted and Param4 is empty, yet both are still written as empty lines, so the
		// new file has exactly four.
		assertEquals("true", run(new FileWrite(), "FileName", file.getPath(), "Param1", "一", "Param3", "三", "Param4", "").getResult());
		assertEquals(Arrays.asList("一", "", "三", ""), Files.readAllLines(file.toPath()));
		Files.write(file.toPath(), Arrays.asList("1", "2", "3", "4", "5", "6"));
		// A six-line file is fully replaced by four lines, not patched in place.
		run(new FileWrite(), "FileName", file.getPath(), "Param2", "b");
		assertEquals(Arrays.asList("", "b", "", ""), Files.readAllLines(file.toPath()));
	}

	@Test(timeout = 30000)
	public void readDialogPicksOrCancels() throws Exception {
		File file = tmp.newFile();
		Files.write(file.toPath(), Arrays.asList("x"));
		String dir = tmp.getRoot().getPath();
		CompletableFuture<String> seen = pick(file);
		// FileName names a folder here, and the dialog opens in it.
		assertEquals("true|x|||", lines(run(new FileRead(), "FileName", dir, "ShowDialog", "true")));
		assertEquals(FileDialog.LOAD + " ファイル読込 " + dir, seen.get());
		pick(null);
		// "TRUE" also shows the dialog, so the flag is matched without regard to case.
		assertEquals("false||||", lines(run(new FileRead(), "FileName", dir, "ShowDialog", "TRUE")));
	}

	@Test(timeout = 30000)
	public void writeDialogPicksOrCancels() throws Exception {
		File file = new File(tmp.getRoot(), "picked.txt");
		String dir = tmp.getRoot().getPath();
		CompletableFuture<String> seen = pick(file);
		assertEquals("true", run(new FileWrite(), "FileName", dir, "ShowDialog", "true", "Param1", "p").getResult());
		assertEquals(FileDialog.SAVE + " ファイル保存 " + dir, seen.get());
		assertEquals(Arrays.asList("p", "", "", ""), Files.readAllLines(file.toPath()));
		pick(null);
		// Deleting the earlier output means the count below proves the cancelled write created
		// nothing.
		file.delete();
		assertEquals("false", run(new FileWrite(), "FileName", dir, "ShowDialog", "true", "Param1", "q").getResult());
		assertEquals(0, tmp.getRoot().list().length);
	}

	@Test(timeout = 30000)
	public void noFileNameFails() throws Exception {
		assertEquals("ファイル読込 ファイル名が指定されていません", error(new FileRead(), "ShowError", "true"));
		assertEquals("ファイル保存 ファイル名が指定されていません", error(new FileWrite(), "FileName", "", "ShowError", "true"));
		// Without ShowError no dialog appears, yet the result is still false.
		assertEquals("false||||", lines(run(new FileRead())));
		assertEquals("false", run(new FileWrite()).getResult());
	}

	@Test(timeout = 30000)
	public void readOfMissingFileFails() throws Exception {
		String missing = new File(tmp.getRoot(), "none.txt").getPath();
		assertEquals("ファイル読込 指定されたファイルがありません", error(new FileRead(), "FileName", missing, "ShowError", "true"));
		assertEquals("false", run(new FileRead(), "FileName", missing).getResult());
	}

	@Test(timeout = 30000)
	public void writeIntoMissingFolderFails() throws Exception {
		String path = new File(tmp.getRoot(), "none/out.txt").getPath();
		assertEquals("ファイル保存 ファイル保存できませんでした", error(new FileWrite(), "FileName", path, "ShowError", "true"));
		assertEquals("false", run(new FileWrite(), "FileName", path).getResult());
		// The missing folder is not created.
		assertEquals(0, tmp.getRoot().list().length);
	}
}
