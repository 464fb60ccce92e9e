/*
 * Exception for failed requests whose message is either used as given or treated as a key and
 * looked up in the app's string resources. Only four keys map to strings. Any other key, or a
 * missing application instance, gives an empty message, and a null key gives the text "null".
 */
package com.mivaro.netdisk.core.network;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskApplication;

public class RequestException extends Exception {
    private final String messageKey;

    public RequestException(String message){
        this(false,message);
    }
    public RequestException(String message, Throwable cause){
        this(false,message,cause);
    }

    /**
     * With messageResolved true the text is kept as is and no key is stored; otherwise the text is
     * the key, and the exception message is its localized form.
     */
    public RequestException(boolean messageResolved, String message) {
        super(messageResolved?message:resolveMessage(message));
        messageKey = messageResolved?null:message;
    }

    public RequestException(boolean messageResolved, String message, Throwable cause) {
        super(messageResolved?message:resolveMessage(message), cause);
        messageKey = messageResolved?null:message;
    }

    /**
     * Keys match by exact equality, so a misspelled key yields an empty message rather than an
     * error.
     */
    private static String localize(String message){
        if (SuningNetDiskApplication.instance ==  null) {
            return "";
        }
        if(message.equals("couldntConnectMessage")){
            return SuningNetDiskApplication.instance.getString(R.string.couldntConnectMessage);
        }else if(message.equals("jsonparser")){
            return SuningNetDiskApplication.instance.getString(R.string.jsonerror);
        }else if(message.equals("netWorkTimeOut")){
            return SuningNetDiskApplication.instance.getString(R.string.netWorkTimeOut);
        }else if(message.equals("servererror")){
            return SuningNetDiskApplication.instance.getString(R.string.server_error);
        }
        return "";
    }

    /**
     * Handles null before localize, which calls equals on the key.
     */
    private static String resolveMessage(String key){
        if (key == null) {
            return "null";
        }
        return localize(key);
    }
}
