package com.mivaro.netdisk.core.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.mivaro.netdisk.core.network.BaseRequest;
import com.mivaro.netdisk.core.network.ErrorCallback;
import com.mivaro.netdisk.core.network.NetworkManager;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.core.network.ResponseParser;

/**
 * Runs the request through NetworkManager on a background thread, using this loader as the
 * response parser. It keeps the last result so it can be redelivered on restart.
 */
public abstract class BaseLoader<D> extends AsyncTaskLoader<D> implements
        ResponseParser<D> {

    private ErrorCallback listener;

    private int loaderId;

    private boolean loaderIdSet;

    D result;

    private BaseRequest request;

    public BaseLoader(Context context, BaseRequest request) {
        super(context);
        this.request = request;
        loaderId = getId();
    }

    /**
     * Overrides the id passed to the error listener.
     */
    public void setLoaderId(int loaderId) {
        this.loaderId = loaderId;
        this.loaderIdSet = true;
    }

    protected void reportError(int loaderId, Exception exception) {
        if (listener != null) {
            listener.onError(loaderId, exception);
        }
    }

    public void setListener(ErrorCallback listener) {
        this.listener = listener;
    }

    /**
     * Hook for subclasses to free a result that is no longer needed. The default does nothing.
     */
    protected void releaseResult(D data) {

    }

    @Override
    public void deliverResult(D data) {
        if (isReset()) {
            // An async query came in while the loader is stopped. We
            // don't need the result.
            if (null != data) {
                releaseResult(data);
            }
            return;
        }
        // The old result is released only after the new one is handed over, so the client never
        // holds released data.
        D oldResult = result;
        this.result = data;

        if (isStarted()) {
            // If the Loader is in a started state, deliver the results to the
            // client. The superclass method does this for us.
            super.deliverResult(data);
        }

        // Invalidate the old data as we don't need it any more.
        if (null != oldResult && oldResult != data) {
            releaseResult(oldResult);
        }
    }

    @Override
    public D loadInBackground() {
        D result = null;
        try {
            // On RequestException the error goes to the listener, if one is set, and null is
            // returned as the result.
            result = (D) NetworkManager.getInstance().execute(request, this);
        } catch (RequestException e) {
            reportError(loaderIdSet ? loaderId : getId(), e);
        }
        return result;
    }

    @Override
    public void onCanceled(D data) {
        super.onCanceled(data);
        // Cancelled data is never delivered, so it is released here.
        releaseResult(data);
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Cancels any pending load before the cached result is dropped.
        onStopLoading();
        if (result != null) {
            releaseResult(result);
            result = null;
        }
    }

    @Override
    protected void onStartLoading() {
        // A cached result is delivered at once. A new load runs only when content changed or
        // nothing is cached.
        if (result != null) {
            deliverResult(result);
        }
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }
}
