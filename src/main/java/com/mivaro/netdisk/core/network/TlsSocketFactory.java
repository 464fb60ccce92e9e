/*
 * Supplies TLS sockets for the Apache HTTP client. The sockets come from a lazily built TLS
 * context whose only trust manager is a CertChainTrustManager over the default trust store. Each
 * socket is handshaken, and its peer is checked against the requested host name, before it is
 * returned. connectSocket binds, connects and applies timeouts from the HTTP parameters, while the
 * layered createSocket wraps an existing socket. All instances compare equal and report every
 * socket as secure.
 */
package com.mivaro.netdisk.core.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {
	private SSLContext sslContext = null;

	/**
	 * Any failure while building the context is rethrown as an IOException that carries only the
	 * original message.
	 */
	private static SSLContext createSslContext() throws IOException {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			javax.net.ssl.TrustManager[] tm = new javax.net.ssl.TrustManager[] { new CertChainTrustManager(
					null) };
			sslContext.init(null, tm, null);
			return sslContext;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * The context is built on first use and then reused for every socket this instance creates.
	 */
	private SSLContext getSslContext() throws IOException {
		if (this.sslContext == null)
			this.sslContext = createSslContext();
		return this.sslContext;
	}

	/**
	 * The handshake is forced first so the session holds the peer's certificates. On a host name
	 * mismatch the socket is closed before throwing, so it is never handed back.
	 */
	private static void verifyHostname(SSLSocket sslsock, String host)
			throws IOException {
		sslsock.startHandshake();
		SSLSession session = sslsock.getSession();
		if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host,
				session)) {
			sslsock.close();
			throw new SSLPeerUnverifiedException("Hostname " + host
					+ " not verified");
		}
	}

	public Socket connectSocket(Socket sock, String host, int port,
			InetAddress localAddress, int localPort, HttpParams params)
			throws IOException {
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);

		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		// A socket supplied by the caller must already be an SSLSocket, or the cast fails.
		SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());

		// Binds only when a local address or port is requested. A negative port becomes 0, so the
		// system picks one; e.g. a null address with port 8080 binds the wildcard address on port
		// 8080.
		if ((localAddress != null) || (localPort > 0)) {
			if (localPort < 0)
				localPort = 0;
			InetSocketAddress isa = new InetSocketAddress(localAddress,
					localPort);
			sslsock.bind(isa);
		}

		// Both the connect timeout and the read timeout come from params, and 0 means no limit.
		sslsock.connect(remoteAddress, connTimeout);
		sslsock.setSoTimeout(soTimeout);
		verifyHostname(sslsock, host);
		return sslsock;
	}

	public Socket createSocket() throws IOException {
		return getSslContext().getSocketFactory().createSocket();
	}

	public Socket createSocket(Socket sock, String host, int port,
			boolean autoClose) throws IOException {
		SSLSocket sslsock = (SSLSocket) getSslContext().getSocketFactory()
				.createSocket(sock, host, port, autoClose);
		verifyHostname(sslsock, host);
		return sslsock;
	}

	/**
	 * Equality depends on class alone, so any two instances are equal and share one hash code,
	 * keeping equals and hashCode consistent.
	 */
	public boolean equals(Object o) {
		if ((o != null) && (o.getClass() == TlsSocketFactory.class)) {
			return true;
		}
		return false;
	}

	public int hashCode() {
		return TlsSocketFactory.class.hashCode();
	}

	public boolean isSecure(Socket sock) {
		return true;
	}
}
