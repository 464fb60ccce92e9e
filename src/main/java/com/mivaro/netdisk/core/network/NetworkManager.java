/*
 * Sends BaseRequest objects over a new Apache HttpClient per call, sharing one static cookie store
 * across all calls. execute first builds the client parameters: the WAP proxy, the timeouts and
 * the scheme registry. It then picks POST or GET from the request's fields, installs RetryHandler
 * and DelegatingCredentialsProvider, and maps the status and special headers to RequestExceptions
 * or parser results, unzipping gzip bodies. A ResponseParser receives the body as a UTF-8 string;
 * with no parser, the request reads the stream itself. cookieStore is only assigned in
 * getInstance, so instances are meant to come from there.
 */
package com.mivaro.netdisk.core.network;

import android.text.TextUtils;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.prefs.AppPreferences;
import com.mivaro.netdisk.utils.tools.CookieStoreHelper;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthState;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class NetworkManager {

    /**
     * Shared by every request: each call's HttpContext points at it, so cookies set by responses
     * pile up across calls and are seen by hasLogonCookies and buildCookieHeader.
     */
    private static CookieStore cookieStore;
    private static NetworkManager instance;
    /**
     * Read by DelegatingCredentialsProvider for prompting and by the 401 handling for eviction;
     * null turns both off.
     */
    volatile CredentialsResolver authResolver;
    private HttpRequestRetryHandler retryHandler = new RetryHandler(this);

    /**
     * Synchronized lazy singleton: the cookie store is restored only on the first call, and an
     * empty BasicCookieStore is used when restoring yields null.
     */
    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
            cookieStore = CookieStoreHelper.restoreCookieStore(SuningNetDiskApplication.getInstance()
                    .getApplicationContext());
            if (cookieStore == null) {
                LogUtil.logError("Restore CookieStore is null");
                cookieStore = new BasicCookieStore();
            } else {
                LogUtil.logError("Restore CookieStore is not null");
            }
        }
        return instance;
    }

    /**
     * True only when cookies named authId and secureToken (any case) are both present; an empty
     * store gives false, and extra duplicates change nothing.
     */
    private boolean hasLogonCookies(CookieStore store) {
        boolean hasAuthId = false;
        boolean hasSecureToken = false;
        for (Cookie cookie : store.getCookies()) {
            LogUtil.logInfo("ZLNetworkManager", "isLogonPassportSuccess I am Coming");
            if (cookie.getName().equalsIgnoreCase("authId"))
                hasAuthId = true;
            else if (cookie.getName().equalsIgnoreCase("secureToken"))
                hasSecureToken = true;
        }
        if (hasAuthId && hasSecureToken)
            return true;
        return false;
    }

    /**
     * Returns the parser's result, or null when parser is null and the request consumed the body.
     * ConnectTimeoutException maps to netWorkTimeOut, other IOExceptions to couldntConnectMessage,
     * and any other exception is wrapped with the true flag. The finally block always sets the
     * request's cacheable flag.
     */
    public Object execute(BaseRequest request, ResponseParser<?> parser) throws RequestException {
        Object result = null;
        HttpEntity httpEntity = null;
        DefaultHttpClient httpclient = null;
        boolean cacheable = false;
        try {
            HttpContext context = new BasicHttpContext();
            // This attribute name is where HttpClient reads and stores cookies for the call, which
            // binds the shared static store to this request.
            context.setAttribute("http.cookie-store", cookieStore);
            request.prepare();

            HttpParams httpParameters = new BasicHttpParams();
            AppPreferences.setCookieStore(cookieStore);

            // Set the default socket timeout in milliseconds at which to
            // abort
            // Set the timeout in milliseconds until a connection is
            // established.
            String networkType = ToolUtils.getNetworkType(SuningNetDiskApplication.getInstance()
                    .getBaseContext());
            if (!TextUtils.isEmpty(networkType)
                    && networkType.toLowerCase().equals("wap")) {
                HttpHost localhost = new HttpHost("10.0.0.172", 80);
                httpParameters.setParameter("http.route.default-proxy",
                        localhost);
            } else {
                httpParameters.setParameter("http.route.default-proxy",
                        (Object) null);
            }
            // Waits 30 s for data on an open socket and 10 s to establish the connection.
            HttpConnectionParams.setSoTimeout(httpParameters, 30 * 1000);
            HttpConnectionParams.setConnectionTimeout(httpParameters, 10 * 1000);
            HttpClientParams.setRedirecting(httpParameters, true);

            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", new TlsSocketFactory(), 443));
            // A fresh client and connection manager are built on every call and shut down in the
            // finally block, so no connections are pooled between calls.
            httpclient = new DefaultHttpClient(new ThreadSafeClientConnManager(httpParameters, schemeRegistry), httpParameters);
            httpclient.setHttpRequestRetryHandler(retryHandler);

            HttpRequestBase httpMessage = null;
            LogUtil.logInfo("**********requestURL>>>>" + request.url);
            // The message type is chosen in order. A non-null contentType gives a POST whose body
            // is that string. Non-empty queryParams give a form-encoded POST. Non-empty headers
            // give a GET with the entries appended to the URL. Otherwise a plain GET is sent.
            if (null != request.contentType) {
                httpMessage = new HttpPost(request.url);
                ((HttpPost) httpMessage).setEntity(new StringEntity(request.contentType, "utf-8"));
            } else if (!(request.queryParams.isEmpty())) {
                HttpPost postRequest = new HttpPost(request.url);

                List nameValuePairs = new ArrayList(request.queryParams.size());
                // Only used to log a readable URL; the form pairs go in the body.
                StringBuffer stringBuffer = new StringBuffer(request.url);
                Iterator iterator = request.queryParams.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    BasicNameValuePair nameValuePair = new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue());
                    nameValuePairs.add(nameValuePair);
                    stringBuffer.append((String) entry.getKey() + "=");
                    stringBuffer.append((String) entry.getValue() + "&");
                }
                LogUtil.logInfo("fianlUrl=", stringBuffer.toString());
                postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
                httpMessage = postRequest;
            } else if (!(request.headers.isEmpty())) {
                StringBuffer stringBuffer = new StringBuffer(request.url);
                Iterator iterator = request.headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    stringBuffer.append((String) entry.getKey() + "=");
                    stringBuffer.append((String) entry.getValue() + "&");
                }
                LogUtil.logInfo("fianlUrl=", stringBuffer.toString());
                httpMessage = new HttpGet(stringBuffer.toString());
            } else {
                httpMessage = new HttpGet(request.url);
            }
            httpMessage.setHeader("User-Agent", ToolUtils.getUserAgent(SuningNetDiskApplication.getInstance()));
            httpMessage.setHeader("Accept-Encoding", "gzip");
            httpMessage.setHeader("Accept-Language", Locale.getDefault().getLanguage());
            // formFields become HTTP headers; setHeader replaces any earlier header of the same
            // name, including User-Agent or Accept-Encoding set just above.
            if (!request.formFields.isEmpty()) {
                Iterator iterator = request.formFields.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    httpMessage.setHeader((String) entry.getKey(), (String) entry.getValue());
                }
            }
            // The request's cacheable flag is passed as proactive, so a cacheable request never
            // blocks on a login prompt.
            httpclient.setCredentialsProvider(new DelegatingCredentialsProvider(this, httpMessage, request.isCacheable()));
            int i = 0;
            IOException ioException = null;
            HttpResponse httpResponse = null;
            // The loop runs at most once, because i < 1. The continue after evicting credentials
            // therefore ends the loop: a 401 that evicts leaves httpEntity null and ends in
            // couldntConnectMessage below.
            for (; i < 1 && httpEntity == null; i++) {
                try {
                    httpResponse = httpclient.execute(httpMessage, context);
                    httpEntity = httpResponse.getEntity();
                    if (httpResponse.getStatusLine().getStatusCode() == 401) {
                        // If the context holds no AuthState under this attribute, the 401 response
                        // is treated like any other response.
                        AuthState authState = (AuthState) context.getAttribute("http.auth.target-scope");
                        if (authState != null) {
                            // Drop the cached credentials the server rejected
                            AuthScopeKey authscopekey = new AuthScopeKey(authState.getAuthScope());
                            if (authResolver != null && authResolver.removeCredentials(authscopekey)) {
                                ioException = null;
                                httpEntity = null;
                                continue;
                            }
                        }
                    }
                    ioException = null;
                } catch (IOException e) {
                    ioException = e;
                    StringWriter stringWriter = new StringWriter();
                }
            }
            // Rethrown so the outer catches map it: ConnectTimeoutException to netWorkTimeOut, any
            // other IOException to couldntConnectMessage.
            if (ioException != null)
                throw ioException;

            InputStream originalContent = null;
            Header logonSuccess = null;
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            LogUtil.logDebug("ZLNetworkManager", "ResponseCode is " + responseCode);
            // On 200, a passport.login.flag header or an SNRetCode ending in e (such as one ending
            // "_e") returns a parser error result at once, without reading the body; the finally
            // block still runs.
            if (responseCode == 200) {
                Header snRetCode = httpResponse.getFirstHeader("SNRetCode");
                logonSuccess = httpResponse.getFirstHeader("Logon-Success");
                Header passport = httpResponse.getFirstHeader("passport.login.flag");
                if (null != passport && parser != null) {
                    result = parser.parse("1", "pan_interceptor_0000_e", "", null);
                    return result;
                }
                if (parser != null && null != snRetCode && snRetCode.getValue().toLowerCase().endsWith("e")) {
                    result = parser.parse("1", snRetCode.getValue().toLowerCase(), null, null);
                    return result;
                }
                if (null != httpEntity)
                    originalContent = httpEntity.getContent();
            }
            LogUtil.logError("ResponseCode is " + responseCode);
            // 206 partial content also hands the body on, but without the 200-only header checks,
            // so logonSuccess stays null.
            if (206 == responseCode) {
                if (httpEntity != null) {
                    originalContent = httpEntity.getContent();
                }
            }
            // Handle potential server-side errors
            if ((httpEntity != null) && (responseCode == 500)) {
                throw new RequestException("servererror");
            }
            if (originalContent == null) {
                throw new RequestException("couldntConnectMessage");
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            try {
                // If the response is GZip encoded, decompress it
                Header contentEncoding = httpEntity.getContentEncoding();
                if (contentEncoding != null
                        && "gzip".equalsIgnoreCase(contentEncoding.getValue())) {
                    originalContent = new GZIPInputStream(originalContent);
                }

                // The whole body is buffered in memory in 1024-byte reads before being decoded as
                // UTF-8.
                if (parser != null) {
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = originalContent.read(buffer, 0, buffer.length)) != -1)
                        baos.write(buffer, 0, read);
                    String content = new String(baos.toByteArray(), "UTF-8");

                    LogUtil.logInfo("Service Return", content);
                    // A Logon-Success header takes priority over the cookie check; without both
                    // authId and secureToken cookies, the parser gets an empty code.
                    if (logonSuccess != null) {
                        result = parser.parse("0", "pan_logon_success", "",
                                content);
                    } else if (hasLogonCookies(cookieStore)) {
                        result = parser.parse("0", "pan_passport_success", "",
                                content);
                    } else {
                        result = parser.parse("0", "", "", content);
                    }
                } else {
                    // The length is cast to int; HttpEntity reports -1 when the length is unknown,
                    // and larger lengths do not fit.
                    request.parseResponse(originalContent,
                            (int) httpEntity.getContentLength());
                }
            } finally {
                originalContent.close();
                baos.close();
            }
            // Only a response read by the request itself marks it cacheable
            cacheable = parser == null;
        } catch (ConnectTimeoutException cte) {
            throw new RequestException("netWorkTimeOut", cte);
        } catch (RequestException e) {
            // RequestExceptions raised above, such as servererror, pass out unchanged instead of
            // being rewrapped below.
            throw e;
        } catch (IOException e) {
            throw new RequestException("couldntConnectMessage", e);
        } catch (Exception e) {
            throw new RequestException(true, e.getMessage(), e);
        } finally {
            // cacheable is still false here if anything failed or a parser was used.
            request.setCacheable(cacheable);
            if (httpclient != null)
                httpclient.getConnectionManager().shutdown(); // /释放连接池资源
            if (httpEntity != null)
                try {
                    httpEntity.consumeContent(); // /释放连接
                } catch (IOException e) {
                    LogUtil.logDebug("IOException error");
                }
        }
        return result;
    }

    /**
     * Joins cookies as name=value pairs separated by "; ", then cuts at the last ';' to drop the
     * trailing separator. For example, a=1 and b=2 give "a=1; b=2; ", which becomes "a=1; b=2". An
     * empty store gives "".
     */
    public String buildCookieHeader(CookieStore store) {
        String cookieHeader = null;
        StringBuffer cookiebuffer = new StringBuffer();
        List cookies = store.getCookies();
        if (!(cookies.isEmpty())) {
            for (int i = 0; i < cookies.size(); ++i) {
                Cookie cookie = (Cookie) cookies.get(i);
                cookiebuffer.append(cookie.getName());
                cookiebuffer.append('=');
                cookiebuffer.append(cookie.getValue());
                cookiebuffer.append("; ");
            }
            cookieHeader = cookiebuffer.toString();
            cookieHeader = cookieHeader.substring(0,
                    cookieHeader.lastIndexOf(';'));
        } else {
            LogUtil.logInfo("ZLNetworkManager", "cookies is empty!");
        }

        if (cookieHeader == null) {
            cookieHeader = "";
        }
        return cookieHeader;
    }

}
