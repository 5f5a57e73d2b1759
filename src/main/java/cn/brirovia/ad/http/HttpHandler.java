/*
 * Performs one HTTP request and reports the outcome through an HttpListener; AdManager runs it on
 * a new Thread. A non-null body string switches the request to POST, otherwise it is a GET. On
 * status 200 the whole response is buffered and handed to finishHttpConnection, while any other
 * status, a malformed URL or an I/O error goes to errorHttpConnection.
 */
package cn.brirovia.ad.http;

import cn.brirovia.ad.util.MenueLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpHandler implements Runnable {
	private static final String TAG = "MenueAD";
	private HttpListener httpListener;
	private String urlStr;
	private String jsonStr;

	public HttpHandler(String url, HttpListener httpListener) {
		this(url, null, httpListener);
	}

	public HttpHandler(String url, String jsonStr, HttpListener httpListener) {
		urlStr = url;
		this.jsonStr = jsonStr;
		this.httpListener = httpListener;
	}

	@Override
	public void run() {
		// A null URL is reported to the listener as an error rather than thrown, so the caller
		// still hears back.
		if (urlStr == null) {
			if (httpListener != null) {
				httpListener
						.errorHttpConnection(new Exception("URL is null"));
			}
		} else {
			getHttpData();

		}


	}
	private void getHttpData() {
		try {

			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if (jsonStr != null) {
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestProperty("Accept", "*/*");
				conn.setRequestProperty("Content-Type", "text/html");
				conn.connect();
				byte[] sendData = jsonStr.getBytes();
				// An empty body string skips opening the output stream entirely.
				if (sendData != null && sendData.length > 0) {
					OutputStream outputstream = conn.getOutputStream();
					outputstream.write(sendData, 0, sendData.length);
					outputstream.close();
				}
			} else {
				conn.setRequestMethod("GET");
				conn.connect();
			}

			int responseCode = conn.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				conn.getContentLength();
				if (httpListener != null) {

					// The body is read only when a listener exists to receive it; without one the
					// connection is just closed.
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[512];
					int readLength = 0;
					// Reads in 512-byte chunks until read returns -1; a zero-length read simply
					// loops again.
					do {

						readLength = in.read(buffer);
						if (readLength > 0) {
							baos.write(buffer, 0, readLength);
						}
					} while (readLength != -1);
					byte[] arrayData = baos.toByteArray();
					// The listener runs on this thread before the streams are closed, so a slow
					// callback keeps them open.
					httpListener.finishHttpConnection(arrayData);
					baos.close();
					in.close();

				}
				conn.disconnect();

			} else {
				conn.disconnect();
				if (httpListener != null) {
					httpListener
							.errorHttpConnection(new Exception(
									"Http responseCode is "
											+ responseCode));

				}
			}
			MenueLog.i("responseCode:" + responseCode);
		} catch (MalformedURLException e) {
			if (httpListener != null) {
				httpListener.errorHttpConnection(e);

			}

		} catch (IOException e) {
			if (httpListener != null) {
				httpListener.errorHttpConnection(e);
			}
		}

	}
}
