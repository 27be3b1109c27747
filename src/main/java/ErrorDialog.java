/*
 * Shows a modal dialog holding a message label and an OK button; because it is modal, the
 * constructor blocks until OK disposes it.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ErrorDialog extends Dialog implements ActionListener{// エラーダイアログ
	//コンポーネント定義部
	Button bt = new Button("OK");
	Label lb;

	//コンストラクタ
	ErrorDialog(Frame f, String title, String message){
		// ダイアログ初期化表示
		super(f, title, true);
		// Width grows by 20 pixels per character, so a 13-character message gives a 260 by 120
		// dialog.
		this.setSize(message.length() * 20, 120);
		this.setLayout(new FlowLayout());
		lb = new Label(message);
		this.add(lb);
		this.add(bt);
		bt.addActionListener(this);
		this.setVisible(true);
	}

	public void actionPerformed(ActionEvent e){
		if (e.getSource() == bt) this.dispose();//ダイアログを閉じて破棄する
	}
}
