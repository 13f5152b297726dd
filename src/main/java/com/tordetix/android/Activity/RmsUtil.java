package com.tordetix.android.Activity;

import com.tordetix.mango.GlobalVar;
import com.tordetix.mango.ResManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The game's record store: one file per record name under the files directory of
 * GlobalVar.GlobalContext.
 */
public class RmsUtil {

	/**
	 * The bytes last saved under the name, or null when none were (or they cannot be read).
	 */
	public static byte[] loadRMSFile(String name) {
		File file = new File(GlobalVar.GlobalContext.getFilesDir(), name);
		if (!file.exists())
			return null;
		try {
			return ResManager.getBytesFromInput(new FileInputStream(file));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void saveRMSFile(String name, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(new File(
					GlobalVar.GlobalContext.getFilesDir(), name));
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
