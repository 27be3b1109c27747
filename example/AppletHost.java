// ブラウザのJavaプラグインとページのJavaScriptの代役（例）。
// アプレットを生成し、<PARAM>の代わりに NAME=VALUE 引数を渡して init()/start() を呼び、
// JavaScriptが読むように公開ゲッターの値を表示して終了する。
// 実行: java -cp target/classes example/AppletHost.java FileRead FileName=notes.txt
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("removal")
public class AppletHost {
	public static void main(String[] args) throws Exception {
		// Each argument after the class name is split at its first '=', so "A=b=c" sets A to
		// "b=c"; a repeated name keeps its last value.
		Map<String, String> params = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		// The first argument is a class name, loaded and built through its no-argument constructor
		// and cast to Applet.
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			// Unknown names give null, matching an absent PARAM.
			public String getParameter(String name) { return params.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		applet.init();
		applet.start();
		Method[] methods = applet.getClass().getDeclaredMethods();
		// The declared-method order is unspecified, so sorting by name keeps the output stable
		// between runs.
		Arrays.sort(methods, Comparator.comparing(Method::getName));
		for (Method m : methods) {
			if (Modifier.isPublic(m.getModifiers()) && m.getParameterCount() == 0 && m.getName().startsWith("get")) {
				System.out.println(m.getName() + "() = " + m.invoke(applet));
			}
		}
		// Ends the JVM even while non-daemon threads started by the applet are still running.
		System.exit(0);
	}
}
