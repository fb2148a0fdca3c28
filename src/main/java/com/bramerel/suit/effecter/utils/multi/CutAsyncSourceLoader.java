/*
 * Copies a byte stream, either from an app asset or from an HTTP GET response, into a file at a
 * given path, and reports progress and completion through a SourceCallback. Both copy methods read
 * in 4096-byte chunks, write each chunk, keep a running byte count and report it against a total;
 * after the stream ends they call down() once on the calling thread. The asset method posts each
 * progress report to the main-thread executor, while the URL method makes every callback on the
 * calling thread. On any exception the streams are closed, the trace is printed and the exception
 * is rethrown to the caller.
 */
package com.bramerel.suit.effecter.utils.multi;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CutAsyncSourceLoader {

	/**
	 * Assigned only by setCacheDir, and only when the given path ends in a slash.
	 */
	private String cachePath;
	public static interface SourceCallback {
		void down();
		void downloadProgress(int currentLen, int totalLen);
		void imageLoaded(Bitmap bitmap);
		void imageLoadedError(Exception e);
	}
	
	/**
	 * Gives every SourceCallback method an empty body, so subclasses override only the events they
	 * need.
	 */
	public static class SimpleCallback implements SourceCallback {

		@Override
		public void down() {
			
		}

		@Override
		public void downloadProgress(int currentLen, int totalLen) {
			
		}

		@Override
		public void imageLoaded(Bitmap bitmap) {
			
		}

		@Override
		public void imageLoadedError(Exception e) {
			
		}
	}
	
	public static interface NetCallback {
		void done(String result);
		void fail(Exception e);
	}
	
	/**
	 * Blocks the calling thread for the whole copy, so it is run from a worker such as
	 * CutDownloadTask.run.
	 */
	public void saveToDiskFromAsset(final Context context, final String fileName, final String savePath,final SimpleCallback callback) throws Exception {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			if(context == null) {
				throw new RuntimeException("context can not be null");
			}
			in = context.getAssets().open(fileName);
			// The total comes from available() before any read, so progress is reported against
			// that figure rather than a count of bytes actually read.
			final int total = in.available();
					out = new FileOutputStream(savePath);
					byte[] b = new byte[4096];
					int len = 0;
					int currentLen = 0;
					while((len=in.read(b))!=-1) {
						out.write(b, 0, len);
						currentLen += len;
						// The count is copied into a final local so each posted Runnable reports
						// the count for its own chunk; if every read fills the buffer, a
						// 10000-byte asset reports 4096, 8192 and then 10000.
						final int finalCurrentLen = currentLen;
						CutAppExecutor.MainThreadExecutor.instance().execute(new Runnable() {
							
							@Override
							public void run() {
								if(callback != null) {
									callback.downloadProgress(finalCurrentLen, total);
								}
							}
						});
					}
					// down() runs directly on the calling thread, so it can fire before queued
					// progress reports reach the main thread.
					if(callback != null) {
						callback.down();
					}
			in.close();
			out.close();
		} catch (Exception e) {
			// The finally block still closes both streams, with close errors ignored, before the
			// exception reaches the caller.
			e.printStackTrace();
			throw e;
		} finally {
			if(in != null) {
				try { in.close(); } catch (Exception ignored) { }
			}
			if(out != null) {
				try { out.close(); } catch (Exception ignored) { }
			}
		}
	}
	
	public void saveToDiskFromUrl(String url, String savePath, SimpleCallback callback) throws Exception {
		HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
		connection.setConnectTimeout(5 * 1000);
		connection.setRequestMethod("GET");
		// Requesting the identity encoding keeps the body uncompressed, so the bytes read match
		// the declared content length.
		connection.setRequestProperty("Accept-Encoding", "identity");
		connection.setDoInput(true);
		InputStream in = null;
		FileOutputStream out = null;
		
		try {
			if(connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// getContentLength() returns -1 when the server sends no length, and that -1 is
				// passed on as totalLen.
				int total = connection.getContentLength();
				in = connection.getInputStream();
				out = new FileOutputStream(savePath);
				byte[] b = new byte[4096];
				int len = 0;
				int currentLen = 0;
				while((len=in.read(b))!=-1) {
					out.write(b, 0, len);
					currentLen += len;
					if(callback != null) {
						callback.downloadProgress(currentLen, total);
					}
				}
				if(callback != null) {
					callback.down();
				}
				in.close();
				out.close();
			} else {
				// Any status other than 200 fails with the status code as the message, for example
				// "404", and is rethrown by the catch below.
				throw new RuntimeException(String.valueOf(connection.getResponseCode()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if(in != null) {
				try { in.close(); } catch (Exception ignored) { }
			}
			if(out != null) {
				try { out.close(); } catch (Exception ignored) { }
			}
			// The connection is released in every case once the try block has been entered.
			connection.disconnect();
		}
	}
	
	public void setCacheDir(String cachePath) {
		// A path without a trailing slash is ignored: "/data/cache" leaves cachePath unchanged,
		// while "/data/cache/" is stored and the directory is created if it is absent.
		if(!cachePath.endsWith("/")) {
			return;
		}
		this.cachePath = cachePath;
		File pathFile = new File(cachePath);
		if(!pathFile.exists()) {
			pathFile.mkdirs();
		}
	}
}
