/*
 * Runs one automatic logon per queued intent and reports the outcome either as a result broadcast
 * or by opening the logon screen. Start requests add their logon source to a shared list on the
 * main thread, while onHandleIntent runs on the worker thread. Both sides therefore lock that
 * list, and readers work on a copy.
 */
package com.mivaro.netdisk.ui.logon;

import android.app.IntentService;
import android.content.Intent;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.LogonHelper;
import com.mivaro.netdisk.utils.tools.LogonResult;

import java.util.ArrayList;

public class AutoLogonService extends IntentService {
    /**
     * Holds the source of every start request to this service instance, so each report carries all
     * of them, including those of intents still queued.
     */
    private ArrayList<String> logonSources = new ArrayList<String>();

    public AutoLogonService() {
        super("AutoLogonService");
    }

    public AutoLogonService(String name) {
        super(name);
    }

    private void broadcastLogonResult(LogonResult result) {
        Intent intent = new Intent(LogonHelper.ACTION_LOGON_RESULT);
        intent.putExtra(LogonHelper.EXTRA_LOGON_RESULT, result);
        ArrayList<String> sources = copyLogonSources();
        intent.putStringArrayListExtra(LogonHelper.EXTRA_LOGON_SOURCES, sources);
        StringBuffer bf=new StringBuffer();
        for (String s:sources) {
            bf.append("LogonSource:").append(s).append(" ");
        }
        LogUtil.logDebug("AutoLogonService",bf.toString());
        sendBroadcast(intent);
    }

    /**
     * Copies under the same lock as onStartCommand, so the outgoing intent gets a stable list even
     * while new starts arrive.
     */
    private ArrayList<String> copyLogonSources() {
        synchronized (logonSources) {
            return new ArrayList<String>(logonSources);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean isToast = intent.getBooleanExtra("isToast", false);
        LogonResult result = LogonHelper.autoLogon(this, isToast);
        // success : broadcast logon result
        if (result == LogonResult.LOGON_SUCCESS) {
            broadcastLogonResult(result);
        } else if (result != LogonResult.NETWORK_ERROR &&
                result != LogonResult.RESULT_ERROR &&
                result != LogonResult.USER_UNACTIVE &&
                !SuningNetDiskApplication.getInstance().isLoggedOut()) {
            // Other non-success results are broadcast only while the app is not logged out; e.g.
            // NEED_VERIFY is broadcast normally but opens the logon screen after a logout.
            broadcastLogonResult(result);
        } else {
            // start logon activity
            Intent newIntent = new Intent(getApplicationContext(), LogonActivity.class);
            newIntent.putExtra("isNormal", true);
            // Only NEED_VERIFY and VERIFY_ERROR set the verify flag; NETWORK_ERROR, for one,
            // always lands in this branch and opens the screen with the flag false.
            if (result == LogonResult.NEED_VERIFY || result == LogonResult.VERIFY_ERROR) {
                newIntent.putExtra("isNeedVerify", true);
            } else {
                newIntent.putExtra("isNeedVerify", false);
            }
            newIntent.putStringArrayListExtra("logon_sources_key", copyLogonSources());
            newIntent.putExtra(LogonHelper.EXTRA_LOGON_RESULT, result);
            // Needed because the activity is started from the application context, which has no
            // task of its own.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(newIntent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String logonSource = intent.getStringExtra(LogonHelper.EXTRA_LOGON_SOURCE);
        if (logonSource != null) {
            synchronized (logonSources) {
                logonSources.add(logonSource);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
