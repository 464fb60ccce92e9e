/*
 * Runs one download on a worker thread and reports to a UI Handler through numbered messages: 0
 * when an attempt starts, 3 for progress, 4 on completion, 6 or 9 on error, and 7 on cancel. A
 * subclass's run loop uses the helpers here in order. verifyExistingFile and restoreFromDatabase
 * fill config when a matching local copy exists, and copyFile or downloadByHttp then fills the
 * local file. completeTask, handleError or onCancel closes the task. A Timer owned by the task
 * sends progress every two seconds while data moves. The volatile cancelled flag is the only
 * signal shared with other threads.
 */
package com.mivaro.netdisk.core.download;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.prefs.AppPreferences;
import com.mivaro.netdisk.core.db.DownloadTaskContract;
import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.core.upload.NetworkUtil;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.statistics.StatisticsProcessor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.cookie.Cookie;

/**
 * 下载任务的公共方法
 */
public abstract class DownloadTask implements Comparable,Runnable{

    /**
     * Static counter shared by every task; each constructor takes the next value as its serial, so
     * tasks built from equal info still compare unequal in equals and hashCode.
     */
    private static int instanceCount = 0;
    
    protected final int bufferSize = 8192;
    
    protected DownloadTaskInfo info;
    
    /**
     * Replaced by a new Timer on each startProgressTimer, because a java.util.Timer that has been
     * cancelled cannot schedule further tasks.
     */
    private Timer timer = new Timer();
    
    protected DownloadInfo source;
    
    protected Handler handler;
    
    private int serial;
    
    /**
     * Read by the worker thread and the timer thread while setCancelled may be called from another
     * thread. The copy loops check it once per buffer, so cancelling takes effect within one
     * 8192-byte write.
     */
    protected volatile boolean cancelled = false;
    
    protected long speed;
    
    protected DownloadConfig config;
    
    /**
     * Stays at -1 until a subclass records the network type at the start of an attempt.
     * handleError and canRetryOnNetwork compare the current type with it to detect a network
     * switch.
     */
    protected int networkType = -1;
    
    /**
     * Both must be created before downloadByHttp runs, because it writes to them without null
     * checks. Entries in log are joined by "|" through appendLog.
     */
    protected StringBuffer log;
    protected HashMap<String, Object> statParams;
    long startTime;
    long lastReadTime;
    private String timeFormat = "yyyy-MM-dd HH:mm:ss";
    private String timeStampFormat = "yyyyMMddHHmmssSSS";
    
    /**
     * Set only by downloadByHttp, when the file is already full size or the stream reached its
     * end. The subclass's retry loop stops once it is true.
     */
    protected boolean finished = false;
    public DownloadTask(DownloadTaskInfo info) {
        serial = instanceCount++;
        this.info = info;
        this.config = new DownloadConfig();
    }
    
    @Override
    public int compareTo(Object f) {
        return compareWith((DownloadTask) f);
    }
    
    /**
     * Sorts higher priority first: with this priority 3 and the other 1 it returns -1, so this
     * task comes first in an ascending order, and equal priorities return 0.
     */
    public int compareWith(final DownloadTask f) {
        return info.getPriority() < f.info.getPriority() ? 1 : (info
                .getPriority() > f.info.getPriority() ? -1 : 0);
    }
    
    /**
     * Compares info, cancelled and serial. Since serial comes from the per-constructor counter,
     * two separately built tasks differ even with equal info, and flipping cancelled changes both
     * equals and hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DownloadTask other = (DownloadTask) obj;
        if (info == null) {
            if (other.info != null) {
                return false;
            }
        } else if (!info.equals(other.info)) {
            return false;
        }
        if (cancelled != other.cancelled) {
            return false;
        }
        if (serial != other.serial) {
            return false;
        }
        return true;
    }
    
    /**
     * 构建唯一文件路径
     *@param file
     *@return
     */
    protected String buildUniquePath(File file){
        String s;// 待访问的根目录
        File f = file.getParentFile();
        s = f.getAbsolutePath() + File.separator;
        // Concatenates every sibling name into one string, so a candidate name counts as taken if
        // it appears anywhere in that string, even inside a longer name.
        File[] sf = f.listFiles(); // 取得当前路径下文件对象列表
        StringBuffer sb = new StringBuffer();
        for(File file1:sf){
            sb.append(file1.getName());
        }
        StringBuffer sb1 = new StringBuffer(file.getName());
        int index;
        index = sb1.lastIndexOf(".");
        if(index < 0){
            index = sb1.length();
        }
        sb1 = sb1.insert(index, "(1)");
        // Keeps inserting "(1)" before the last dot until the name is not found. For example, with
        // a.txt and a(1).txt present, a(1).txt is found, a(1)(1).txt is not, and that name is
        // returned. A name without a dot gets "(1)" appended at the end.
        while(sb.indexOf(sb1.toString()) >= 0){
            index = sb1.lastIndexOf(".");
            if(index < 0){
                index = sb1.length();
            }
            sb1 = sb1.insert(index, "(1)");
        }
        return s + sb1.toString();
        
    }
    /**
     * 检查本地文件
     */
    protected void verifyExistingFile(){
        // A missing file, a null hash or any error leaves config untouched, so the caller falls
        // back to the database lookup.
        if (info.getLocalPath() != null) {
            File f = new File(info.getLocalPath());
            if (f.exists()) {
                try {
                    String hash = ToolUtils.getFileSha1(info.getLocalPath());
                    if (hash != null) {
                        // getRemotePath is used as the expected SHA-1 here. On a match, config
                        // records this task's own file name, path and hash, which later tells the
                        // subclass the file is already in place.
                        if (hash.equals(info.getRemotePath())) {
                            this.config.setName(info.getFileName());
                            this.config.setOwner(info.getLocalPath());
                            this.config.setHash(hash);
                        }else {
                            // A local file whose hash differs is deleted, so the download later
                            // starts from zero bytes instead of resuming on wrong content.
                            f.delete();
                        }
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
        }
    }
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
    
    /**
     * 出错处理，设置错误状态并通知界面
     *@param e 异常
     *@param b 是否因网络原因中断
     */
    protected void handleError(Exception e,boolean b) {
        // A cancelled task reports cancel (message 7) instead of an error, whatever the exception
        // was.
        if(cancelled){
            onCancel();
        }else{
            stopProgressTimer();
            // Status 8 when the caller flags a network interruption, otherwise 6. Either way the
            // progress timer is stopped first so no progress message follows the error.
            if(b){
                setStatus(8);
            }else{
                setStatus(6);
            }
            if (handler != null) {
                int curType  = NetworkUtil.getNetworkType2(SuningNetDiskApplication.getInstance().getApplicationContext());
                // Message 6 carries the task and the exception only if downloading is still
                // allowed and the network type matches the one recorded at the attempt's start.
                // Otherwise message 9 is sent with just the task.
                if (isNetworkAllowed() && this.networkType == curType) {//下载无中断
                    Message msg = handler.obtainMessage(
                            6, new Object[] { this, e});
                    handler.sendMessage(msg);
                }else{
                    Message msg = handler
                            .obtainMessage(9,this);
                    handler.sendMessage(msg);
                }
            }
        }
    }
    
    /**
     * 从数据库中查询是否存在相同的文件
     *@param sha1
     */
    protected void restoreFromDatabase(String sha1) {
        // Looks only for finished records (isfinish = "1") whose fileSha1 equals the given hash.
        Cursor c = SuningNetDiskApplication.getInstance().getApplicationContext()
                .getContentResolver().query(DownloadTaskContract.CONTENT_URI, null,
                        NetDiskDbUtil.buildWhereClause(new String[] { "fileSha1",
                                "isfinish" }), new String[] { sha1, "1" },
                        null);// 用于查询已完成的记录
        try {
            // Only the first matching row is checked. It is used only if its local file still
            // exists and re-hashes to the same value, and then fid, shareLink and that path go
            // into config.
            if (c.moveToFirst()) {
                String path = c.getString(c
                        .getColumnIndex("localFilePath"));
                if (path != null && new File(path).exists()) {// 本地是否存在
                    String hash = ToolUtils.getFileSha1(path);
                    if (hash != null) {
                        if (hash.equals(sha1)) {// 匹配是否是相同的一个文件
                            this.config.setName(c.getString(c
                                    .getColumnIndex("fid")));
                            this.config.setPath(c.getString(c
                                    .getColumnIndex("shareLink")));
                            this.config.setOwner(path);
                            this.config.setHash(hash);
                        }
                    } 
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
           c.close();
        }
    }
    
    /**
     * 文件内容复制<br>
     * 
     * @param srcFile
     *            源文件路径
     * @param desDir
     *            目标文件路径
     */
    protected void copyFile(String srcFile,String desDir){
        RandomAccessFile sourceFile = null;
        ProgressFile targetFile = null;
        try {
            sourceFile = new RandomAccessFile(new File(srcFile), "r");
            File target = new File(desDir);
            if(!target.getParentFile().exists()){
                target.getParentFile().mkdirs();
            }
            if(!target.exists()){
                target.createNewFile();
            }
            targetFile = new ProgressFile(this,target, "rw");
            // Resumes a partial copy: progress starts at the target's current length, and both
            // files are positioned at that offset, so a 4096-byte target continues from source
            // byte 4096.
            info.setDownloadedBytes(target.length());

            sourceFile.seek(targetFile.length());
            targetFile.seek(targetFile.length());
            byte[] buf = new byte[bufferSize];
            int l;
            startTime = System.currentTimeMillis();
            startProgressTimer();
            while ((l = sourceFile.read(buf)) != -1) {
                if (cancelled) {
                    break;
                }
                targetFile.write(buf, 0, l);
            }
            // l is -1 only when the whole source was read. A cancel breaks out with l positive and
            // just stops the timer, leaving the partial target for a later resume.
            if (l == -1) {
                completeTask();
            }else{
                stopProgressTimer();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            handleError(e,false);
        } catch (IOException e) {
            e.printStackTrace();
            handleError(e,false);
        } finally {
            try {
                if (sourceFile != null) {
                    sourceFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (targetFile != null) {
                    targetFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
    }
    
    protected void appendLog(StringBuffer log,String content){
        if(log==null){
            return;
        }
        if(content==null){
            content = "";
        }
        // Appends with a "|" separator except for the first entry: "" then "wifi" gives "wifi",
        // then "url" gives "wifi|url". A null log is ignored and null content becomes empty.
        if(log.length()==0){
            log.append(content);
        }else{
            log.append("|").append(content);
        }
    }
    
    /**
     * 能否重试：未到最后一次、未取消且网络未发生变化
     *@param i 当前重试次数
     *@return 是否可以重试
     */
    protected boolean canRetryOnNetwork(int i){
        // False on the last attempt index, so with a maxRetryCount of 3 the attempt at i = 2
        // cannot retry. Also false when cancelled, when downloading is no longer allowed, or when
        // the network type changed since the attempt began.
        return i!= NetworkUtil.maxRetryCount-1&&!cancelled && isNetworkAllowed()&&networkType==NetworkUtil.getNetworkType2(SuningNetDiskApplication.getInstance().getApplicationContext());
    }
    
    /**
     * HTTP传输文件
     * 
     */
    protected void downloadByHttp() throws Exception {
        // Resumes into the existing local file and rethrows every failure after recording
        // statistics, so the caller decides whether to retry. On success it sets finished and
        // completes the task itself.
        File f = new File(info.getLocalPath());
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }

        }
        // A local file already at the expected size counts as done, with no request made.
        if(f.length()==info.getFileSize()){
            finished = true;
            completeTask();
            return;
        }
        HttpURLConnection connection = null;
        InputStream input = null;
        ProgressFile localFile = null;
        try {
            LogUtil.logDebug(this, source.getUrl());
            appendLog(log, source.getUrl());
            statParams.put("url", source.getUrl());
            statParams.put("star", ToolUtils.formatDate(timeStampFormat, new Date()));
            appendLog(log, ToolUtils.formatDate(timeFormat, new Date()));
            connection = (HttpURLConnection) new URL(source.getUrl()).openConnection();
            
            // Sends every stored cookie as "name=value;" pairs in a single Cookie header. With no
            // cookie store the header is sent empty.
            StringBuffer s = new StringBuffer();
            if(AppPreferences.getCookieStore()!=null){
                List<Cookie> cookies = AppPreferences.getCookieStore().getCookies();
                int index = cookies.size();
                for(int i =0;i<index;i++){
                    s.append(cookies.get(i).getName()).append("=").append(cookies.get(i).getValue()).append(";");
                }
            }
            connection.setRequestProperty("Cookie", s.toString());
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            // Requests only the missing tail: with 1000 bytes on disk the header is "bytes=1000-".
            connection.setRequestProperty("Range", "bytes=" + f.length() + "-");
            input = connection.getInputStream();
            
            // A cancel noticed once the stream is open returns without completing. The finally
            // block still closes the stream and disconnects.
            if (cancelled) {
                return;
            }
            // A server that ignores the range sends the whole body, so the partial file restarts.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL && f.length() > 0) {
                f.delete();
                f.createNewFile();
            }
            // 保存下载的文件
            localFile = new ProgressFile(this,f, "rw");
            info.setDownloadedBytes(f.length());
            // Writes start at the current file length, which is zero if the file was just
            // truncated above.
            localFile.seek(f.length());
            startTime = System.currentTimeMillis();
            byte[] buff = new byte[bufferSize];
            int l;
            while ((l = input.read(buff)) != -1) {
                if (cancelled) {
                    break;
                }
                localFile.write(buff, 0, l);
            }

            if (l == -1) {
                appendLog(log, "200");
                statParams.put("rspcode", "200");
                statParams.put("result", "0");
                statParams.put("end", ToolUtils.formatDate(timeStampFormat, new Date()));
                // Integer division by 1000, so a speed of 250000 is reported as "250KB/S".
                statParams.put("speed", speed/1000+"KB/S");
                statParams.put("desc", "");
                appendLog(log, ToolUtils.formatDate(timeFormat, new Date()));
                appendLog(log, "");
                LogUtil.writeLogToFile(log.toString(), true);
                StatisticsProcessor.onEvent("biz",
                        "download", statParams);
                statParams.clear();
                finished = true;
                completeTask();
            }
        } catch (Exception e) {
            // The failure is recorded in the statistics event and the log file, then log is
            // replaced and statParams cleared so the next attempt starts fresh, and the exception
            // is rethrown.
            LogUtil.logError("Download Error The URL is " + source.getUrl()
                    + " The error is " + e.getMessage());
            e.printStackTrace();
            appendLog(log, "1");
            statParams.put("rspcode", "1");
            statParams.put("result", "1");
            statParams.put("end", ToolUtils.formatDate(timeStampFormat, new Date()));
            statParams.put("speed", speed/1000+"KB/S");
            statParams.put("desc",
                    e.getMessage() != null ? e.getMessage() : "Download Error");
            appendLog(log, ToolUtils.formatDate(timeFormat, new Date()));
            appendLog(log, e.getMessage() != null ? e.getMessage() : "Download Error");
            LogUtil.writeLogToFile(log.toString(), true);
            StatisticsProcessor.onEvent("biz",
                    "download", statParams);
            log = new StringBuffer();
            statParams.clear();
            throw e;
        } finally {
            // Closed in this order even when the method returns early or throws. An IOException
            // from close propagates to the caller.
            if (input != null) {
                input.close();
            }
            if (localFile != null) {
                localFile.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

    }
    
    /**
     * Only sets the flag; the copy loops, the timer and the completion methods check it and turn
     * it into onCancel.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
    
    public DownloadTaskInfo getInfo() {
        return info;
    }
    
    public long getSpeed() {
        return speed;
    }
    
    /**
     * 设置状态
     *@param status
     */
    public void setStatus(int status) {
        info.setStatus(status);
    }
    
    /**
     * 开始计时器
     */
    protected void startProgressTimer() {
        // Each call cancels the previous timer before replacing the field; pair every start
        // with stopProgressTimer. The timer fires at once, then every 2000 ms.
        stopProgressTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            
            @Override
            public void run() {
                if(!cancelled){
                    sendProgress();
                }
            }
        }, 0, 2000);
    }
    
    /**
     * 关闭计时器
     */
    protected void stopProgressTimer() {
        // The cancelled Timer is kept in the field, and startProgressTimer replaces it.
        if (timer != null) {
            timer.cancel();
        }
    }
    
    /**
     * 当前网络及设置是否允许下载
     */
    protected boolean isNetworkAllowed(){
        // Always allowed on Wi-Fi. Priority 2 is allowed on any available network. Otherwise a
        // mobile network is allowed only when the Wi-Fi-only setting is off and the mobile
        // transfer setting is on, and no network means not allowed.
        boolean allowed = true;
        if ((info.getPriority() != 2 || !ToolUtils
                .isNetworkAvailable(SuningNetDiskApplication.getInstance().getApplicationContext()))
                && !ToolUtils.isWifiConnected(SuningNetDiskApplication.getInstance().getApplicationContext())) {
            if (ToolUtils.isNetworkAvailable(SuningNetDiskApplication.getInstance().getApplicationContext())) {
                if (SuningNetDiskApplication.getInstance().getSettings().isWifi()) {
                    allowed = false;
                } else if (!SuningNetDiskApplication.getInstance().getSettings().is3gUpDown()) {
                    allowed = false;
                }
            } else {
                allowed = false;
            }
        }
        return allowed;
    }
    
    /**
     * 用于定时器发送进度事件
     */
    protected void sendProgress() {
        // Sends message 3 with the task info. If the task was cancelled, it reports the cancel
        // instead.
        if(!cancelled){
            if (handler != null) {
                Message msg = handler.obtainMessage(
                        3, info);
                handler.sendMessage(msg);
            }
        }else{
            onCancel();
        }
        
    }
    
    protected void completeTask(){
        // Status 4 and mode 1 mark the task done before message 4 goes out. A cancelled task
        // reports cancel instead, even when the data is complete.
        if(!cancelled){
            stopProgressTimer();
            setStatus(4);
            ((DownloadTaskInfo)getInfo()).setMode(1);
            if (handler != null) {
                Message msg = handler.obtainMessage(
                        4, this);
                handler.sendMessage(msg);
            }
        }else{
            onCancel();
        }
        
    }
    
    protected void onCancel(){
        // Speed is reset so the UI shows zero for a cancelled task, and the timer is stopped so no
        // progress message follows message 7.
        this.speed = 0;
        stopProgressTimer();
        if (handler != null) {
            Message msg = handler.obtainMessage(7,
                    this);
            handler.sendMessage(msg);
        }
    }
    @Override
    public int hashCode() {
        // Uses the same three fields as equals, with the Boolean hash constants 1231 and 1237 for
        // cancelled.
        final int prime = 31;
        int result = 1;
        result = prime * result + (info == null ? 0 : info.hashCode());
        result = prime * result + ((cancelled) ? 1231 : 1237);
        result = prime * result + serial;
        return result;
    }
}
