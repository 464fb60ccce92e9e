/*
 * Intercepts Apache HttpClient execute calls, URL.openConnection and WebView load calls so that
 * each request yields an HttpInformationEntry. Each entry point first creates the entry, which
 * stamps the start time, then records a URL without its query. Depending on MaaConfig it may
 * change routing by installing a route planner or returning an HTTP proxy, and then it performs
 * the real call. On success recordResponse stamps the end time and the outcome; on an IOException
 * getException does so and the same exception is rethrown. Completed entries go through
 * SyncHttpList into one of two shared static lists. For URLConnection, the entry is handed to
 * HttpUrlConnectionWrapper or HttpsUrlConnectionWrapper rather than being recorded here.
 */
package com.mivaro.statistics.tools;

import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.mivaro.maa.MaaConfig;
import com.mivaro.maa.MaaMode;
import com.mivaro.maa.core.MaaManager;
import com.mivaro.maa.proxy.MaaRoutePlanner;
import com.mivaro.maa.utils.MaaUtils;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.util.Logger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.protocol.HttpContext;

public class SNInstrumentation {
    /**
     * Entries for non-resource URLs, while mRHttpInfoList holds URLs ending in an image, script,
     * style or swf suffix. Each list is appended to under its own monitor, so readers must
     * synchronize on the same list object.
     */
    public static List<HttpInformationEntry> mHttpInfoList = new ArrayList<HttpInformationEntry>();
    public static List<HttpInformationEntry> mRHttpInfoList = new ArrayList<HttpInformationEntry>();

    public static void SyncHttpList(HttpInformationEntry info) {
        if (StatisticsService.getInstance().getLogLevel() != 1)
            return;
        Logger.log("getRequestHostUrl():" + info.getRequestHostUrl());
        if (info.getRequestHostUrl() == null || info.getRequestHostUrl().equals(""))
            return;
        // The '|' join is why URLs and header values have '|' replaced before they get here. The
        // "||" leaves an empty field between the status code and the duration.
        Logger.log("http_data:" + info.getStartTime() + "|" + info.getRequestHostUrl() + "|" + info.getSignalStrength() + "|"
                + info.getStatusCode() + "||" + info.getRequestTime() + "|" + info.getResponseLength() + "|" + info.getResponseHead() + "|"
                + info.getExceptionCode() + "|" + info.getExceptionName() + "|" + info.getExceptionInfo());
        // static resources are collected in a separate list
        if (info.getRequestHostUrl().endsWith("jpg")
                || info.getRequestHostUrl().endsWith("gif") || info.getRequestHostUrl().endsWith("png") || info.getRequestHostUrl().endsWith("bmp")
                || info.getRequestHostUrl().endsWith("swf")
                || info.getRequestHostUrl().endsWith("js")
                || info.getRequestHostUrl().endsWith("css")
                || info.getRequestHostUrl().endsWith("webp")) {
            synchronized (mRHttpInfoList) {
                mRHttpInfoList.add(info);
            }
        }
        else {
            synchronized (mHttpInfoList) {
                mHttpInfoList.add(info);
            }
        }
    }

    /**
     * The end time is stamped first, so the duration includes the whole response handling. Status,
     * headers and length are filled only when the result is an HttpResponse; a value produced by a
     * ResponseHandler records only the URL and the timing.
     */
    private static <T> T recordResponse(T response, HttpInformationEntry httpInfoEntity) {
        httpInfoEntity.setEndTime(System.currentTimeMillis());
        if (response instanceof HttpResponse) {
            HttpResponse httpResponse = (HttpResponse) response;
            int code = httpResponse.getStatusLine().getStatusCode();
            httpInfoEntity.setStatusCode(code + "");
            StringBuffer sb = new StringBuffer("");
            // Only header values are kept, not names. For example, "text/html" and "12" become
            // "text/html;12;".
            for (int i = 0; i < httpResponse.getAllHeaders().length; i++) {
                sb.append(httpResponse.getAllHeaders()[i].getValue()).append(";");
            }
            String responseHeander = sb.toString();
            if (responseHeander != null) {
                if (responseHeander.contains("|")) {
                    responseHeander = responseHeander.replace("|", " ");
                }
                // Removes the trailing ';', giving "text/html;12"; with no headers the string
                // stays empty.
                if (responseHeander.length() > 0) {
                    responseHeander = responseHeander.substring(0, responseHeander.length() - 1);
                }
            }
            // For example, 620 characters become the first 500 plus "END", 503 characters in all.
            if (responseHeander.length() > 500) {
                responseHeander = responseHeander.substring(0, 500) + "END";
            }
            Logger.log("response.getAllHeaders()=" + responseHeander);
            httpInfoEntity.setResponseHead(responseHeander);
            // Only the first Content-Length is used. Without one, for example a chunked reply, the
            // length stays "".
            if (httpResponse.getHeaders("Content-Length").length != 0) {
                httpInfoEntity.setResponseLength(httpResponse.getHeaders("Content-Length")[0].getValue());
            }
        }
        SyncHttpList(httpInfoEntity);
        return response;
    }

    /**
     * With a null proxy the system default routing applies. HTTPS must be tested before HTTP
     * because HttpsURLConnection is a subclass of HttpURLConnection. Other connection types, such
     * as file or jar URLs, come back unwrapped and are never recorded.
     */
    private static URLConnection wrapConnection(URL url, Proxy proxy, HttpInformationEntry httpInfoEntity) throws IOException {
        URLConnection connection;
        if (null == proxy) {
            connection = url.openConnection();
        }
        else {
            connection = url.openConnection(proxy);
        }

        if (connection instanceof HttpsURLConnection) {
            return new HttpsUrlConnectionWrapper((HttpsURLConnection) connection, httpInfoEntity);
        }
        else if (connection instanceof HttpURLConnection) {
            return new HttpUrlConnectionWrapper((HttpURLConnection) connection, httpInfoEntity);
        }
        else {
            return connection;
        }
    }

    /**
     * Acts only when both enabled and dnsEnabled are set. The flag from MaaUtils.checkWebView
     * chooses proxyFast or directFast, and it is stored only in SAMPLE mode for hosts listed in
     * sampleHosts. An unparseable URL leaves maaFast at -1.
     */
    private static void recordWebViewMaa(WebView webview, String url, HttpInformationEntry httpInfoEntity) {
        if (MaaConfig.enabled && MaaConfig.dnsEnabled) {
            boolean usingJVMProxy = MaaUtils.checkWebView(webview, url);


            try {
                URL transUrl = new URL(url);
                boolean sampleMatches =
                    MaaConfig.mode == MaaMode.SAMPLE && MaaConfig.sampleHosts.contains(transUrl.getHost());

                if (sampleMatches) {
                    httpInfoEntity.setMaaFast(usingJVMProxy ? MaaConfig.proxyFast : MaaConfig.directFast);
                }
            }
            catch (MalformedURLException ignored) {}
        }
    }

    private static void recordHostUrl(HttpHost target, HttpInformationEntry httpInfoEntity) {
        String requestHostUrl = target.toURI();
        try {
            URL url = new URL(requestHostUrl);
            httpInfoEntity.setRequestHostUrl(url.getProtocol() + "://" + url.getAuthority() + url.getPath());
        }
        catch (MalformedURLException ignored) {
            httpInfoEntity.setRequestHostUrl(requestHostUrl);
        }
    }

    /**
     * The planner is replaced only when all four hold: DNS is enabled, the client is a
     * DefaultHttpClient, the mode is not CLOSE, and the current planner is a
     * ProxySelectorRoutePlanner. The change is made on the caller's client object, so it stays in
     * effect after this request.
     */
    private static void installRoutePlanner(HttpClient httpClient, HttpInformationEntry httpInfoEntity) {
        boolean isMaaOnline = MaaConfig.dnsEnabled;
        if (isMaaOnline && httpClient instanceof DefaultHttpClient && MaaConfig.mode != MaaMode.CLOSE) {
            DefaultHttpClient client = (DefaultHttpClient) httpClient;

            if (client.getRoutePlanner() instanceof ProxySelectorRoutePlanner) {
                client.setRoutePlanner(
                    new MaaRoutePlanner(client.getConnectionManager().getSchemeRegistry(), httpInfoEntity));
            }
        }
    }

    private static void recordRequestUrl(HttpUriRequest request, HttpInformationEntry httpInfoEntity) {
        URI uri = request.getURI();
        httpInfoEntity.setRequestHostUrl(uri.getScheme() + "://" + uri.getAuthority() + uri.getPath());
    }

    /**
     * A proxy passed in is returned unchanged, and nothing is computed when DNS is disabled. For
     * sampled hosts the marker starts as directFast and becomes proxyFast only when a proxy is
     * actually chosen. The result is either null or an HTTP proxy at getProxyHost():proxyPort.
     */
    public static Proxy addProxy(URL url, HttpInformationEntry httpInfoEntity, Proxy proxy) {
        if (proxy == null && MaaConfig.dnsEnabled) {
            String target = url.getHost().toString();
            boolean isDns = MaaManager.shouldUseDns(target);

            boolean sampleMatches = MaaConfig.mode == MaaMode.SAMPLE && MaaConfig.sampleHosts.contains(target);
            if (sampleMatches) {
                httpInfoEntity.setMaaFast(MaaConfig.directFast);
            }
            Logger.log("SNURLConnection 是否开启DNS加速：" + isDns + "  targetHost:" + target);

            String targetHost = null;
            if (isDns) {
                targetHost = MaaConfig.getProxyHost();
            }

            // HTTPS is always sent direct, as is any host for which shouldUseDns gave no proxy
            // host.
            if (TextUtils.isEmpty(targetHost) || url.getProtocol().equals("https"))
                proxy = null;
            else {
                if (sampleMatches) {
                    httpInfoEntity.setMaaFast(MaaConfig.proxyFast);
                }

                if (!TextUtils.isEmpty(targetHost))
                    proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(targetHost, MaaConfig.proxyPort));
                Logger.log("SNURLConnection 设置代理：" + proxy);
            }
        }
        return proxy;
    }

    /**
     * Each execute overload mirrors an HttpClient.execute signature and follows the same order:
     * create the entry, record the URL, install the route planner, call, then record. IOExceptions
     * thrown by the response handler are recorded as failures too. ClientProtocolException is an
     * IOException subclass, so its separate catch behaves the same as the IOException one.
     */
    public static <T> T execute(HttpClient httpClient, HttpHost httpHost, HttpRequest httpRequest,
            ResponseHandler<? extends T> responseHandler) {
        HttpInformationEntry httpInfoEntity = new HttpInformationEntry();
        recordHostUrl(httpHost, httpInfoEntity);
        try {
            installRoutePlanner(httpClient, httpInfoEntity);
            T response = httpClient.execute(httpHost, httpRequest, responseHandler);
            return recordResponse(response, httpInfoEntity);
        }
        catch (ClientProtocolException e) {
            throw sneakyThrow(getException(e, httpInfoEntity));
        }
        catch (IOException e) {
            throw sneakyThrow(getException(e, httpInfoEntity));
        }
    }

    public static <T> T execute(HttpClient httpClient, HttpHost httpHost, HttpRequest httpRequest, ResponseHandler<? extends T> responseHandler,
            HttpContext httpContext) {
        HttpInformationEntry httpInfoEntity = new HttpInformationEntry();
        recordHostUrl(httpHost, httpInfoEntity);
        try {
            installRoutePlanner(httpClient, httpInfoEntity);
            T response = httpClient.execute(httpHost, httpRequest, responseHandler, httpContext);
            return recordResponse(response, httpInfoEntity);
        }
        catch (ClientProtocolException e) {
            throw sneakyThrow(getException(e, httpInfoEntity));
        }
        catch (IOException e) {
            throw sneakyThrow(getException(e, httpInfoEntity));
        }
    }

    public static <T> T execute(HttpClient httpClient, HttpUriRequest httpRequest, ResponseHandler<? extends T> responseHandler) {
        HttpInformationEntry httpInfoEntity = new HttpInformationEntry();
        recordRequestUrl(httpRequest, httpInfoEntity);
        try {
            installRoutePlanner(httpClient, httpInfoEntity);
            T response = httpClient.execute(httpRequest, responseHandler);
            return recordResponse(response, httpInfoEntity);
        }
        catch (ClientProtocolException e) {
            throw sneakyThrow(getException(e, httpInfoEntity));
        }
        catch (IOException e) {
            throw sneakyThrow(getException(e, httpInfoEntity));
        }
    }

    /**
     * The cast of the handler result to T is unchecked.
     */
    @SuppressWarnings("unchecked")
    public static <T> T execute(HttpClient httpClient, HttpUriRequest httpRequest, ResponseHandler<? extends T> responseHandler, HttpContext httpContext) {
        HttpInformationEntry httpInfoEntity = new HttpInformationEntry();
        recordRequestUrl(httpRequest, httpInfoEntity);
        try {
            installRoutePlanner(httpClient, httpInfoEntity);
            T response = (T) httpClient.execute(httpRequest, responseHandler, httpContext);
            return recordResponse(response, httpInfoEntity);
        }
        catch (ClientProtocolException e) {
            throw sneakyThrow(getException(e, httpInfoEntity));
        }
        catch (IOException e) {
            throw sneakyThrow(getException(e, httpInfoEntity));
        }
    }

    /**
     * A single IOException catch also covers ClientProtocolException.
     */
    public static HttpResponse execute(HttpClient httpClient, HttpHost host, HttpRequest request) {
        HttpInformationEntry httpInfoEntity = new HttpInformationEntry();
        recordHostUrl(host, httpInfoEntity);
        try {
            installRoutePlanner(httpClient, httpInfoEntity);
            return recordResponse(httpClient.execute(host, request), httpInfoEntity);
        }
        catch (IOException e) {
            throw sneakyThrow(getException(e, httpInfoEntity));
        }
    }

    public static HttpResponse execute(HttpClient httpClient, HttpHost host, HttpRequest request, HttpContext context) {
        HttpInformationEntry httpInfoEntity = new HttpInformationEntry();
        recordHostUrl(host, httpInfoEntity);
        try {
            installRoutePlanner(httpClient, httpInfoEntity);
            return recordResponse(httpClient.execute(host, request, context), httpInfoEntity);
        }
        catch (IOException e) {
            throw sneakyThrow(getException(e, httpInfoEntity));
        }
    }

    public static HttpResponse execute(HttpClient httpClient, HttpUriRequest request) {
        HttpInformationEntry httpInfoEntity = new HttpInformationEntry();
        recordRequestUrl(request, httpInfoEntity);
        try {
            installRoutePlanner(httpClient, httpInfoEntity);
            return recordResponse(httpClient.execute(request), httpInfoEntity);
        }
        catch (IOException e) {
            throw sneakyThrow(getException(e, httpInfoEntity));
        }
    }

    public static HttpResponse execute(HttpClient httpClient, HttpUriRequest request, HttpContext context) {
        HttpInformationEntry httpInfoEntity = new HttpInformationEntry();
        recordRequestUrl(request, httpInfoEntity);
        try {
            installRoutePlanner(httpClient, httpInfoEntity);
            return recordResponse(httpClient.execute(request, context), httpInfoEntity);
        }
        catch (ClientProtocolException e) {
            throw sneakyThrow(getException(e, httpInfoEntity));
        }
        catch (IOException e) {
            throw sneakyThrow(getException(e, httpInfoEntity));
        }
    }

    /**
     * The order of tests matters. HttpHostConnectException extends ConnectException, which extends
     * SocketException, so the subclasses are matched first. A refused Apache connect gives "105",
     * a plain ConnectException gives "199", other socket errors give "104", and any unlisted type
     * gives "100".
     */
    public static IOException getException(IOException ex, HttpInformationEntry httpInfoEntity) {
        httpInfoEntity.setEndTime(System.currentTimeMillis());
        String exceptionCode;
        if (ex instanceof UnknownHostException) {
            exceptionCode = "101";
        }
        else if (ex instanceof ConnectTimeoutException) {
            exceptionCode = "102";
        }
        else if (ex instanceof SocketTimeoutException) {
            exceptionCode = "103";
        }
        else if (ex instanceof HttpHostConnectException) {
            exceptionCode = "105";
        }
        else if (ex instanceof ConnectException) {
            exceptionCode = "199";
        }
        else if (ex instanceof SocketException) {
            exceptionCode = "104";
        }
        else {
            exceptionCode = "100";
        }

        // The text is stored as Base64 without line wrapping, so separators and newlines in the
        // message cannot break the '|'-joined log line. getBytes uses the platform default
        // charset.
        String errinfo = ex.toString();
        Logger.log("getClass().getName()=" + ex.getClass().getSimpleName() + " ex.toString()=" + ex.toString() + " errorcode=" + exceptionCode);
        httpInfoEntity.setExceptionCode(exceptionCode);
        httpInfoEntity.setExceptionName(ex.getClass().getSimpleName());
        httpInfoEntity.setExceptionInfo(Base64.encodeToString(errinfo.getBytes(), Base64.NO_WRAP));
        SyncHttpList(httpInfoEntity);
        // The same instance is returned so that callers can rethrow it unchanged.
        return ex;
    }

    public static void getRequestInfo(String urlStr, HttpInformationEntry httpInfoEntity) {
        String requestHostUrl = urlStr;
        try {
            URL url = new URL(urlStr);
            httpInfoEntity.setRequestHostUrl(url.getProtocol() + "://" + url.getAuthority() + url.getPath());
        }
        catch (MalformedURLException ignored) {
            httpInfoEntity.setRequestHostUrl(requestHostUrl);
        }
    }

    public static void getRequestInfo(URL url, HttpInformationEntry httpInfoEntity) {
        httpInfoEntity.setRequestHostUrl(url.getProtocol() + "://" + url.getAuthority() + url.getPath());
    }

    /**
     * WebView loading is asynchronous, so the end time marks only when the load was started, not
     * when the page finished. These entries never carry a status code.
     */
    public static void loadDataWithBaseURL(WebView webView, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        HttpInformationEntry httpInfoEntity = new HttpInformationEntry();
        recordWebViewMaa(webView, baseUrl, httpInfoEntity);
        getRequestInfo(baseUrl, httpInfoEntity);
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        httpInfoEntity.setEndTime(System.currentTimeMillis());
        SyncHttpList(httpInfoEntity);
    }

    public static void loadUrl(WebView webView, String url) {
        HttpInformationEntry httpInfoEntity = new HttpInformationEntry();
        recordWebViewMaa(webView, url, httpInfoEntity);
        getRequestInfo(url, httpInfoEntity);
        webView.loadUrl(url);
        httpInfoEntity.setEndTime(System.currentTimeMillis());
        SyncHttpList(httpInfoEntity);
    }

    public static void loadUrl(WebView webView, String url, Map<String, String> additionalHttpHeaders) {
        HttpInformationEntry httpInfoEntity = new HttpInformationEntry();
        recordWebViewMaa(webView, url, httpInfoEntity);
        // Here the URL is recorded after the call, which does not affect timing because the start
        // time was stamped at construction.
        webView.loadUrl(url, additionalHttpHeaders);
        getRequestInfo(url, httpInfoEntity);
        httpInfoEntity.setEndTime(System.currentTimeMillis());
        SyncHttpList(httpInfoEntity);
    }

    /**
     * Only this overload applies addProxy. The two-argument form keeps the caller's proxy and
     * never sets the sample marker.
     */
    public static URLConnection openConnection(URL url) throws IOException {
        HttpInformationEntry httpInfoEntity = new HttpInformationEntry();
        Proxy proxy = addProxy(url, httpInfoEntity, null);
        return wrapConnection(url, proxy, httpInfoEntity);
    }

    public static URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        HttpInformationEntry httpInfoEntity = new HttpInformationEntry();
        return wrapConnection(url, proxy, httpInfoEntity);
    }

    public static void postUrl(WebView webView, String url, byte[] postData) {
        HttpInformationEntry httpInfoEntity = new HttpInformationEntry();
        recordWebViewMaa(webView, url, httpInfoEntity);
        getRequestInfo(url, httpInfoEntity);
        webView.postUrl(url, postData);
        httpInfoEntity.setEndTime(System.currentTimeMillis());
        SyncHttpList(httpInfoEntity);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so the checked exception escapes unchanged.
        // The RuntimeException return type lets callers write "throw sneakyThrow(...)" to satisfy
        // the compiler, but the method itself never returns.
        throw (T) thrown;
    }

}
