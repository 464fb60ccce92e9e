/*
 * Tells HttpClient whether to resend a request after an I/O failure, logging the execution count
 * on every call. NetworkManager creates one instance and installs it on every client it builds.
 * The class holds no state beyond that reference.
 */
package com.mivaro.netdisk.core.network;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

import com.mivaro.netdisk.utils.tools.LogUtil;

class RetryHandler implements HttpRequestRetryHandler {
    final NetworkManager networkManager;

    RetryHandler(NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    public boolean retryRequest(IOException exception, int executionCount,
                                HttpContext context) {
        LogUtil.logInfo("ZLNetworkManager", "requestRetryHandler executionCount " + executionCount);
        // executionCount 1 can yield true, while 2 or more always yields false, so a request is
        // resent at most once by this handler.
        boolean returnVal = false;
        // Nothing is retried unless executionCount is at most 1. Within that, a
        // NoHttpResponseException retries, an SSL handshake failure never does, and other errors
        // retry only for requests without a body.
        if (executionCount <= 1) {
            if (!(exception instanceof NoHttpResponseException)) {
                if (!(exception instanceof SSLHandshakeException)) {
                    // HttpClient keeps the request being executed under http.request.
                    // Entity-enclosing requests, such as NetworkManager's POSTs, are not resent
                    // for these other errors.
                    HttpRequest httpRequest = (HttpRequest) context.getAttribute("http.request");
                    if (!(httpRequest instanceof HttpEntityEnclosingRequest)) {
                        returnVal = true;
                    }
                } else {
                    return returnVal;
                }
            } else {
                return true;
            }
        }
        return returnVal;
    }
}
