// Stand-in for ksoap2's ServiceConnectionSE (ksoap2 is not served by Maven Central): see the class comment.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for ksoap2's ServiceConnectionSE, which Maven Central does not serve. It holds only the
 * constructor and the members that webcs.MyServiceConnectionSE overrides, each done over one
 * HttpURLConnection to the given URL.
 */
public class ServiceConnectionSE {

	private HttpURLConnection connection;

	public ServiceConnectionSE(String url) throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
	}

	public void connect() throws IOException {
		connection.connect();
	}

	public void setRequestProperty(String key, String value) {
		connection.setRequestProperty(key, value);
	}

	public void setRequestMethod(String requestMethod) throws IOException {
		connection.setRequestMethod(requestMethod);
	}

	public OutputStream openOutputStream() throws IOException {
		return connection.getOutputStream();
	}

	public InputStream openInputStream() throws IOException {
		return connection.getInputStream();
	}

	public InputStream getErrorStream() {
		return connection.getErrorStream();
	}
}
