/*
 * Implements the ksoap2 connection contract over a single HttpURLConnection. The constructor opens
 * it and sets it to send and receive without caching, and each override forwards to that same
 * object. The request method, headers and timeout must be set before connect or the first stream
 * call, because HttpURLConnection rejects them once connected.
 */
package com.soldanex.webcs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.transport.ServiceConnectionSE;

/**
 * ksoap的连接方式，改用HttpURLConnection实现
 * 
 * 
 */
public class MyServiceConnectionSE extends ServiceConnectionSE {

	private HttpURLConnection connection;

	public MyServiceConnectionSE(String url) throws IOException {
		super(url);

		// openConnection does not reach the server yet; the link is made at connect or when a
		// stream is first requested.
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
	}

	@Override
	public void connect() throws IOException {
		connection.connect();
	}

	@Override
	public void setRequestProperty(String key, String value) {
		connection.setRequestProperty(key, value);
	}

	@Override
	public void setRequestMethod(String requestMethod) throws IOException {
		connection.setRequestMethod(requestMethod);
	}

	@Override
	public OutputStream openOutputStream() throws IOException {
		return connection.getOutputStream();
	}

	@Override
	public InputStream openInputStream() throws IOException {
		return connection.getInputStream();
	}

	@Override
	public InputStream getErrorStream() {
		// Returns null when the server gave no error status or nothing has been read yet.
		return connection.getErrorStream();
	}
	
	/**
	 * The value is in milliseconds, and 0 means waiting without limit.
	 */
	public void setConnectionTimeOut(int timeOut){
		connection.setConnectTimeout(timeOut);
	}
}
