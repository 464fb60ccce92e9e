/*
 * Gives commons-httpclient SSL sockets built from one SSLContext, created on first use and reused
 * afterwards. Every createSocket overload fetches that context through getSSLContext and delegates
 * to its socket factory. The overload taking HttpConnectionParams also applies the connection
 * timeout by binding and connecting an unconnected socket itself.
 */
package com.mivaro.sync.tools;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

public class SuningSSLSocketFactory implements SecureProtocolSocketFactory{
    private SSLContext sslContext = null;
	
	/**
	 * If getInstance fails the result is null; if only init fails, the uninitialised context is
	 * returned. Both cases are logged.
	 */
	private SSLContext createSSLContext() {
		SSLContext sc = null;
        try {
			sc = SSLContext.getInstance("SSL");
			// null trust managers: the platform's default certificate validation is used
			sc.init(null, null, new SecureRandom());
		} catch (NoSuchAlgorithmException e) {
			GlobalTool.printLogE(e.toString());
		} catch (KeyManagementException e) {
			GlobalTool.printLogE(e.toString());
		}
        return sc;
	}
	
	/**
	 * A null result is stored as well, so creation is attempted again on the next call.
	 */
	private SSLContext getSSLContext() {
		if (this.sslContext == null) {
			this.sslContext = createSSLContext();
		}
		return this.sslContext;
	}
	
	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return this.getSSLContext().getSocketFactory().createSocket(host, port);
	}
	
	@Override
	public Socket createSocket(String host, int port, InetAddress clientHost,
	        int clientPort) throws IOException {
		return this.getSSLContext().getSocketFactory().createSocket(host,
		        port, clientHost, clientPort);
	}
	
	@Override
	public Socket createSocket(String host, int port, InetAddress localAddress,
	        int localPort, HttpConnectionParams params) throws IOException {
		if (params == null) {
			throw new IllegalArgumentException("Parameters may not be null");
		}
		int timeout = params.getConnectionTimeout();
		SocketFactory socketfactory = getSSLContext().getSocketFactory();
		Socket socket;
		// A timeout of 0 uses the factory's connecting overload directly. Otherwise the socket is
		// created unconnected so that connect can wait at most timeout milliseconds, e.g. 5000
		// gives up after five seconds.
		if (timeout == 0) {
			socket = socketfactory.createSocket(host, port, localAddress,
			        localPort);
		} else {
			socket = socketfactory.createSocket();
			try {
				InetSocketAddress localaddr = new InetSocketAddress(localAddress,
				        localPort);
				InetSocketAddress remoteaddr = new InetSocketAddress(host, port);
				// Binding before connect fixes the local endpoint; a null localAddress with port 0
				// binds the wildcard address and an ephemeral port.
				socket.bind(localaddr);
				socket.connect(remoteaddr, timeout);
			} catch (IOException e) {
				try {
					// Closes the half-set-up socket before rethrowing, so the failed attempt does
					// not keep it open.
					socket.close();
				} catch (IOException ignored) {
					// the original failure is the one reported
				}
				throw e;
			}
		}
		return socket;
	}
	
	@Override
	public Socket createSocket(Socket socket, String host, int port,
	        boolean autoClose) throws IOException {
		// Layers SSL over an already connected socket; with autoClose true, closing the SSL socket
		// also closes the underlying one.
		return this.getSSLContext().getSocketFactory().createSocket(socket,
		        host, port, autoClose);
	}
}
