/*
 * Copies bundled command binaries from assets into a fixed app directory once per process, then
 * tells a listener it is done. start launches an AssetsCopyThread with this handler unless the
 * static initialized flag is set; if it is set, the listener is called at once. Any message
 * delivered to handleMessage sets the flag and calls the listener. The flag and the directory are
 * static, so every instance shares them.
 */
package com.mo8.andashi.clean;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class CommandHandler extends Handler {
	/**
	 * Set to 11 by the static block; nothing in this class reads it.
	 */
	public static int cmdVersion;
	/**
	 * Only handleMessage sets this, and nothing resets it, so after the first completion every
	 * start calls the listener directly.
	 */
	private static boolean initialized;
	private CompletionListener listener;

	static String cmdDir;

	static {
		CommandHandler.cmdVersion = 11;
		CommandHandler.initialized = false;
		CommandHandler.cmdDir = "/data/data/com.mo8.andashi.clean/files/cmd/";
	}

	public CommandHandler() {
		super();
	}

	public static String getCmdDir() {
		return CommandHandler.cmdDir;
	}

	// Copies a bundled binary from assets/cmd into the command directory and makes it executable
	static void copyAsset(Context ctx, String name) {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			String cmd = CommandHandler.cmdDir + name;
			File cmdFile = new File(cmd);
			// An old copy is deleted first; the stream below also opens with append false, so the
			// old content is replaced either way.
			if (cmdFile.exists()) {
				cmdFile.delete();
			}

			in = new BufferedInputStream(ctx.getAssets().open("cmd/" + name));
			out = new BufferedOutputStream(new FileOutputStream(cmdFile, false));
			byte[] buffer = new byte[4 * 1024];
			int len;
			while (true) {
				// read returns -1 at end of stream; only len bytes are written, so a short final
				// chunk is not padded.
				len = in.read(buffer);
				if (len == -1) {
					break;
				}
				out.write(buffer, 0, len);
			}

			out.flush();

			// Everyone may read and execute the file, and only the owner may write it.
			cmdFile.setReadable(true, false);
			cmdFile.setWritable(true, true);
			cmdFile.setExecutable(true, false);
		}
		catch (Throwable e) {
			com.lidroid.xutils.util.LogUtils.e(e.getMessage(), e);
		}
		finally {
			com.lidroid.xutils.util.IOUtils.closeQuietly(in);
			com.lidroid.xutils.util.IOUtils.closeQuietly(out);
		}
	}

	/**
	 * When already initialized, the listener runs on the calling thread, so setListener must come
	 * before start or no callback happens.
	 */
	public void start(Context ctx) {
		if (!CommandHandler.initialized) {
			new AssetsCopyThread(this, ctx).start();
		}
		else if (listener != null) {
			listener.onComplete();
		}
	}

	public void setListener(CompletionListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs on the looper of the thread that created this handler.
		CommandHandler.initialized = true;
		if (this.listener != null) {
			this.listener.onComplete();
		}
	}
}
