/*
 * Carries out one server-side message step on a worker thread, using a new cache SmsSyncManager.
 * Only requestType 3005 does any work. Operation 9000 hands models to getResultFromService, and
 * when the static resultMap is then non-empty it passes that map to
 * DuplicateResolver.syncDuplicates along with syncType and the handler. Operation 9001 applies
 * luidMap through applyChanges. The elapsed time is logged for every request.
 */
package com.mivaro.sync.vard;

import android.content.Context;

import com.mivaro.sync.cache.SmsSyncManager;
import com.mivaro.sync.contacts.DuplicateResolver;
import com.mivaro.sync.model.SmsRecord;
import com.mivaro.sync.model.SyncLog;
import com.mivaro.sync.service.MessageSyncService.MessageServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class RestoreThread extends Thread {
    private Context context;
    private MessageServiceHandler handler;
    private SmsSyncManager cache;
    private int operation;
    private int syncType;
    private int requestType;
    /**
     * Read only by operation 9000; luidMap is read only by operation 9001.
     */
    private ArrayList<SmsRecord> models;
    private HashMap<String, String[]> luidMap;

    public RestoreThread(Context context, int syncType, MessageServiceHandler handler,
            ArrayList<SmsRecord> models, HashMap<String, String[]> luidMap,
            int operation, int requestType) {
        super();
        this.syncType = syncType;
        this.context = context;
        this.handler = handler;
        this.models = models;
        this.luidMap = luidMap;
        this.operation = operation;
        this.requestType = requestType;
    }

    @Override
    public synchronized void run() {
        long time1 = System.currentTimeMillis();
        // A new SmsSyncManager is built on every run. The result map it is checked against is
        // static, so it is shared across instances.
        cache = new SmsSyncManager(context);

        if(3005 == requestType){
            if (9000 == operation) {
            	cache.getResultFromService(models);
                // An empty resultMap after the service call skips the duplicate step; the sizes
                // logged before and after it show what syncDuplicates changed.
                if(!SmsSyncManager.resultMap.isEmpty()){
                    SyncLog.info("---- before Double--- "+SmsSyncManager.resultMap.size());
                    DuplicateResolver.syncDuplicates(context, SmsSyncManager.resultMap,
                            syncType, handler);
                    SyncLog.info("---- after Double--- "+SmsSyncManager.resultMap.size());
                }
            }
            if (9001 == operation) {
                cache.applyChanges(context, luidMap, handler);
            }
        }
        
        long time2 = System.currentTimeMillis();
        SyncLog.info("------备份短信的耗时 = " + (time2 - time1));
    }
}
