/*
 * Writes four lines of text, taken from the Param1 to Param4 applet parameters, to a file when the
 * applet starts, and reports success through getResult. init reads all parameters and then calls
 * fileWrite, which can ask for the target path with a save dialog, creates the file if absent and
 * replaces its contents. Errors are shown in an ErrorDialog only when ShowError is true.
 */
import java.applet.Applet;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/*----------------------------------------------
	以下をブラウザでロードした上で、JavaScriptから結果を取得する
		<APPLET MAYSCRIPT=""
				CODE="FileWrite.class"
				ID="FileWrite" WIDTH="0" HEIGHT="0"></APPLET>

	アプレットパラメータ
		"FileName",    // ファイル名（FileDialog使用=trueの場合、ダイアログの初期ディレクトリ）
		"ShowDialog",  // FileDialogの使用（true/false）指定しない場合、デフォルト値false
		"ShowError",   // ダイアログでの詳細エラー表示（true/false）指定しない場合、デフォルト値false
		"Param1",      // テキストデータ1行目
		"Param2",      // テキストデータ2行目
		"Param3",      // テキストデータ3行目
		"Param4"       // テキストデータ4行目

	返却値
		getResult()（true/false）
----------------------------------------------*/
public class FileWrite extends Applet {
	String fileName;
	boolean showDialog = false;
	boolean showError = false;
	String param1;
	String param2;
	String param3;
	String param4;
	boolean result = false;

	public void init(){
		// パラメータ取得
		this.fileName = this.getParameter("FileName");
		String showDialog = this.getParameter("ShowDialog");
		if (showDialog != null && (showDialog.toLowerCase()).equals("true")) this.showDialog = true;// （true/false）
		String showError = this.getParameter("ShowError");
		if (showError != null && (showError.toLowerCase()).equals("true")) this.showError = true; //（true/false）
		this.param1 = this.getParameter("Param1");
		this.param2 = this.getParameter("Param2");
		this.param3 = this.getParameter("Param3");
		this.param4 = this.getParameter("Param4");

		this.fileWrite(); // ファイル書込
	}

	public void fileWrite(){
		Frame frame = new Frame();

		if (this.showDialog){// ダイアログ表示判定
			// ファイルダイアログ表示
			FileDialog fileDialog = new FileDialog(frame, "ファイル保存", FileDialog.SAVE);
			fileDialog.setDirectory(fileName);
			fileDialog.setVisible(true);
			// ファイル名取得
			this.fileName = fileDialog.getDirectory() + fileDialog.getFile();
			// Tested on getFile because fileName already ends in "null" on cancel; a cancel shows
			// no error dialog.
			if (fileDialog.getFile() == null) {// キャンセルボタン押下時には、NULL
				this.result = false;
				return;
			}
		}
		// ダイアログ使用無しでFileNameパラまたはダイアログでファイル名が空ならば戻す。
		if (this.fileName == null || this.fileName.equals("")) {
			if (this.showError == true) new ErrorDialog(frame, "ファイル保存", "ファイル名が指定されていません");
			this.result = false;
			return;
		}
		File file = new File(this.fileName);
		try{
			// ファイルが無ければ作成する
			if (!file.exists() && !file.createNewFile()){
				this.result = false;
				return;
			}

			// ファイル書込
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			// A null or empty parameter writes a blank line so later values stay on their own line
			// numbers; for example, only Param3 set gives two blank lines, the value, then a blank
			// line.
			if (this.param1 != null && !this.param1.equals("")){
				out.println(this.param1);
			} else {
				out.println();
			}
			if (this.param2 != null && !this.param2.equals("")){
				out.println(this.param2);
			} else {
				out.println();
			}
			if (this.param3 != null && !this.param3.equals("")){
				out.println(this.param3);
			} else {
				out.println();
			}
			if (this.param4 != null && !this.param4.equals("")){
				out.println(this.param4);
			} else {
				out.println();
			}
			out.close(); 
			// PrintWriter does not throw on write failures, so checkError after close is how a
			// failed write becomes a false result.
			if (out.checkError()) throw new IOException();// 書込エラー（ディスク満杯等）
			this.result = true;
		} catch (Exception e) {
			if (this.showError == true) new ErrorDialog(frame, "ファイル保存", "ファイル保存できませんでした");
			this.result = false;
		}
	}

	public String getResult(){
		if (this.result) return "true";
		else return "false";
	}
}
