// Stand-in for the Easemob chat SDK's chat manager: downloads a file attachment over HTTP on a worker thread.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers,
			final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(remoteUrl).openConnection();
					for (Map.Entry<String, String> header : headers.entrySet()) {
						conn.setRequestProperty(header.getKey(), header.getValue());
					}
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						callback.onError(conn.getResponseCode(), conn.getResponseMessage());
						return;
					}
					long total = conn.getContentLength();
					long done = 0;
					byte[] buffer = new byte[8192];
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(localPath);
					try {
						for (int n; (n = in.read(buffer)) != -1; ) {
							out.write(buffer, 0, n);
							done += n;
							if (total > 0) {
								callback.onProgress((int) (done * 100 / total), null);
							}
						}
					} finally {
						out.close();
						in.close();
					}
					callback.onSuccess();
				} catch (Exception e) {
					callback.onError(-1, e.getMessage());
				}
			}
		}).start();
	}
}
