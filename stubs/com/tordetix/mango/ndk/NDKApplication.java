// Stand-in for the J2ME engine's application; the engine itself is not rebuilt.
package com.tordetix.mango.ndk;

import android.app.Activity;
import android.os.Build;

import com.tordetix.mango.ResManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.midlet.MIDlet;

public abstract class NDKApplication {
	public Activity context;
	public String mLocalDataPath;
	private final MIDlet midlet = new MIDlet();

	public NDKApplication(Activity main) {
		context = main;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public MIDlet getMIDlet() {
		return midlet;
	}

	protected abstract Class<?> getResourceClass();

	protected abstract boolean onKeyBackDown();

	/** How the host activity hands a back press to the application. */
	public boolean keyBackDown() {
		return onKeyBackDown();
	}

	public byte[] findResource(String key) {
		return loadLocalResource(key);
	}

	/** The packaged asset of that name, or null when there is none. */
	public byte[] loadLocalResource(String key) {
		try {
			return ResManager.getBytesFromInput(context.getAssets().open(key));
		} catch (IOException e) {
			return null;
		}
	}

	public void copyPackageFileTo(String name, String dir) throws IOException {
		byte[] bytes = ResManager.getBytesFromInput(context.getAssets().open(name));
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
	}
}
