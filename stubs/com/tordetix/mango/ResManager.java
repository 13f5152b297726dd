// Stand-in for the J2ME engine's resource manager; the engine itself is not rebuilt.
package com.tordetix.mango;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResManager {
	/** All the bytes of the stream, which is closed. */
	public static byte[] getBytesFromInput(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int len; (len = in.read(buffer)) > 0;)
				out.write(buffer, 0, len);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
