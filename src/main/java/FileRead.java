/*
 * Reads up to four lines from a text file as soon as the applet starts and keeps them for page
 * scripts to fetch through getters. init reads the applet parameters and then calls fileRead,
 * which can pick the file with a load dialog, checks the name and that the file exists, and fills
 * param with the first four lines. The result flag gates every getter: unless the last read
 * succeeded, each line getter returns an empty string.
 */
import java.applet.Applet;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/*----------------------------------------------
	以下をブラウザでロードした上で、JavaScriptから結果を取得する
		<APPLET MAYSCRIPT=""
				CODE="FileRead.class"
				ID="FileRead" WIDTH="0" HEIGHT="0"></APPLET>

	アプレットパラメータ
		"FileName",    // ファイル名（FileDialog使用=trueの場合、ダイアログの初期ディレクトリ）
		"ShowDialog",  // FileDialogの使用（true/false）指定しない場合、デフォルト値false
		"ShowError"    // ダイアログでの詳細エラー表示（true/false）指定しない場合、デフォルト値false

	返却値
		getResult()（true/false）
		getParam1()（テキストデータ1行目）
		getParam2()（テキストデータ2行目）
		getParam3()（テキストデータ3行目）
		getParam4()（テキストデータ4行目）
----------------------------------------------*/
public class FileRead extends Applet {
	String fileName;
	boolean showDialog = false;
	boolean showError = false;
	String[] param = new String[4];
	boolean result = false;

	public void init(){
		// パラメータ取得
		this.fileName = this.getParameter("FileName");
		String showDialog = this.getParameter("ShowDialog");
		// Matched case-insensitively, so "TRUE" or "True" also enable the dialog; a missing
		// parameter or any other value keeps false.
		if (showDialog != null && (showDialog.toLowerCase()).equals("true")) this.showDialog = true;// （true/false）
		String showError = this.getParameter("ShowError");
		if (showError != null && (showError.toLowerCase()).equals("true")) this.showError = true; //（true/false）

		this.fileRead(); // ファイル読込
	}

	public void fileRead(){
		Frame frame = new Frame();

		if (this.showDialog){// ダイアログ表示判定
			// ファイルダイアログ表示
			FileDialog fileDialog = new FileDialog(frame, "ファイル読込", FileDialog.LOAD);
			// With the dialog in use, FileName is only the starting directory, not the file to
			// read.
			fileDialog.setDirectory(fileName);
			fileDialog.setVisible(true);
			// ファイル名取得
			this.fileName = fileDialog.getDirectory() + fileDialog.getFile();
			if (fileDialog.getFile() == null) {// キャンセルボタン押下時には、NULL
				this.result = false;
				frame.dispose();
				return;
			}
		}
		// ダイアログ使用無しでFileNameパラまたはダイアログでファイル名が空ならば戻す。
		if (this.fileName == null || this.fileName.equals("")) {
			if (this.showError == true) new ErrorDialog(frame, "ファイル読込", "ファイル名が指定されていません");
			this.result = false;
			frame.dispose();
			return;
		}
		File file = new File(this.fileName);
		try{
			// ファイルが存在しなければエラーを返す
			if (!file.exists()){
				if (this.showError == true) new ErrorDialog(frame, "ファイル読込", "指定されたファイルがありません");
				this.result = false;
				frame.dispose();
				return;
			}
			// ファイル読込
			try (BufferedReader in = new BufferedReader(new FileReader(file))) {
				String line;
				// A file shorter than four lines leaves the remaining entries as empty strings,
				// and lines after the fourth are ignored.
				for (int i = 0; i < 4; i++){
					if((line = in.readLine()) == null){
						this.param[i] = "";
					} else {
						this.param[i] = line;
					}
				}
			}
			this.result = true;
		} catch (Exception e) {
			// Any exception from the existence check or the reading ends here and leaves result
			// false.
			if (this.showError == true) new ErrorDialog(frame, "ファイル読込", "ファイル読込できませんでした");
			this.result = false;
		}
		frame.dispose();
	}

	// 戻り値取得 -------------------------------------
	public String getParam1(){
		if (this.result) return this.param[0];
		else return "";
	}

	public String getParam2(){
		if (this.result) return this.param[1];
		else return "";
	}

	public String getParam3(){
		if (this.result) return this.param[2];
		else return "";
	}

	public String getParam4(){
		if (this.result) return this.param[3];
		else return "";
	}

	public String getResult(){
		if (this.result) return "true";
		else return "false";
	}
}
