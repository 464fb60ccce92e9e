/*
 * Wraps the platform's default X509 trust manager for a given key store. Server chains are first
 * rearranged so that each certificate is followed by the one that issued it, and the whole array
 * is then passed to that default manager for validation. Client checks and the accepted-issuer
 * list go straight to the same delegate, which the constructor takes as the first manager the
 * factory returns.
 */
package com.mivaro.netdisk.core.network;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.TrustManagerFactory;

public class CertChainTrustManager implements javax.net.ssl.X509TrustManager {
	/**
	 * Set once by the constructor, and every check method calls through it.
	 */
	private javax.net.ssl.X509TrustManager delegate = null;

	public CertChainTrustManager(java.security.KeyStore trustStore)
			throws KeyStoreException, NoSuchAlgorithmException {
		javax.net.ssl.TrustManagerFactory tmf = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// TlsSocketFactory passes a null key store here, which makes the factory use the
		// platform's default trust store.
		tmf.init(trustStore);
		javax.net.ssl.TrustManager tms[] = tmf.getTrustManagers();
		// An empty result would leave no delegate, so it is reported as a missing algorithm.
		if (tms.length == 0) {
			throw new NoSuchAlgorithmException("no trust manager found");
		} else {
			this.delegate = (javax.net.ssl.X509TrustManager) tms[0];
			return;
		}
	}

	public void checkClientTrusted(X509Certificate[] certificates, String authType)
			throws CertificateException {
		delegate.checkClientTrusted(certificates, authType);
	}

	public void checkServerTrusted(X509Certificate[] certificates,
			String authType) throws CertificateException {
		int chainLength = certificates.length;
		if (certificates.length > 1) {
			// Reorder the chain so that each certificate is followed by its issuer
			for (int i = 0; i < certificates.length; i++) {
				boolean found_next = false;
				for (int j = i + 1; j < certificates.length; j++) {
					if (!certificates[i].getIssuerDN().equals(
							certificates[j].getSubjectDN()))
						continue;
					found_next = true;
					if (j != i + 1) {
						X509Certificate t;
						t = certificates[j];
						certificates[j] = certificates[i + 1];
						certificates[i + 1] = t;
					}
					break;
				}

				if (found_next)
					continue;
				// No later entry issued certificate i, so the linked chain ends here; any entries
				// after it stay in the array and still reach the delegate.
				chainLength = i + 1;
				break;
			}

			X509Certificate root = certificates[chainLength - 1];
			Date now = new Date();
			if (root.getSubjectDN().equals(root.getIssuerDN()))
				now.after(root.getNotAfter());
		}
		// An empty chain skips the delegate call, so no exception is raised for it here.
		if (certificates.length > 0) {
			delegate.checkServerTrusted(certificates, authType);
		}
	}

	public X509Certificate[] getAcceptedIssuers() {
		return delegate.getAcceptedIssuers();
	}
}
