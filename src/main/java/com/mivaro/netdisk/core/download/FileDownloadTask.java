/*
 * Downloads one cloud file, making several attempts and reusing local copies where it can. Each
 * attempt resets the log and statistics, announces the start, then checks for an already present
 * file through verifyExistingFile or restoreFromDatabase. It then fetches a download address and
 * works out the local path. Depending on what config holds, it renames or confirms an existing
 * file, copies a same-hash file, or downloads over HTTP. Failures are retried while
 * canRetryOnNetwork allows, and otherwise end in handleError.
 */
package com.mivaro.netdisk.core.download;

import android.os.Message;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.prefs.AppPreferences;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.core.network.NetworkManager;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.core.upload.NetworkUtil;
import com.mivaro.netdisk.utils.tools.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 文件下载任务
 * 
 *@see DownloadTask
 */
public class FileDownloadTask extends DownloadTask{

    public FileDownloadTask(DownloadTaskInfo info) {
        super(info);
    }

    @Override
    public void run() {
       // When downloading is not allowed, no attempt is made and the task errors out with a
       // wait-for-Wi-Fi message.
       if(isNetworkAllowed()){
           // config and source carry over between attempts, so a hash or address found in one
           // attempt still counts in the next.
           for(int i =0;i<DownloadDbUtils.maxConcurrent;i++){
               if(finished){
                   break;
               }
               SuningNetDiskApplication app = SuningNetDiskApplication.getInstance();
               networkType = NetworkUtil.getNetworkType2(app.getApplicationContext());
               // A fresh log and statistics map each attempt, so downloadByHttp reports on this
               // attempt only. The log starts with the current network's name.
               log = new StringBuffer();
               statParams = new HashMap<String, Object>();
               appendLog(log, NetworkUtil.getNetworkName(app.getApplicationContext()));
               if(this.cancelled){
                   onCancel();
                   return;
               }
               setStatus(1);
               speed = 0;
               // 通知开始下载
               if (handler != null) {
                   Message msg = handler.obtainMessage(
                           0, info);
                   handler.sendMessage(msg);
               }
               if (info.isAutoMode()) {
                   verifyExistingFile();// 检查文件
               }
               // The database lookup runs only if verifyExistingFile found no matching file, using
               // the remote path value as the SHA-1 to match.
               if (this.config.getHash() == null) {// 需要根据hash值判定本地文件是否已经存在
                   restoreFromDatabase(info.getRemotePath());// 查询数据库记录 
               }
               if (fetchDownloadUrl()) {//获取下载信息
                   if (this.cancelled) {
                       onCancel();
                       return;
                   }
                   // A ".." segment in either path part stops the task with an error before any
                   // local path is built from them.
                   if (containsParentSegment(source.getFilePath() + info.getTempFilePath())) {
                       handleError(new Exception("文件路径无效"), false);
                       return;
                   }
                   String newPath = SuningNetDiskApplication.getInstance().getSettings().getLocalPath() + source.getFilePath()
                           + info.getTempFilePath();//获得本地重命名的名字
                   // The path is recomputed when none is set yet, or in auto mode when the stored
                   // one differs from the current settings' path.
                   if (info.getLocalPath() == null
                           || (info.isAutoMode() && !info.getLocalPath().equals(newPath))) {
                       File f = new File(newPath);
                       if (f.exists()) {
                           // An existing file at the new path is not overwritten; a "(1)" variant
                           // from buildUniquePath is used instead.
                           info.setLocalPath(buildUniquePath(f));
                       } else {
                           info.setLocalPath(newPath);
                       }
                   }
                   // The name matches when verifyExistingFile succeeded, or when the database
                   // row's fid equals this file's id. Then the bytes already exist, so the file is
                   // only moved or confirmed.
                   if (this.config.getName() != null
                           && this.config.getName().equals(info.getFileName())){//根据文件id判定是否下载到了另一个目录
                       // rename
                       if (!(this.config.getOwner().equals(info.getLocalPath()))) {
                           File curFile = new File(this.config.getOwner());
                           File toFile = new File(info.getLocalPath());
                           LogUtil.logDebug("FileDownloadTask", "new File "
                                   + info.getLocalPath());
                           // Any file at the destination is deleted and an empty one created
                           // before the rename moves the existing copy over it.
                           if(toFile.exists()){
                               toFile.delete();
                           }
                           if(!toFile.getParentFile().exists()){
                               toFile.getParentFile().mkdirs();
                           }
                           if(!toFile.exists()){
                               try {
                                   toFile.createNewFile();
                               } catch (IOException e) {
                                   e.printStackTrace();
                                   handleError(e,false);
                                   return;
                               }
                           }
                           if (curFile.renameTo(toFile)) {
                               completeTask();
                           } else {
                               handleError(new Exception("进行文件重命名失败"), false);
                           }
                           return;
                       } else {// 不需要重命名只要更新一下状态
                           completeTask();
                           return;
                       }
                   }else if(config.getHash()!=null&&config.getHash().equals(info.getRemotePath())){
                       //文件在其他地方已经下载了相同的文件，先复制
                       copyFile(config.getOwner(), info.getLocalPath());
                       // copyFile reports completion, cancel or error itself, so the task ends
                       // here whatever the outcome.
                       return;
                   }else{
                       //进行真正的下载
                       try {
                           // The timer is stopped again in finally so that a thrown exception does
                           // not leave progress messages running.
                           startProgressTimer();
                           downloadByHttp();
                           stopProgressTimer();
                       } catch (Exception e) {
                           e.printStackTrace();
                           // An empty branch means the loop moves on to the next attempt.
                           // Otherwise the error is reported and the task ends.
                           if (canRetryOnNetwork(i)) {
                           }else{
                               handleError(e,false);
                               return;
                           }
                       }finally{
                           stopProgressTimer();
                       }
                   }
               }else{
                   // A failed address lookup is retried only while canRetryOnNetwork allows.
                   if (!canRetryOnNetwork(i)) {
                       handleError(new Exception(
                               "获取下载信息失败"), false);
                       return;
                   }
               }
           }
           // Reached when every attempt ran without finishing, for example when each retryable
           // failure used up the count.
           if(!finished){
               handleError(new Exception("下载失败"), false);
           }
       } else {
           handleError(
                   new RequestException("couldntConnectMessage", new Exception(
                           "等待wifi中")), false);
       }
        
    }
    
    /**
     * Splits on both slash kinds and trims each part, so "a/../b" and "a\ .. \b" are rejected
     * while "a..b" is not. Null is accepted.
     */
    private static boolean containsParentSegment(String path) {
        if (path == null) {
            return false;
        }
        for (String part : path.split("[/\\\\]")) {
            if ("..".equals(part.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取下载链接
     * 
     */
    public boolean fetchDownloadUrl() {
        // Success means source is non-null once execute returns. source is never cleared here,
        // so a value set by an earlier attempt also counts.
        boolean result = false;
        // Requests a download address with the file id, the name from getTempFilePath, and flag 1.
        StringBuffer sb = new StringBuffer(AppPreferences.cloudApiV2Url);
        sb.append("files/downloadSal?");
        DefaultNetworkRequest httpRequest = new DefaultNetworkRequest(sb.toString());
        httpRequest.queryParams.put("fileId", info.getFileName());
        httpRequest.queryParams.put("fileName", info.getTempFilePath());
        httpRequest.queryParams.put("flag", "1");
        try {
            // source is checked as soon as execute returns, so the response handler must have set
            // it by then. A RequestException returns false even if an earlier attempt set source.
            NetworkManager.getInstance().execute(httpRequest,new FileDownloadResponseHandler(this));
        } catch (RequestException e) {
            e.printStackTrace();
            return result;
        }
        result = source != null;
        return result;
    }
  
}
