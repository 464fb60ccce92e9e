package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.HttpInformationEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.security.Principal;
import java.security.cert.Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * 包住一个 HttpsURLConnection：请求照常交给它，拿到响应或出错时记一条 HttpInformationEntry
 */
public class HttpsUrlConnectionWrapper extends HttpsURLConnection {
	private final HttpsURLConnection connection;

	private final HttpInformationEntry httpInfoEntity;
	private boolean recorded;

	public HttpsUrlConnectionWrapper(HttpsURLConnection connection, HttpInformationEntry httpInfoEntity) {
		super(connection.getURL());
		this.connection = connection;
		this.httpInfoEntity = httpInfoEntity;
		SNInstrumentation.getRequestInfo(connection.getURL(), httpInfoEntity);
	}

	// 第一次拿到响应时记下状态码、响应头和长度
	private void recordResponse() {
		if (recorded) {
			return;
		}
		recorded = true;
		httpInfoEntity.setEndTime(System.currentTimeMillis());
		try {
			httpInfoEntity.setStatusCode(String.valueOf(connection.getResponseCode()));
		} catch (IOException e) {
		}
		StringBuffer sb = new StringBuffer();
		Map<String, List<String>> fields = connection.getHeaderFields();
		if (fields != null) {
			for (Map.Entry<String, List<String>> field : fields.entrySet()) {
				if (field.getKey() != null) {
					for (String value : field.getValue()) {
						sb.append(value).append(";");
					}
				}
			}
		}
		String head = sb.toString().replace("|", " ");
		if (head.length() > 0) {
			head = head.substring(0, head.length() - 1);
		}
		if (head.length() > 500) {
			head = head.substring(0, 500) + "END";
		}
		httpInfoEntity.setResponseHead(head);
		String length = connection.getHeaderField("Content-Length");
		if (length != null) {
			httpInfoEntity.setResponseLength(length);
		}
		SNInstrumentation.SyncHttpList(httpInfoEntity);
	}

	private IOException recordError(IOException e) {
		if (!recorded) {
			recorded = true;
			SNInstrumentation.getException(e, httpInfoEntity);
		}
		return e;
	}

	@Override
	public void connect() throws IOException {
		try {
			connection.connect();
		} catch (IOException e) {
			throw recordError(e);
		}
	}

	@Override
	public void disconnect() {
		connection.disconnect();
	}

	@Override
	public boolean usingProxy() {
		return connection.usingProxy();
	}

	@Override
	public InputStream getInputStream() throws IOException {
		try {
			InputStream in = connection.getInputStream();
			recordResponse();
			return in;
		} catch (IOException e) {
			throw recordError(e);
		}
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		try {
			return connection.getOutputStream();
		} catch (IOException e) {
			throw recordError(e);
		}
	}

	@Override
	public int getResponseCode() throws IOException {
		try {
			int code = connection.getResponseCode();
			recordResponse();
			return code;
		} catch (IOException e) {
			throw recordError(e);
		}
	}

	@Override
	public String getResponseMessage() throws IOException {
		try {
			String message = connection.getResponseMessage();
			recordResponse();
			return message;
		} catch (IOException e) {
			throw recordError(e);
		}
	}

	@Override
	public InputStream getErrorStream() {
		return connection.getErrorStream();
	}

	@Override
	public String getHeaderField(String name) {
		return connection.getHeaderField(name);
	}

	@Override
	public String getHeaderField(int n) {
		return connection.getHeaderField(n);
	}

	@Override
	public String getHeaderFieldKey(int n) {
		return connection.getHeaderFieldKey(n);
	}

	@Override
	public Map<String, List<String>> getHeaderFields() {
		return connection.getHeaderFields();
	}

	@Override
	public int getContentLength() {
		return connection.getContentLength();
	}

	@Override
	public String getContentType() {
		return connection.getContentType();
	}

	@Override
	public String getContentEncoding() {
		return connection.getContentEncoding();
	}

	@Override
	public long getDate() {
		return connection.getDate();
	}

	@Override
	public long getLastModified() {
		return connection.getLastModified();
	}

	@Override
	public URL getURL() {
		return connection.getURL();
	}

	@Override
	public void setRequestMethod(String method) throws ProtocolException {
		connection.setRequestMethod(method);
	}

	@Override
	public String getRequestMethod() {
		return connection.getRequestMethod();
	}

	@Override
	public void setRequestProperty(String key, String value) {
		connection.setRequestProperty(key, value);
	}

	@Override
	public void addRequestProperty(String key, String value) {
		connection.addRequestProperty(key, value);
	}

	@Override
	public String getRequestProperty(String key) {
		return connection.getRequestProperty(key);
	}

	@Override
	public Map<String, List<String>> getRequestProperties() {
		return connection.getRequestProperties();
	}

	@Override
	public void setDoInput(boolean doInput) {
		connection.setDoInput(doInput);
	}

	@Override
	public boolean getDoInput() {
		return connection.getDoInput();
	}

	@Override
	public void setDoOutput(boolean doOutput) {
		connection.setDoOutput(doOutput);
	}

	@Override
	public boolean getDoOutput() {
		return connection.getDoOutput();
	}

	@Override
	public void setUseCaches(boolean useCaches) {
		connection.setUseCaches(useCaches);
	}

	@Override
	public boolean getUseCaches() {
		return connection.getUseCaches();
	}

	@Override
	public void setConnectTimeout(int timeout) {
		connection.setConnectTimeout(timeout);
	}

	@Override
	public int getConnectTimeout() {
		return connection.getConnectTimeout();
	}

	@Override
	public void setReadTimeout(int timeout) {
		connection.setReadTimeout(timeout);
	}

	@Override
	public int getReadTimeout() {
		return connection.getReadTimeout();
	}

	@Override
	public void setInstanceFollowRedirects(boolean followRedirects) {
		connection.setInstanceFollowRedirects(followRedirects);
	}

	@Override
	public boolean getInstanceFollowRedirects() {
		return connection.getInstanceFollowRedirects();
	}

	@Override
	public void setIfModifiedSince(long ifModifiedSince) {
		connection.setIfModifiedSince(ifModifiedSince);
	}

	@Override
	public void setChunkedStreamingMode(int chunkLength) {
		connection.setChunkedStreamingMode(chunkLength);
	}

	@Override
	public void setFixedLengthStreamingMode(int contentLength) {
		connection.setFixedLengthStreamingMode(contentLength);
	}

	@Override
	public void setFixedLengthStreamingMode(long contentLength) {
		connection.setFixedLengthStreamingMode(contentLength);
	}

	@Override
	public String toString() {
		return connection.toString();
	}

	@Override
	public String getCipherSuite() {
		return connection.getCipherSuite();
	}

	@Override
	public Certificate[] getLocalCertificates() {
		return connection.getLocalCertificates();
	}

	@Override
	public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
		return connection.getServerCertificates();
	}

	@Override
	public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
		return connection.getPeerPrincipal();
	}

	@Override
	public Principal getLocalPrincipal() {
		return connection.getLocalPrincipal();
	}

	@Override
	public void setHostnameVerifier(HostnameVerifier verifier) {
		connection.setHostnameVerifier(verifier);
	}

	@Override
	public HostnameVerifier getHostnameVerifier() {
		return connection.getHostnameVerifier();
	}

	@Override
	public void setSSLSocketFactory(SSLSocketFactory factory) {
		connection.setSSLSocketFactory(factory);
	}

	@Override
	public SSLSocketFactory getSSLSocketFactory() {
		return connection.getSSLSocketFactory();
	}
}
