/*
 * Engine application for XuanYuanActivity, naming its resource class. findResource reads a
 * non-empty file from the local data directory, else packaged resources, and gives null on a read
 * error.
 */
package com.tordetix.android.Activity;

import android.app.Activity;

import com.tordetix.mango.ResManager;
import com.tordetix.mango.ndk.NDKApplication;

import java.io.File;
import java.io.FileInputStream;

import mzxy.pelvodex.R;

public class XuanYuanApplication extends NDKApplication {

	public XuanYuanApplication(Activity main) {
		super(main);
	}

	protected Class<R> getResourceClass() {
		return R.class;
	}

	
	long lastTime = 0;
    protected boolean onKeyBackDown() {
    	if(lastTime != 0)
    	{
    		// The first press stores the time; a later one finishes the activity only after more
    		// than 3000 ms.
    		if(System.currentTimeMillis() - lastTime > 3000)
    		{
    			context.finish();
    		}
    	}else
    	{
    		lastTime = System.currentTimeMillis();
    	}
        return true;
    }

	public byte[] findResource(String key) {
		File localFile = new File(mLocalDataPath, key);
		if (localFile.exists() && localFile.length() != 0) {
			try {
				return ResManager.getBytesFromInput(new FileInputStream(
						localFile));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
			return loadLocalResource(key);

		return null;
	}
}
