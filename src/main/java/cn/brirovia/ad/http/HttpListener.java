/*
 * Callbacks for one request's life: its start, the response bytes, or the error.
 */
package cn.brirovia.ad.http;

/**
 * Told by HttpHandler, on its own thread, how a request ended.
 */
public interface HttpListener {
	public void startHttpConnection();

	public void finishHttpConnection(byte[] data);

	public void errorHttpConnection(Exception e);
}
