/*
 * Supplies credentials to HttpClient for one request. It first asks the stored credentials of the
 * base BasicCredentialsProvider. Only when those give null does it ask the NetworkManager's
 * CredentialsResolver, passing the request URI and the proactive flag. With no resolver set, the
 * result stays null.
 */
package com.mivaro.netdisk.core.network;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.BasicCredentialsProvider;

class DelegatingCredentialsProvider extends BasicCredentialsProvider {

    private final HttpUriRequest request;
    private final boolean proactive;

    final NetworkManager networkManager;

    DelegatingCredentialsProvider(final NetworkManager networkManager, HttpUriRequest request, boolean proactive) {
        this.networkManager = networkManager;
        this.request = request;
        this.proactive = proactive;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.apache.http.client.CredentialsProvider#getCredentials(org.apache
     * .http.auth.AuthScope)
     */
    @Override
    public Credentials getCredentials(AuthScope authscope) {
        Credentials cr = super.getCredentials(authscope);
        if (cr == null) {
            // attempt to prompt for credentials
            if (networkManager.authResolver != null) {
                // When proactive is false and the resolver has nothing cached, this call can block
                // the HTTP thread until setCredentials is called on the resolver.
                cr = networkManager.authResolver.resolveCredentials(request.getURI().toString(), authscope, proactive);
            }
        }
        return cr;
    }
}
