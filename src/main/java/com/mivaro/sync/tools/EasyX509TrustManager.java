/*
 * Wraps the default X509 trust manager built for a given key store, passing client checks and
 * accepted issuers through unchanged. Server checks first reorder the presented chain by issuer
 * links. When the linked chain ends in an expired self-signed certificate with at least one
 * certificate before it, only the certificates before it are validated.
 */
package com.mivaro.sync.tools;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class EasyX509TrustManager implements X509TrustManager {

	private X509TrustManager standardTrustManager = null;

	/**
	 * Constructor for EasyX509TrustManager.
	 *
	 */
	public EasyX509TrustManager(KeyStore keystore)
			throws NoSuchAlgorithmException, KeyStoreException {
		super();

		TrustManagerFactory factory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(keystore);
		// Only the first trust manager returned is used, and an empty result is reported as
		// NoSuchAlgorithmException.
		TrustManager[] trustmanagers = factory.getTrustManagers();
		if (trustmanagers.length == 0) {
			throw new NoSuchAlgorithmException("no trust manager found");
		}
		this.standardTrustManager = (X509TrustManager) trustmanagers[0];
	}

	/**
	 * @see javax.net.ssl.X509TrustManager#checkClientTrusted(X509Certificate[],
	 *      String authType)
	 */
	@Override
	public void checkClientTrusted(X509Certificate[] x509Certificates,
			String s) throws CertificateException {
		standardTrustManager.checkClientTrusted(x509Certificates, s);
	}

	/**
	 * @see javax.net.ssl.X509TrustManager#checkServerTrusted(X509Certificate[],
	 *      String authType)
	 */
	@Override
	public void checkServerTrusted(X509Certificate[] x509Certificates,
			String s) throws CertificateException {

		int ii = x509Certificates.length;
		X509Certificate[] chain = x509Certificates;

		if (x509Certificates.length > 1) {

			// 按签发关系重排证书链，i 为链中最后一张证书的下标
			int i = 0;
			// The chain is reordered in place in the caller's array. For each position, a later
			// certificate whose subject equals this one's issuer is swapped into the next slot.
			// The loop stops at the first certificate with no such issuer, leaving i at the last
			// linked one. For [leaf, root, intermediate], the intermediate moves to index 1 and i
			// ends at 2.
			for (; i < x509Certificates.length - 1; i++) {
				boolean found_link = false;
				for (int j = i + 1; j < x509Certificates.length; j++) {
					if (x509Certificates[i].getIssuerDN().equals(
							x509Certificates[j].getSubjectDN())) {
						found_link = true;
						if (j != i + 1) {
							X509Certificate temp = x509Certificates[j];
							x509Certificates[j] = x509Certificates[i + 1];
							x509Certificates[i + 1] = temp;
						}
						break;
					}
				}
				if (!found_link) {
					break;
				}
			}

			X509Certificate lastCert = x509Certificates[i];
			Date now = new Date();
			// i > 0 keeps at least the leaf; copyOf with length i drops the expired root and any
			// unlinked certificates after it.
			if (lastCert.getSubjectDN().equals(lastCert.getIssuerDN())
					&& now.after(lastCert.getNotAfter()) && i > 0) {
				// 去掉已过期的自签名根证书
				ii = i;
				chain = Arrays.copyOf(x509Certificates, ii);
			}
		}

		standardTrustManager.checkServerTrusted(chain, s);
	}

	/**
	 * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
	 */
	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return this.standardTrustManager.getAcceptedIssuers();
	}

}
