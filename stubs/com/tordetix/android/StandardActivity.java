// Stand-in for the J2ME engine's host activity; the engine itself is not rebuilt.
package com.tordetix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tordetix.mango.GlobalVar;
import com.tordetix.mango.ndk.NDKApplication;

import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class StandardActivity extends Activity {
	private static final int[] BUTTONS = { DialogInterface.BUTTON_POSITIVE,
			DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL };
	protected NDKApplication application;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		GlobalVar.GlobalContext = this;
		Platform.mainActivity = this;
		application.mLocalDataPath = getFilesDir().getAbsolutePath();
		GlobalVar.GlobalLayout = new FrameLayout(this);
		setContentView(GlobalVar.GlobalLayout);
		Display.presenter = new Display.Presenter() {
			public void show(Displayable next) {
				if (next instanceof Alert)
					showAlert((Alert) next);
			}
		};
	}

	/** An alert is a dialog with one button per command, in the order added. */
	private void showAlert(final Alert alert) {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(alert.getTitle())
				.setMessage(alert.getString()).setView((View) alert.getBuilder().getView())
				.create();
		List<Command> commands = alert.getCommands();
		for (int i = 0; i < commands.size(); i++) {
			final Command cmd = commands.get(i);
			dialog.setButton(BUTTONS[i], cmd.getLabel(),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int which) {
							alert.fire(cmd);
						}
					});
		}
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return application.keyBackDown();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (!isFinishing())
			finish();
		super.onDestroy();
	}
}
