/*
 * Performs the app's HTTP exchanges with its sync server and answers questions about the device's
 * network state. The public request helpers all funnel into syncServerData, each with a fixed mix
 * of flags that picks GET or POST, a short or long socket timeout, and a text or file reply. Each
 * call builds a fresh DefaultHttpClient from initHttpParams and sends the cookies held in
 * SyncConfig as a Cookie header. On a text reply it merges cookies back into SyncConfig. Outcomes
 * reach the UI as numbered Handler messages rather than exceptions, and the client's connection
 * manager is shut down when each call ends. The remaining static methods read or switch the Wi-Fi
 * and mobile data connections.
 */
package com.mivaro.sync.tools;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.mivaro.sync.model.SyncConfig;
import com.mivaro.sync.model.SyncLog;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manage network syncing
 */
public class NetworkTool {

    /**
     * Shared retry policy, installed only when syncServerData gets retryStatus true. The checks
     * run in a fixed order: the attempt limit is tested first, and then a dropped server
     * connection is retried whatever the request method.
     */
    public static HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {

        @Override
        public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
            // 如果超过最大重试次数，那么就不再重试
            GlobalTool.printLogE("HttpRequestRetryHandler retryRequest");

            // executionCount is the number of attempts already made, so no retry follows the third
            // failed attempt, which allows at most three executions in all.
            if (executionCount >= 3) {
                return false;
            }
            // 如果服务器丢掉了连接，那么就重试
            if (exception instanceof NoHttpResponseException) {
                return true;
            }
            // 不要重试SSL握手异常
            if (exception instanceof SSLHandshakeException) {
                return false;
            }
            // Requests that carry a body, such as the HttpPost built in syncServerData, count as
            // non-idempotent and are not retried for other IOExceptions, because resending could
            // repeat the upload. Plain GETs are retried.
            HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
            boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
            // 如果请求被认为是幂等的，那么就重试
            if (idempotent) {
                return true;
            }
            return false;
        }
    };

    /**
     * download file.
     */
    public static String downloadFile(Handler handler, String url,
                                      DownloadFileAsync.RefreshUpdate refreshUpdate, Context context) {

        // Downloads use the long socket timeout, no retry handler and the file branch of
        // syncServerData. The result is the saved file path, or null when the status, length check
        // or save path fails.
        return syncServerData(handler, url, true, false, true, null, null, refreshUpdate, context, false);
    }

    /**
     * Get client connection control manager
     * 
     * @param context  not null
     * @param params the http params
     * @return always null
     */
    public static ClientConnectionManager getClientConnectionManager(Context context, BasicHttpParams params) {
        return null;
    }

    /**
     * Config Http Parameter. for the http connection has many kind of exception . so we some default
     * configuration on the connection
     *
     * @param syncDataControl
     *            true for large transfers, which get a longer socket timeout
     * @return BasicHttpParams
     */
    public static BasicHttpParams initHttpParams(boolean syncDataControl) {
        BasicHttpParams httpParams = new BasicHttpParams();
        // Socket read timeout in milliseconds: 50000 ms for ordinary replies, raised to 1000000
        // ms, about 16.7 minutes, when syncDataControl is true.
        int soTimeout = 50000;
        /*Suppose the responed file size is too large , the data flow will take much time on synchronizing*/
        if (syncDataControl) {
            soTimeout = 1000000;
        }
        // Opening the connection may take up to 30000 ms whatever the flag.
        int connectionTimeOut = 30000;
        HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeOut);
        HttpConnectionParams.setSoTimeout(httpParams, soTimeout);
        // 8 * 1024 * 1024 = 8388608 bytes, an 8 MiB socket buffer size hint.
        HttpConnectionParams.setSocketBufferSize(httpParams, 8 * 1024 * 1024);
        // Redirects are followed automatically, so syncServerData normally sees the final status
        // rather than a 3xx.
        HttpClientParams.setRedirecting(httpParams, true);
        return httpParams;
    }

    /**
     * Judge whether the current network is connected
     * 
     * @param context
     *            not null
     * @return true if connected,false otherwise
     */
    public static boolean isConnect(Context context) {
        // A null context yields false instead of a failure.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, and this check turns
            // that into false.
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }

    /**
     * Judge whether or not WiFi connected.
     *
     * @param context
     * @return true if WiFi is enabled and has an IP address
     */
    public static boolean isWiFiActive(Context context) {
        boolean flag = false;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // An address of 0 stands both for a missing WifiInfo and for a radio with no assigned
        // address, so Wi-Fi that is enabled but not connected still reports false.
        int ipAddress = 0;
        if(null == wifiInfo){
            ipAddress = 0;
        }else{
            ipAddress = wifiInfo.getIpAddress();
        }

        if (wifiManager.isWifiEnabled() && ipAddress != 0) {
            GlobalTool.printLog("wifi is on");
            flag = true;
        } else {
            GlobalTool.printLog("wifi is off");
        }
        return flag;
    }

    /**
     * Clears the login state and passes the server message to the handler when the login has timed out.
     */
    private static void loginOutOfTime(String errorMsg, Handler mHandler) {
        try {
            JSONObject jsonObj = new JSONObject(errorMsg);
            if (jsonObj != null) {
                // Session state in SyncConfig is cleared before the message text is read. If the
                // reply has no "msg" key, the JSONException still leaves the session cleared, but
                // no message is sent.
                SyncConfig.setSyncing(false);
                SyncConfig.setCookieStore(null);
                SyncConfig.setBaseUrl(null);
                SyncConfig.setUserName(null);
                String textInfo = jsonObj.getString("msg");
                Message message = new Message();
                // Message 69 carries the server's text in obj, and it is sent only when a handler
                // was supplied.
                message.what = 69;
                message.obj = textInfo;
                if (null != mHandler) {
                    mHandler.sendMessage(message);
                }
            }
        } catch (JSONException e) {
            // Only a stack frame's file name and line number are logged; the exception and its
            // message are dropped.
            GlobalTool.printLog(" ExceptionFileName : "
                    + Thread.currentThread().getStackTrace()[2].getFileName());
            GlobalTool.printLog(" ExceptionLineNum : "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    /**
     * Closes the stream and ignores any error from closing it.
     */
    private static void closeQuietly(Closeable closeable) {
        // A null stream is skipped, and a failure while closing is swallowed, so cleanup in the
        // download error path cannot replace the original IOException.
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Judge the kind of the active network
     *
     * @param context
     *            not null
     * @return 0 is Wifi, 1 is a cmwap/uniwap/cmnet/uninet mobile network, 2 is another mobile network,
     *         -1 if not connected or unknown
     */
    public static int distinguishNetworkType(Context context) {
        // ---get network info---
        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = conManager.getActiveNetworkInfo();
        // Only a connected active network is classified; everything else falls through to -1.
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (ConnectivityManager.TYPE_WIFI == activeNetInfo.getType()) {
                return 0;
            } else {
                // For non-Wi-Fi networks the extra info string is lowercased and matched against
                // the four listed substrings. For example, "CMNET" becomes "cmnet" and gives 1,
                // while any other non-empty value gives 2.
                String netMode = activeNetInfo.getExtraInfo();
                if (!TextUtils.isEmpty(netMode)) {
                    netMode = netMode.toLowerCase();
                    if (netMode.contains("cmwap") || netMode.contains("uniwap") || netMode.contains("cmnet")
                            || netMode.contains("uninet")) {
                        return 1;
                    } else {
                        return 2;
                    }
                }
            }
        }
        // This is also reached by a connected non-Wi-Fi network whose extra info is null or empty.
        return -1;
    }

    /***
     * Turn on the 3G network through reflection on the connectivity service
     *
     * @param context
     * @return true on success, false otherwise
     */
    public static boolean openThreeGNetwork(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean flag = true;
        Class<?> ownerClass = null;
        Field field = null;
        Object fieldObject = null;
        Class<?> fieldClass = null;
        Method method = null;
        try {
            // Class.forName on the runtime class name resolves to the manager's concrete class.
            // getDeclaredField then searches only fields declared by that exact class, not its
            // superclasses.
            ownerClass = Class.forName(mConnectivityManager.getClass().getName());
            field = ownerClass.getDeclaredField("mService");
            field.setAccessible(true);
            fieldObject = field.get(mConnectivityManager);

            // setMobileDataEnabled is looked up on the concrete class of the object held in
            // mService, again only among that class's own declared methods.
            fieldClass = Class.forName(fieldObject.getClass().getName());
            method = fieldClass.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            method.setAccessible(true);

            // Any failure in the lookup or the call is caught below and turns the result into
            // false.
            method.invoke(fieldObject, true);
            flag = true;
        } catch (ClassNotFoundException e) {
            GlobalTool.printLogE(" ExceptionFileName : "
                    + Thread.currentThread().getStackTrace()[2].getFileName());
            GlobalTool.printLogE(" ExceptionLineNum : "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber());
            flag = false;
        } catch (RuntimeException e) {
            GlobalTool.printLogE(" ExceptionFileName : "
                    + Thread.currentThread().getStackTrace()[2].getFileName());
            GlobalTool.printLogE(" ExceptionLineNum : "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber());
            flag = false;
        } catch (NoSuchFieldException e) {
            GlobalTool.printLogE(" ExceptionFileName : "
                    + Thread.currentThread().getStackTrace()[2].getFileName());
            GlobalTool.printLogE(" ExceptionLineNum : "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber());
            flag = false;
        } catch (IllegalAccessException e) {
            GlobalTool.printLogE(" ExceptionFileName : "
                    + Thread.currentThread().getStackTrace()[2].getFileName());
            GlobalTool.printLogE(" ExceptionLineNum : "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber());
            flag = false;
        } catch (NoSuchMethodException e) {
            GlobalTool.printLogE(" ExceptionFileName : "
                    + Thread.currentThread().getStackTrace()[2].getFileName());
            GlobalTool.printLogE(" ExceptionLineNum : "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber());
            flag = false;
        } catch (Exception e) {
            GlobalTool.printLogE(" ExceptionFileName : "
                    + Thread.currentThread().getStackTrace()[2].getFileName());
            GlobalTool.printLogE(" ExceptionLineNum : "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber());
            flag = false;
        }
        return flag;
    }

    /**
     * Open the WIFI network and show the WiFi settings; always returns false
     */
    public static boolean openWifiNetwork(Context context) {
        boolean flag = false;
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on and the settings screen is launched in one go, so the user reaches
        // settings even if the enable request is refused.
        mWifiManager.setWifiEnabled(true);
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        return flag;
    }

    /**
     * use to receive new cookie from server when syncing successfully.
     *
     * @param cookieStore
     *            passing in cookie
     * @param beFrom
     *            destination function, 2 clears the stored cookies
     */
    public static void setCookieFromStartLogin(CookieStore cookieStore, int beFrom) {
        // A null store, or one holding no cookies, leaves SyncConfig untouched.
        if (null != cookieStore) {
            GlobalTool.printLogE("receive server cookie == " + cookieStore.getCookies().toString());
            int flag = 0;
            List<Cookie> serverCookies = cookieStore.getCookies();
            int sizeServer = serverCookies.size();
            if (sizeServer > 0) {
                // When SyncConfig already holds a store, cookies are added into that same object
                // and it is stored back. Otherwise the incoming store is adopted whole.
                CookieStore localCookieStore = SyncConfig.getCookieStore();
                if (null != localCookieStore) {
                    // The names compared against come from cookieStore.getCookies(), the same list
                    // as serverCookies.
                    List<Cookie> localCookies = cookieStore.getCookies();
                    if (null != localCookies) {
                        int sizeLocl = localCookies.size();
                        if (sizeLocl > 0) {
                            // check if the cookie name is different from each
                            // other
                            for (int cycleI = 0; cycleI < sizeServer; cycleI++) {
                                // flag counts compared cookies whose name differs, and a cookie is
                                // added when exactly one compared name equals its own. Example:
                                // with compared names [a, b], cookie a differs only from b, so
                                // flag = 1 = 2 - 1 and a is added.
                                flag = 0;
                                for (int cycleII = 0; cycleII < sizeLocl; cycleII++) {
                                    if (!serverCookies.get(cycleI).getName()
                                            .equals(localCookies.get(cycleII).getName())) {
                                        flag++;
                                    }
                                }
                                if (flag == sizeLocl - 1) {
                                    // the cookie from server is unique
                                    localCookieStore.addCookie(serverCookies
                                            .get(cycleI));
                                } else if (0 == sizeLocl) {
                                    // in this case the local cookie store
                                    // need to be updated also
                                    localCookieStore.addCookie(serverCookies
                                            .get(cycleI));
                                }
                            }
                        }
                    }
                    SyncConfig.setCookieStore(localCookieStore);
                } else {
                    SyncConfig.setCookieStore(cookieStore);
                }
                // beFrom 2 overrides the merge just done and leaves SyncConfig with no cookies.
                if (2 == beFrom) {
                    SyncLog.info("logout cookie is set to null");
                    SyncConfig.setCookieStore(null);
                }
                GlobalTool.printLogE("cookieStore == " + cookieStore);
            }
        }
    }

    /**
     * GET request for a small response, optionally retrying failed requests.
     */
    public static String smallDataSyncGet(Handler handler, String url, Context context, boolean retryStatus) {
        // GET with the short socket timeout, with the reply read as text; retryStatus installs the
        // shared retry handler.
        return syncServerData(handler, url, false, false, false, null, null, null, context, retryStatus);
    }

    public static String smallDataSyncGet(Handler handler, String url, Context context) {
        // Same as the four-argument overload with retries off.
        return syncServerData(handler, url, false, false, false, null, null, null, context, false);
    }

    /**
     * POST the given bytes to the server.
     */
    public static String syncServer(Handler handler, String url, CookieStore cookieStore, byte[] bytes, Context context) {
        // POST of the given bytes with the long socket timeout and no retry handler; the reply is
        // read as text.
        return syncServerData(handler, url, true, true, false, cookieStore, bytes, null, context, false);
    }

    /**
     * use the strategy classify the network data into these categories
     *
     * @param mHandler
     *            use to send message back to UI thread
     * @param url
     *            the destination URL
     * @param syncDataControl
     *            judge whether it is a small data transfer or large data flow
     * @param networkMethodFlag
     *            judge the uploading/downloading data is in the form of ‘get’ or ‘post’ way
     * @param fileFlag
     *            judge whether core is downloading file from server or not
     * @param cookieStore
     *            pass it to server to finish the interaction
     * @param putBytesArray
     *            the request body of a post
     * @param refreshUpdate
     *             refresh the progress bar
     * @param context
     * @param retryStatus
     *            whether failed requests are retried
     * @return server returned String data, or the saved file path for a download
     */
    public static String syncServerData(Handler mHandler, String url, boolean syncDataControl, boolean networkMethodFlag,
                                         boolean fileFlag, CookieStore cookieStore, byte[] putBytesArray,
                                         DownloadFileAsync.RefreshUpdate refreshUpdate, Context context, boolean retryStatus) {
        DefaultHttpClient httpClient = null;
        // result is set only once the body has been read as text, so each early error return
        // yields null. An exception thrown after that point still returns the body.
        String result = null;
        try {

            BasicHttpParams httpParams = initHttpParams(syncDataControl);
            // Browser-compatible cookie parsing is applied to Set-Cookie headers in replies.
            HttpClientParams.setCookiePolicy(httpParams, CookiePolicy.BROWSER_COMPATIBILITY);
            HttpProtocolParams.setUserAgent( httpParams, "Mozilla/5.0 (iPhone; U; CPU iPhone OS 3_0 like Mac OS X; en-us) AppleWebKit/528.18 (KHTML, like Gecko) Version/4.0 Mobile/7A341 Safari/528.16" );
            String trimmedUrl = url.replaceAll(" ","");
            URI uri = new URI(trimmedUrl);
            GlobalTool.printLogE("every url == "+ url);
            GlobalTool.printLog("not use https");
            // A new client is made for every call, so no connections are reused between calls; the
            // finally block shuts its manager down.
            httpClient = new DefaultHttpClient(httpParams);
            if (retryStatus) {
                httpClient.setHttpRequestRetryHandler(requestRetryHandler);
            }

            // Builds a header of name=value pairs, each ending in a semicolon. For example,
            // cookies a=1 and b=2 give "a=1;b=2;". The header is empty when SyncConfig holds no
            // store.
            StringBuffer strCookieInHttpHeader = new StringBuffer();

            /*set local cookie to server*/
            CookieStore localCookieStore = SyncConfig.getCookieStore();
            GlobalTool.printLogE("NetworkTool set cookieStore == " + localCookieStore);
            if (null != localCookieStore) {
                List<Cookie> localCookies = localCookieStore.getCookies();
                int sizeLocl = localCookies.size();
                for (int cycleI = 0; cycleI < sizeLocl; cycleI++) {
                    strCookieInHttpHeader.append(localCookies.get(cycleI)
                            .getName())
                            .append("=")
                            .append(localCookies.get(cycleI).getValue())
                            .append(";");
                }
            }


            /*** set's cookie ***/
            HttpContext httpContext = new BasicHttpContext();
            // The same store is put in the execution context, so cookie handling for this request
            // works on that object.
            httpContext.setAttribute(ClientContext.COOKIE_STORE, localCookieStore);

            HttpResponse httpResponse = null;
            if (networkMethodFlag) {
                /*** use Http post method ***/
                HttpPost httpPost = new HttpPost(uri);
                // The body is declared with its full length, because available() on a
                // ByteArrayInputStream is the count of unread bytes. A null putBytesArray throws
                // NullPointerException here, which the last catch only logs before null is
                // returned.
                ByteArrayInputStream bis = new ByteArrayInputStream(putBytesArray);
                httpPost.setHeader( "Cookie", strCookieInHttpHeader.toString());
                // A header built by GlobalTool from the context goes with both the GET and the
                // POST form.
                httpPost.setHeader( "suning_header", GlobalTool.createSuningHdrInfo(context));

                HttpEntity hEntity = new InputStreamEntity(bis,
                        bis.available());
                httpPost.setEntity(hEntity);
                httpResponse = httpClient.execute(httpPost,httpContext);
            } else {
                HttpGet httpGet = new HttpGet(uri);
                httpGet.setHeader("Cookie", strCookieInHttpHeader.toString());
                httpGet.setHeader("suning_header", GlobalTool.createSuningHdrInfo(context));
                httpResponse = httpClient.execute(httpGet,httpContext);
            }

            /*Get the status of HTTP response*/
            int status = httpResponse.getStatusLine().getStatusCode();
            GlobalTool.printLog("check statusCode == " + status);

            // Only 200 counts as success: 404 sends message 19 and any other status sends message
            // 21. Both return null without reading the body.
            if (HttpStatus.SC_OK != status) {
                if (HttpStatus.SC_NOT_FOUND == status) {
                    mHandler.sendEmptyMessage(19);
                    return null;
                }
                mHandler.sendEmptyMessage(21);
                return null;
            }

            // Downloads return from this branch and never reach the text checks or the cookie
            // merge below.
            if (fileFlag) {
                /*save the file to local*/
                String filePath = IOTool.getSavePath(mHandler);
                // With no save path, no file is opened and null is returned without a handler
                // message.
                if (!TextUtils.isEmpty(filePath)) {
                    FileOutputStream fos = new FileOutputStream(new File(filePath));
                    InputStream is = httpResponse.getEntity().getContent();
                    long tempFileSize = httpResponse.getEntity().getContentLength();

                    // getContentLength is -1 when the length is unknown, as with a chunked reply,
                    // so such downloads are refused along with empty ones through message 53.
                    if(tempFileSize <= 0){
                        GlobalTool.printLog("response file size less than zero");
                        mHandler.sendEmptyMessage(53);
                        fos.close();
                        is.close();
                        return null;
                    }

                    // The progress callback is given the total before the first chunk;
                    // refreshUpdate must be non-null on this path.
                    refreshUpdate.initFileSize(tempFileSize );

                    // Copies in 1 KiB chunks and reports the running total after each read. A
                    // 2500-byte file reports 1024, 2048, then 2500.
                    byte[] buffer = new byte[1024];
                    int length = -1;
                    long refreshSize = 0;
                    try {
                        while ((length = is.read(buffer)) > 0) {
                            refreshSize = refreshSize + length;
                            refreshUpdate.refreshProgress(refreshSize);
                            fos.write(buffer, 0, length);
                        }
                    } catch (IOException e) {
                        // The partial file is closed and deleted before the error is rethrown, so
                        // the outer IOException catch sends message 19 and no truncated file is
                        // left at filePath.
                        closeQuietly(fos);
                        closeQuietly(is);
                        new File(filePath).delete();
                        throw e;
                    }

                    // Message 52 is sent once every chunk has been written, just before the
                    // streams are closed.
                    mHandler.sendEmptyMessage(52);
                    fos.close();
                    is.close();
                    return filePath;
                } else {
                    GlobalTool.printLog("download save path is null");
                    return null;
                }
            }

            // UTF-8 is only the fallback charset, used when the entity declares none.
            result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");

            /*store the cookies*/
            localCookieStore = null != localCookieStore ? localCookieStore : httpClient.getCookieStore();
            GlobalTool.printLogE("NetworkTool get cookieStore == " + localCookieStore);
            // Same merge rule as setCookieFromStartLogin: when SyncConfig holds a store, each
            // cookie whose name equals exactly one compared name is added to it. Otherwise the
            // store chosen above is saved as it is.
            if (null != localCookieStore) {
                int flag = 0;
                List<Cookie> serverCookies = localCookieStore.getCookies();
                int sizeServer = serverCookies.size();
                if (sizeServer > 0) {
                    CookieStore tempCookieStore = SyncConfig.getCookieStore();
                    if (null != tempCookieStore) {
                        List<Cookie> localCookies = localCookieStore.getCookies();
                        if (null != localCookies) {
                            int sizeLocl = localCookies.size();
                            if (sizeLocl > 0) {
                                // check if the cookie name is different from each
                                // other
                                for (int cycleI = 0; cycleI < sizeServer; cycleI++) {
                                    flag = 0;
                                    for (int cycleII = 0; cycleII < sizeLocl; cycleII++) {
                                        if (!serverCookies.get(cycleI).getName()
                                                .equals(localCookies.get(cycleII).getName())) {
                                            flag++;
                                        }
                                    }
                                    if (flag == sizeLocl - 1) {
                                        // the cookie from server is unique
                                        tempCookieStore.addCookie(serverCookies
                                                .get(cycleI));
                                    } else if (0 == sizeLocl) {
                                        // in this case the local cookie store
                                        // need to be updated also
                                        tempCookieStore.addCookie(serverCookies
                                                .get(cycleI));
                                    }
                                }
                            }
                        }
                        SyncConfig.setCookieStore(tempCookieStore);
                    } else {
                        SyncConfig.setCookieStore(localCookieStore);
                    }
                    // Any URL containing "logout.do" ends with no stored cookies, whatever the
                    // merge did.
                    if (url.contains("logout.do")) {
                        SyncConfig.setCookieStore(null);
                    }
                }
            }

            // An empty body sends message 21 but returns result as read rather than null.
            if (TextUtils.isEmpty(result)) {
                GlobalTool.printLog("server transport a null result");
                mHandler.sendEmptyMessage(21);
                return result;
            }
            // Any body containing "Please" sends message 21 and yields null.
            if (result.contains("Please")) {
                GlobalTool.printLog("server transport a wrong result");
                mHandler.sendEmptyMessage(21);
                return null;
            }

            // A login-timeout marker clears the session through loginOutOfTime, yet the body is
            // still returned to the caller.
            if (result.contains("cloudsync.2.userLogInOutOfTime")) {
                loginOutOfTime(result, mHandler);
            }

            return result;
        } catch (HttpHostConnectException e) {
            mHandler.sendEmptyMessage(19);
            GlobalTool.printLogE(" ExceptionFileName : "
                    + Thread.currentThread().getStackTrace()[2].getFileName());
            GlobalTool.printLogE(" ExceptionLineNum : "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber());
        } catch (SocketTimeoutException e) {
            mHandler.sendEmptyMessage(19);
            GlobalTool.printLogE(" ExceptionFileName : "
                    + Thread.currentThread().getStackTrace()[2].getFileName());
            GlobalTool.printLogE(" ExceptionLineNum : "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber());
        } catch (ConnectTimeoutException e) {
            GlobalTool.printLogE(" ExceptionFileName : "
                    + Thread.currentThread().getStackTrace()[2].getFileName());
            GlobalTool.printLogE(" ExceptionLineNum : "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber());
            mHandler.sendEmptyMessage(19);
        } catch (URISyntaxException e) {
            mHandler.sendEmptyMessage(19);
            GlobalTool.printLogE(" ExceptionFileName : "
                    + Thread.currentThread().getStackTrace()[2].getFileName());
            GlobalTool.printLogE(" ExceptionLineNum : "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber());
        } catch (ClientProtocolException e) {
            mHandler.sendEmptyMessage(19);
            GlobalTool.printLogE(" ExceptionFileName : "
                    + Thread.currentThread().getStackTrace()[2].getFileName());
            GlobalTool.printLogE(" ExceptionLineNum : "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber());
        } catch (IOException e) {
            mHandler.sendEmptyMessage(19);
            GlobalTool.printLogE(" ExceptionFileName : "
                    + Thread.currentThread().getStackTrace()[2].getFileName());
            GlobalTool.printLogE(" ExceptionLineNum : "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber());
        } catch (Exception e) {
            GlobalTool.printLogE(e.toString());
        } finally {
            // Runs on every path, including the early returns, and releases the per-call client's
            // connections.
            if (null != httpClient && null != httpClient.getConnectionManager()) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return result;
    }
}
