package com.mivaro.netdisk.core.network;

import java.util.HashMap;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;

/**
 * Caches credentials per AuthScopeKey for the basic and digest schemes only. Every other scheme
 * gets null. Subclasses supply promptLogin.
 */
public abstract class CredentialsResolver {

    private HashMap<AuthScopeKey, Credentials> credentialCache = new HashMap<AuthScopeKey, Credentials>();
    private volatile String pendingHost;
    private volatile String pendingRealm;
    private volatile Credentials pendingCredentials;

    public Credentials resolveCredentials(String url, AuthScope scope, boolean proactive) {
        Credentials credentials;

        String scheme = scope.getScheme();
        if ("basic".equalsIgnoreCase(scheme) || "digest".equalsIgnoreCase(scheme)) {
            AuthScopeKey key = new AuthScopeKey(scope);
            credentials = credentialCache.get(key);
            // On a cache miss when proactive is false, this prompts and then blocks the calling
            // thread until another thread notifies this object. An interrupt also ends the wait,
            // and the thread's interrupt flag is restored.
            if (credentials == null && !proactive) {
                String host = scope.getHost();
                String realm = scope.getRealm();
                if (!proactive) {
                    promptLogin(host, realm, url, null);

                    // Block until notified
                    synchronized (this) {
                        try {
                            this.wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                if (pendingHost != null && pendingRealm != null) {
                    credentials = pendingCredentials;
                    credentialCache.put(key, credentials);
                }

                // reset the values anyways
                pendingHost = null;
                pendingRealm = null;
                pendingCredentials = null;
            }
        } else {
            credentials = null;
        }
        return credentials;
    }

    protected abstract void promptLogin(String host, String realm, String url, String data);

    /**
     * The prompt hands in what the user entered for host and realm, and the thread waiting in
     * resolveCredentials goes on with it. A null host or realm means the prompt was cancelled.
     */
    public synchronized void setCredentials(String host, String realm, Credentials credentials) {
        pendingHost = host;
        pendingRealm = realm;
        pendingCredentials = credentials;
        notifyAll();
    }

    /**
     * NetworkManager reads true as "rejected credentials were dropped" when it handles a 401.
     */
    public boolean removeCredentials(AuthScopeKey key) {
        return credentialCache.remove(key) != null;
    }

}
