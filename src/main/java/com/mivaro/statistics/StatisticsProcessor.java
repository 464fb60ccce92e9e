/*
 * Collects Android app analytics in one lazily created singleton and buffers records in
 * LocalConfigStore keys until upload. onResume records the page entry and, on a session's first
 * resume, starts CPU sampling, the signal listener and resend threads for each non-empty retry
 * queue; onPause writes buffered page visits to the "page" key. setSessionMode resets the split
 * counters, ends the session for any mode other than 1, then calls sendPendingData, which builds
 * the payload fields and starts the upload threads. Failed uploads go into four retry queues that
 * the save methods cap and the resend threads drain.
 */
package com.mivaro.statistics;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Debug;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.mivaro.http.HttpRecord;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.upload.StatisticsUploader;
import com.mivaro.util.ConnectionWatcher;
import com.mivaro.util.CrashHandler;
import com.mivaro.util.HttpRecordQueue;
import com.mivaro.util.LocalConfigStore;
import com.mivaro.util.Logger;
import com.mivaro.util.ScreenSizeUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保存、发送统计信息
 *
 */
public class StatisticsProcessor {
    /**
     * Replaced on every getInstance call, so isNetworkConnected and the upload threads use the
     * context of the most recent caller.
     */
    public Context context;
    /**
     * 频繁访问缓存变量，用于存储设备的一些信息
     */
    private String phoneType = "android";
    private String factory;
    private String appVersion = "";
    private String appName = "";//应用名称
    private String saPackageName = "";//应用包名
    private String resolution;
    private String sdkVersion = "";
    private String deviceId = "";
    private String providersName = "";
    private String channel = "";
    private String model = "";
    /**
     * Page sequence number: flushPages writes and increments it for each page record, registerUser
     * records it, and setSessionId resets it to 1.
     */
    private int sequence = 1;
    /**
     * Set as a side effect of isNetworkConnected to the type name of the first connected network.
     */
    public String networkType;
    private String ipAddress = "";
    private String sessionId = "";
    private String activityName;
    String spareA = "";
    String spareB = "";

    // landType参数
    private String landType = "G";
    // landName参数
    private String landName = "";

    private String spareC = "";

    /**
     * 1 keeps the session open and any other value ends it; only then does a successful business
     * upload clear the session keys, and only then does clearSessionData also remove sessionID.
     */
    int sessionMode = 1;
    /**
     * Reloaded from the "url" key, which setServerUrl saves, on each session resume and each
     * upload batch.
     */
    String serverUrl = "1";

    /**
     * Incremented by onEvent and reset by setSessionMode; CPURateThread splits the session once it
     * passes 100.
     */
    int eventCount = 0;
    /**
     * Reset by setSessionMode and compared with 100 by CPURateThread, alongside eventCount.
     */
    int requestCount = 0;

    /**
     * Scratch fields for the record BusinessQueueResendThread is sending; they are emptied after
     * each upload.
     */
    String pendingDeviceInfo;
    String pendingExtraJson;
    StatisticsUploader uploader;
    public static StatisticsProcessor instance;

    /**
     * Crash or custom-event part of the record that CrashQueueResendThread or
     * CustomDataQueueResendThread is resending.
     */
    String pendingPayload;

    /**
     * The four parts of the queued performance record that PerformanceQueueResendThread is
     * uploading.
     */
    String pendingSysData;
    String pendingRunData;
    String pendingHttpData;
    String pendingPerfData;
    /**
     * Created in the constructor; every buffered record and every retry queue lives under a key
     * here.
     */
    LocalConfigStore store;
    //session开始时间
    private String sessionStart = "";
    public static String emptyValue = "";
    //本次会话待上传的数据
    String sysData;
    String runData;
    String customData;
    String crashData;
    String httpData;
    String perfData;
    /**
     * Total PSS in kilobytes, set by updateMemoryInfo and copied into each CPU sample.
     */
    float totalPss;
    /**
     * Total RAM in kilobytes as text, set by readMemoryInfo.
     */
    String totalMemory;
    //存放一个会话中所有的CPU采样数据
    public static List<StatisticsInfo> cpuSamples = new ArrayList<StatisticsInfo>();

    /**
     * Handed to ConnectionWatcher when network monitoring is enabled.
     */
    private Handler handler = new StatisticsHandler(this);

    private ConnectionWatcher monitor;

    String osVersion;

    /**
     * Pipe-joined device fields built by buildSysData; paired with extraJson for business uploads
     * and for "sendQueue" retry records.
     */
    String deviceInfo;
    String extraJson;

    private CrashHandler contextHolder = new CrashHandler();

    /**
     * Started at session start by startBackgroundTasks and interrupted by setSessionMode when the
     * session ends.
     */
    private Thread cpuThread;

    /**
     * Kept so that unregisterSignalListener can detach the same listener object.
     */
    private SignalListener signalListener;
    //CPU采样线程是否在运行
    boolean cpuRunning = true;

    public static String banner = "--------示例统计----------";

    //是否启用网络状态监听
    private boolean monitorEnabled = false;

    //页面记录，每三项依次为：页面名称、是否当前页面、进入时间
    private List<String> pageLog;

    /**
     * 构造函数
     */
    private StatisticsProcessor(Context context) {
        // Runs once, because getInstance constructs only while instance is null; the crash handler
        // and the store are bound to that first context.
        contextHolder.install(context);
        store = new LocalConfigStore(context);
        pageLog = new ArrayList<String>();
    }

    private String intToIp(int paramInt) {
        return new StringBuilder(String.valueOf(paramInt & 0xFF)).append(".").append((paramInt >> 8) & 0xFF)
                .append(".").append((paramInt >> 16) & 0xFF).append(".").append((paramInt >> 24) & 0xFF)
                .toString();
    }

    /**
     * 格式化时间为当前时区的时间，格式：yyyyMMddHHmmssSSS
     *
     * @param time
     * @return
     */
    public static String formatTimestamp(long time) {
        // A new formatter per call means concurrent callers share no SimpleDateFormat state; the
        // default time zone applies.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return f.format(time).toString();
    }

    /**
     * 将value对应的类型的简写
     *
     * @param value
     * @return
     */
    private static String typeCode(Object value) {
        // Defaults to "S", so strings and any type not listed share that code; Integer, Long and
        // other Number subclasses map to "D".
        String s = "S";
        if (value instanceof String) {
            s = "S";
        } else if (value instanceof Boolean) {
            s = "B";
        } else if (value instanceof Calendar) {
            s = "T";
        } else if (value instanceof Number) {
            s = "D";
        }
        return s;
    }

    /**
     * 页面开始时调用，初始化设备信息并记录页面进入
     *
     * @param context
     */
    public static void onResume(Context context) {
        // initDeviceInfo does work only until deviceId is set; startBackgroundTasks then pushes
        // the page entry and may open a session.
        getInstance(context);
        instance.initDeviceInfo(context);
        instance.startBackgroundTasks(context);
    }

    /**
     * 保存上传地址类型
     *
     * @param context
     * @param url
     */
    public static void setServerUrl(Context context, int url) {
        getInstance(context);
        instance.initDeviceInfo(context);
        // Stored as decimal text; serverUrl picks it up at the next startBackgroundTasks or
        // sendPendingData.
        instance.store.putValue("url", String.valueOf(url));
    }

    /**
     * 页面结束时调用，pageName不为空时替换最后一个页面的名称，然后写入页面记录
     *
     * @param context
     * @param pageName
     */
    public static void onPause(Context context, String pageName) {
        getInstance(context);
        // A non-empty pageName renames the last buffered page; otherwise only activityName is
        // refreshed from the context's class.
        if (pageName != null && !pageName.equals("")) {
            instance.activityName = pageName;
            instance.updatePageName(instance.activityName);
        } else {
            instance.activityName = instance.getActivityName(context);
        }
        // Writes every buffered page visit to the "page" key and empties the buffer.
        instance.flushPages(instance.context);
    }

    /**
     * 记录自定义事件
     *
     * @param eventId
     * @param eventLabel
     * @param value String、Number或HashMap
     */
    public static void onEvent(String eventId, String eventLabel, Object value) {
        // Called from upload and download tasks, which hold no context: the Application's serves.
        getInstance(SuningNetDiskApplication.getInstance());
        // Counts toward the 100-event threshold that makes CPURateThread split the session.
        instance.eventCount++;
        String time = currentTime();
        String data;
        if (value instanceof String) {
            data = (String) value;
        } else if (value instanceof Number) {
            data = "" + value;
        } else if (value instanceof HashMap) {
            // Map entries become key:value:type joined by "#$#": {"n": 3} gives "n:3:D", and
            // Calendar values are written as yyyyMMddHHmmssSSS with type "T". Key order follows
            // HashMap iteration, and substring(3) later drops the leading separator; an empty map
            // leaves data empty.
            Map map = (HashMap) value;
            String params = "";
            for (Object key : map.keySet()) {
                if (key instanceof String && !(map.get(key) instanceof Calendar)) {
                    params = params + "#$#" + (String) key + ":" + map.get(key) + ":" + typeCode(map.get(key));
                    continue;
                }
                Calendar calendar = (Calendar) map.get(key);
                params = params + "#$#" + (String) key + ":" + formatTimeMillis(calendar.getTimeInMillis()) + ":"
                        + typeCode(map.get(key));
            }
            // 将开头的"#$#"去掉
            data = params.length() != 0 ? params.substring(3, params.length()) : params;
        } else {
            Logger.debug("未知数据类型过滤统计");
            data = "";
        }
        // Each event is appended as time|eventId|eventLabel|data to the "custom_data" buffer,
        // which sendPendingData later uploads.
        instance.store.appendValue("custom_data", time + "|" + eventId + "|" + eventLabel + "|" + data);
    }

    /**
     * 返回StatisticsProcessor的单例
     *
     * @param context
     * @return
     */
    public static StatisticsProcessor getInstance(Context context) {
        // Created only on the first call; every call also runs initNetworkMonitor and replaces
        // context, so later uploads use the latest caller's context.
        if (instance == null) {
            instance = new StatisticsProcessor(context);
        }
        instance.initNetworkMonitor(context);
        instance.context = context;
        return instance;
    }

    /**
     * 格式化时间为当前时区的时间
     *
     * @param time
     * @return
     */
    private static String formatTimeMillis(long time) {
        // Same pattern and time zone as formatTimestamp.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return f.format(time).toString();
    }

    /**
     * 设置会话模式，mode不为1时结束当前会话，随后上传数据
     */
    public static void setSessionMode(Context context, int mode) {
        getInstance(context);
        // The counters reset on every call, whether or not the session ends, so a split restarts
        // the 100-item thresholds.
        instance.requestCount = 0;
        instance.eventCount = 0;
        if (mode != 1) {
            // 结束会话：记录useinfo和run_data，停止CPU采样
            String time = currentTime();
            // Written as current time|session start|current time.
            instance.store.appendValue("useinfo", time + "|" + instance.sessionStart + "|" + time);
            // cpuRunning goes false before the interrupt, so the woken sampler exits instead of
            // taking another sample.
            instance.cpuRunning = false;
            if (instance.cpuThread != null) {
                instance.cpuThread.interrupt();
            }
            // Averages cpuSamples into a run_data record, then clears them.
            sendRunData(time);
            unregisterSignalListener(context);
        }

        String ip = instance.getUserIp(context);
        instance.store.putValue("ip", ip);

        // Set before sendPendingData because BusinessStatsUploadThread reads it to decide whether
        // to clear the session keys.
        instance.sessionMode = mode;

        instance.sendPendingData();
    }

    /**
     * 记录用户注册信息
     *
     * @param context  ，上下文
     * @param username ，注册的用户
     */
    public static void registerUser(Context context, String username) {
        getInstance(context);
        String time = currentTime();
        // A null username is recorded as an empty name.
        String tagName = (username == null) ? "" : username;
        instance.initDeviceInfo(context);
        // Record format is time|name|sequence; the sequence is not incremented here.
        instance.store.appendValue("register", time + "|" + tagName + "|" + instance.sequence);
    }

    /**
     * 记录本次会话的CPU运行数据，在session结束时调用
     *
     * @param time
     */
    private static void sendRunData(String time) {
        // Averages the CPU rate, memory and frame rate over the samples and keeps only the last
        // sample's speed: rates of 20 and 30 give "25.0%".
        int count = cpuSamples.size();
        float cpuRate = 0;
        float memory = 0;
        String speed = "";
        float frameRate = 0;
        for (StatisticsInfo info : cpuSamples) {
            cpuRate = cpuRate + info.getCpuRate();
            memory = memory + info.getMemory();
            frameRate = frameRate + info.getFrameRate();
            speed = info.getSpeed();
        }
        // With no samples the record keeps the start and end times and leaves the metric fields
        // empty.
        if (cpuSamples.size() == 0) {
            //未能取得CPU数据则记录空值
            instance.store.appendValue("run_data", instance.sessionStart + "|" + time + "|" + "|" + "|" + "|");
        } else {
            // Fields are start, start, end, average CPU%, average memory%, last speed and average
            // frame rate.
            instance.store.appendValue("run_data", instance.sessionStart + "|" + instance.sessionStart + "|" + time + "|" + (cpuRate / count) + "%" + "|" + (memory / count) + "%" + "|" + speed + "|" + (frameRate / count));
        }

        // Emptied so the next session's averages start fresh.
        cpuSamples.clear();
    }

    /**
     * sessionID的处理
     */
    public static void setSessionId(Context context, String sessionId) {
        Logger.debug("setSessionID--called:" + sessionId);
        getInstance(context);
        instance.initDeviceInfo(context);
        instance.sessionId = sessionId;
        // Resetting sequence restarts page numbering under the new id; the stored "sessionID"
        // feeds buildSysData.
        instance.sequence = 1;
        instance.store.putValue("sessionID", instance.sessionId);
    }

    /**
     * 格式化时间为当前时区的时间
     *
     * @return
     */
    public static String currentTime() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // Reads the clock now, where formatTimestamp and formatTimeMillis format an instant they
        // are given.
        return f.format(Calendar.getInstance().getTimeInMillis()).toString();
    }

    /**
     * 统计SDK的类型："common" 只发业务统计(SA)，"external" 只发BS，"common_external" 两者都发。
     * 调用方用 == 比较，所以返回字面量
     */
    public static String getSdkVersion() {
        return "common";
    }

    /**
     * 获取系统总CPU使用时间 @return 系统CPU总的使用时间
     */
    public static long getCpuTotalTime() {
        String[] cpuInfos = null;
        try {
            // The first /proc/stat line is the aggregate "cpu" line, and two spaces follow "cpu",
            // so split(" ") leaves an empty string at index 1 and the counters start at index 2.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (IOException ex) {
            return 0L;
        }
        // Sums user, nice, system, idle, iowait, irq and softirq (indexes 2 to 8) in clock ticks;
        // an IOException returns 0 instead.
        long totalCpu = Long.parseLong(cpuInfos[2])
                + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5])
                + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);
        return totalCpu;
    }

    /**
     * 获取application的cpu使用时间 @return 返回当前app的cpu使用时间
     */
    public static long getProcessCpuTime() {
        String[] cpuInfos = null;
        try {
            int pid = android.os.Process.myPid();
            // Reads this process's stat line, where indexes 13 to 16 are utime, stime, cutime and
            // cstime in clock ticks.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (IOException ex) {
        }
        long appCpuTime = Long.parseLong(cpuInfos[13])
                + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
                + Long.parseLong(cpuInfos[16]);
        return appCpuTime;
    }

    /**
     * 记录页面进入；会话开始时启动CPU采样、信号监听，并补发队列中保存的数据
     *
     * @param activity
     */
    private void startBackgroundTasks(Context activity) {
        // Each resume pushes a triple into pageLog: page name, "yes", and the entry time added at
        // the end.
        String currentPageName = instance.getActivityName(activity);
        //将pageName做为session.page的首个值压入
        //将activityIsActive标识压入
        pageLog.add(currentPageName);
        pageLog.add("yes");
        //获取是否有更新的URL地址
        serverUrl = instance.store.getValue("url");
        // Session setup runs only while sessionStart is empty: at the first resume, and again
        // after clearSessionData or an offline sendPendingData empties it.
        if (sessionStart.equals("") || sessionStart == null) {
            cpuRunning = true;
            cpuThread = new CPURateThread(this);
            cpuThread.start();
            //注册信号监听器
            registerSignalListener(activity);
            // A non-empty retry queue gets its resend thread only while a network is connected.
            if (!instance.store.getValue("sendQueue").equals("") && isNetworkConnected()) {
                new BusinessQueueResendThread(this).start();
            }
            if (!instance.store.getValue("sendQueuesys").equals("") && isNetworkConnected()) {
                new PerformanceQueueResendThread(this).start();
            }
            if (!instance.store.getValue("sendQueuecrash").equals("") && isNetworkConnected()) {
                new CrashQueueResendThread(this).start();
            }
            if (!instance.store.getValue("sendQueuecus").equals("") && isNetworkConnected()) {
                new CustomDataQueueResendThread(this).start();
            }
            // Setting sessionStart here makes later resumes in the same session skip this block;
            // the useinfo and run_data records use it as the start time.
            sessionStart = currentTime();
        }
        // 压入页面进入时间
        String currenttime = currentTime();
        // Completes the triple started above with the page entry time.
        pageLog.add(currenttime + "");
    }

    /**
     * 获得厂商手机信息
     *
     * @return
     */
    private String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 将页面访问记录写入page
     */
    private void flushPages(Context context) {
        String currenttime2 = currentTime();
        // Steps through complete triples; the size - 2 bound keeps i + 2 in range, so a partial
        // trailing triple is skipped and then cleared. Six entries give two records, numbered
        // sequence and sequence + 1.
        for (int i = 0; i < pageLog.size() - 2; i = i + 3) {
            String nexttime = pageLog.get(i);
            String isCurPage = pageLog.get(i + 1);
            String strStartTime = pageLog.get(i + 2);
            pageLog.set(i + 1, "no");
            // Record is flush time|page|entry time|flush time|sequence; the flush time fills both
            // the first and fourth fields.
            store.appendValue("page", currenttime2 + "|" + nexttime + "|"
                    + strStartTime + "|" + currenttime2 + "|" + sequence);
            sequence++;
        }
        pageLog.clear();
    }

    /**
     * 组装设备信息和业务数据
     */
    private void buildSysData() {
        // The "packageName" key holds the app label saved by initDeviceInfo. This value, the next
        // six and sessionID fall back to "-" when empty; the rest go in as stored.
        String appName = instance.store.getValue("packageName");
        if (appName == null || appName.equals("")) {
            appName = "-";
        }
        String appVersion = instance.store.getValue("versionName");
        if (appVersion == null || appVersion.equals("")) {
            appVersion = "-";
        }
        String phoneType = instance.store.getValue("cellPhoneType");
        if (phoneType == null || phoneType.equals("")) {
            phoneType = "-";
        }
        String sdk = instance.store.getValue("SDK");
        if (sdk == null || sdk.equals("")) {
            sdk = "-";
        }
        String model = instance.store.getValue("model");
        if (model == null || model.equals("")) {
            model = "-";
        }
        String deviceID = instance.store.getValue("deviceID");
        if (deviceID == null || deviceID.equals("")) {
            deviceID = "-";
        }
        String channel = instance.store.getValue("channel");
        if (channel == null || channel.equals("")) {
            channel = "-";
        }
        String ip = instance.store.getValue("ip");
        String sessionID = instance.store.getValue("sessionID");
        if (sessionID == null || sessionID.equals("")) {
            sessionID = "-";
        }
        String city = instance.store.getValue("city");
        String provider = instance.store.getValue("providersName");
        String phoneName = instance.store.getValue("landType");
        String landName = instance.store.getValue("landName");
        String conType = instance.store.getValue("connectType");
        String preAppName = instance.store.getValue("previousVersionName");
        String resulustion = instance.store.getValue("resolution");
        String latitudeAlongitude = instance.store.getValue("latitudeAlongitude");
        String msNumber = instance.store.getValue("msNumber");
        Logger.debug(phoneName);
        String useinfo = instance.store.getValue("useinfo");
        String search = instance.store.getValue("search");
        String page = instance.store.getValue("page");
        String register = instance.store.getValue("register");
        String order = instance.store.getValue("order");
        String customevent = instance.store.getValue("customevent");

        // Eighteen pipe-separated fields in the order appended; reordering them changes the
        // uploaded layout.
        deviceInfo = new StringBuilder().append(appName).append("|").append(appVersion).append("|").append(phoneType).append("|").append(sdk)
                .append("|").append(model).append("|").append(deviceID).append("|").append(channel).append("|").append(ip)
                .append("|").append(sessionID).append("|").append(city).append("|").append(provider).append("|").append(phoneName)
                .append("|").append(landName).append("|").append(conType).append("|").append(preAppName).append("|").append(resulustion)
                .append("|").append(latitudeAlongitude).append("|").append(msNumber).toString();
        // extraJson is built by hand: blnAppend tracks whether "{" is already open, so the first
        // present key opens the object and later keys add a separator. useinfo "a" with page "b"
        // gives {"info_useinfo":"a","info_page":"b"}; with all six values empty it stays "".
        extraJson = "";
        boolean blnAppend = false;
        if (!useinfo.equals("")) {
            extraJson = extraJson + "{\"info_useinfo\":\"" + useinfo;
            blnAppend = true;
        }
        if (!search.equals("")) {
            if (blnAppend) {
                extraJson = extraJson + "\",\"info_search\":\"" + search;
            } else {
                extraJson = extraJson + "{\"info_search\":\"" + search;
                blnAppend = true;
            }
        }
        if (!page.equals("")) {
            if (blnAppend) {
                extraJson = extraJson + "\",\"info_page\":\"" + page;
            } else {
                extraJson = extraJson + "{\"info_page\":\"" + page;
                blnAppend = true;
            }
        }
        if (!register.equals("")) {
            if (blnAppend) {
                extraJson = extraJson + "\",\"info_register\":\"" + register;
            } else {
                extraJson = extraJson + "{\"info_register\":\"" + register;
                blnAppend = true;
            }
        }
        if (!order.equals("")) {
            if (blnAppend) {
                extraJson = extraJson + "\",\"info_order\":\"" + order;
            } else {
                extraJson = extraJson + "{\"info_order\":\"" + order;
                blnAppend = true;
            }
        }
        if (!customevent.equals("")) {
            if (blnAppend) {
                extraJson = extraJson + "\",\"info_customevent\":\"" + customevent;
            } else {
                extraJson = extraJson + "{\"info_customevent\":\"" + customevent;
                blnAppend = true;
            }
        }

        // Closes the last value and the object only if one was opened.
        if (blnAppend) {
            extraJson = extraJson + "\"}";
        }
    }

    private void initNetworkMonitor(Context context) {
        // The uploader is built once, from the first context seen.
        if (uploader == null) {
            uploader = new StatisticsUploader(context);
        }
        // Monitoring starts only when monitorEnabled is true, and at most once.
        if (monitorEnabled) {
            if (monitor == null) {
                monitor = new ConnectionWatcher(context, this.handler);
                monitor.start();
            }
        }
    }

    /**
     * 检测并执行上传内存中的数据
     */
    private void sendPendingData() {
        serverUrl = instance.store.getValue("url");
        // buildSysData and loadSavedData fill the fields the upload threads read, so both must run
        // before any thread starts.
        buildSysData();
        loadSavedData();
        // Offline nothing is sent: clearing sessionStart makes the next onResume open a new
        // session, while buffered keys stay in the store, including http_data just appended by
        // collectHttpData.
        if (!isNetworkConnected()) {
            sessionStart = "";
        } else {
            // Business and performance uploads always start; crash and custom uploads start only
            // when their data is non-empty.
            new BusinessStatsUploadThread(this).start();
            new PerformanceUploadThread(this).start();
            if (crashData != null && !crashData.equals("")) {
                new CrashUploadThread(this).start();
            }
            if (customData != null && !customData.equals("")) {
                new CustomDataUploadThread(this).start();
            }
        }
    }

    private void initDeviceInfo(Context context) {
        // getDeviceId never returns an empty string, so this block runs once per instance and
        // later calls do nothing.
        if (this.deviceId == null || this.deviceId.equals("")) {
            this.deviceId = getDeviceId(context);
            this.model = getDeviceModel();
            this.ipAddress = getUserIp(context);
            this.appVersion = getVersionName(context);
            this.appName = getAppName(context);
            this.saPackageName = getPackageName(context);
            this.sdkVersion = getOsVersion();
            this.providersName = getOperator(context);
            this.factory = this.getManufacturer();
            // getNetworkType refreshes networkType through isNetworkConnected and returns "" when
            // offline, and that is what "connectType" receives.
            this.networkType = getNetworkType(context);
            //从配置文件中读取出需要上传的数据
            this.channel = instance.store.getValue("channel");
            this.phoneType = instance.store.getValue("cellPhoneType");
            if (this.phoneType.equals("")) {
                this.phoneType = "android";
            }
            resolution = getResolution(context);
            if (this.channel == null || this.channel.equals("")) {//从getChannel(context)中获取channel
                try {
                    this.channel = getChannel(context);
                    if (this.channel == null || this.channel.equals("")) {//给默认值
                        this.channel = "11000";
                    }
                } catch (Exception e) {
                    channel = "11000";
                }
            }
            if (this.phoneType == null || this.phoneType.equals("")) {//给默认值
                this.phoneType = "android";
            }
            // The device class is saved under "sacellPhoneType": a tablet label when
            // ScreenSizeUtil.isFiveInchScreen is true, otherwise a phone label. loadSavedData
            // sends it.
            if (ScreenSizeUtil.isFiveInchScreen(context)) {
                store.putValue("sacellPhoneType", "平板");
            } else {
                store.putValue("sacellPhoneType", "手机");
            }
            // These are the keys that buildSysData and loadSavedData read back when building
            // payloads.
            store.putValue("resolution", resolution);
            store.putValue("connectType", networkType);
            store.putValue("factory", factory);
            store.putValue("deviceID", deviceId);
            store.putValue("model", model);
            store.putValue("ip", ipAddress);
            store.putValue("versionName", appVersion);
            store.putValue("packageName", appName);
            store.putValue("packageNameSa", saPackageName);
            store.putValue("SDK", sdkVersion);
            store.putValue("providersName", providersName);
            store.putValue("cellPhoneType", phoneType);
            store.putValue("channel", channel);
            store.putValue("landType", landType);
        }
    }


    /**
     * 获取当前联网类型，未联网时为空
     */
    private String getNetworkType(Context context) {
        String nettype = "";
        // Relies on isNetworkConnected updating networkType as a side effect.
        if (this.isNetworkConnected()) {
            nettype = this.networkType;
        }
        return nettype;
    }

    private void loadSavedData() {

        String packageName = instance.store.getValue("packageNameSa");
        String VersionName = instance.store.getValue("versionName");
        String phoneType = instance.store.getValue("sacellPhoneType");
        String factory = instance.store.getValue("factory");
        String SDK = instance.store.getValue("SDK");
        String model = instance.store.getValue("model");
        String deviceID = instance.store.getValue("deviceID");
        String ip = instance.store.getValue("ip");
        String province = instance.store.getValue("province");
        String city = instance.store.getValue("city");
        // Keeps only the part before the first "*": "A*B" becomes "A".
        if (city != null && city.length() > 0) {
            city = city.split("\\*")[0];
        }
        String connectType = instance.store.getValue("connectType");
        String providersName = instance.store.getValue("providersName");
        String landName = instance.store.getValue("landName");

        String crash = instance.store.getValue("crash");

        // sysData holds thirteen pipe-separated fields, from the package name through landName.
        sysData = packageName + "|" + VersionName + "|" + phoneType
                + "|" + factory + "|" + SDK + "|" + model + "|" + deviceID
                + "|" + ip + "|" + province + "|" + city + "|" + connectType
                + "|" + providersName + "|" + landName;
        // Crash data comes straight from the "crash" key, which CrashUploadThread and
        // clearSessionData remove afterwards.
        crashData = crash;


        perfData = instance.store.getValue("perf_data");
        runData = instance.store.getValue("run_data");
        // httpData holds only the records queued since the last collection.
        httpData = collectHttpData();
        customData = instance.store.getValue("custom_data");
        Logger.debug("------------------sys_data:" + sysData + "---run_data:" + runData + "---http_data:" + httpData + "---crash_data:" + crashData + "---perf_data:" + perfData + "---custom_data:" + customData);
    }

    /**
     * 收集网络请求记录
     */
    private String collectHttpData() {
        List<HttpRecord> records;
        // Copies and clears the shared queue while holding its lock, the same monitor
        // CPURateThread takes to read the size.
        synchronized (HttpRecordQueue.records) {// 清空队列
            records = new ArrayList<HttpRecord>(HttpRecordQueue.records);
            HttpRecordQueue.records.clear();
        }
        httpData = "";
        for (HttpRecord record : records) {
            // Each record becomes
            // ip|url|request|response||status|requestSize|responseSize|network, with the fifth
            // field empty; records are joined by "#@#".
            httpData = httpData + "#@#" + intToIp(record.getIpAddress()) + "|" + record.getUrl()
                    + "|" + record.getRequestTime() + "|" + record.getResponseTime() + "|"
                    + "|" + record.getStatusCode() + "|" + record.getRequestSize()
                    + "|" + record.getResponseSize() + "|" + record.getNetworkType();
        }
        // Strips the leading "#@#"; with no records the string stays empty.
        if (httpData != null && httpData.length() > 3) {
            // 将开头的"#@#"去掉
            httpData = httpData.substring(3, httpData.length());
        }
        // The batch is also appended to the "http_data" key, while the return value covers only
        // this batch.
        instance.store.appendValue("http_data", httpData);
        return httpData;
    }

    /**
     * 获取应用名称
     */
    private String getAppName(Context context) {
        String name = "";
        try {
            // Any lookup failure leaves the label empty.
            name = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {

        }
        return name;
    }

    /**
     * 获取应用包名
     */
    private String getPackageName(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    /**
     * 去除session用完的数据，清空内存数据：页面数据，session开始时间
     */
    final void clearSessionData() {
        // Clearing pageLog and sessionStart makes the next onResume start a new session. Run,
        // performance, HTTP and custom-event keys are left for their own upload threads.
        pageLog.clear();
        sessionStart = "";
        store.removeValue("useinfo");
        store.removeValue("search");
        store.removeValue("page");
        store.removeValue("crash");
        store.removeValue("register");
        store.removeValue("order");
        store.removeValue("customevent");
        // sessionID is kept while the session continues, as in splits with mode 1.
        if (instance.sessionMode != 1) {
            store.removeValue("sessionID");
        }
    }

    /**
     * 获取渠道号
     */
    private String getChannel(Context context) {
        String name = "";
        try {
            // A missing meta-data bundle lands in the catch and leaves the name empty.
            name = context.getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("Suning_MobAd_CHANNEL");
        } catch (Exception e) {

        }
        return name;
    }

    /**
     * 获得当前内存详细信息
     */
    final void updateMemoryInfo() {
        // 保存内存运行时信息
        Debug.MemoryInfo mi = new Debug.MemoryInfo();
        // 将当前内存运行时信息赋值给MemoryInfo mi。
        Debug.getMemoryInfo(mi);
        // 获得总pss内存:PSS全称ProportionalSetSize，ProportionalSet(比例分配共享库)。
        // 它与驻留内存不同的是它把共享内存以比例分配的方式分摊到共享它的各个进程中去。
        instance.totalPss = mi.getTotalPss();
        // totalPss is in kilobytes, as Debug.MemoryInfo.getTotalPss reports it.
        Logger.debug(totalPss + "");
    }

    /**
     * 当存入单条数据失败，且单条数据条数超过缓存值，则将第一条数据删除，后面的数据依次往前补,最后添加上新添加的数据
     */
    final void saveUseData(Context context) {
        buildSysData();
        // Queue ids end in "_<number>", and the next id is one above the number of the last entry.
        String allSendQueue = instance.store.getValue("sendQueue");
        if (allSendQueue != null && !allSendQueue.equals("")) {
            Logger.debug(allSendQueue);
            String[] queueIds = allSendQueue.split(",");
            String[] last_ids_temp = queueIds[queueIds.length - 1].split("_");
            int lastId = Integer.parseInt(last_ids_temp[last_ids_temp.length - 1]);
            // With more than 50 entries the oldest record is deleted and its id removed, so the
            // queue peaks at 51: "send_id_1,...,send_id_51" becomes "send_id_2,...,send_id_52".
            if (queueIds.length > 50) {
                String[] first_ids_temp = queueIds[0].split("_");
                int firstId = Integer.parseInt(first_ids_temp[first_ids_temp.length - 1]);
                instance.store.removeValue("send_id_" + String.valueOf(firstId));
                allSendQueue = allSendQueue + "," + "send_id_" + String.valueOf(lastId + 1) + "";
                // Removing "<first id>," depends on a comma following the first id, which the
                // append just above ensures.
                allSendQueue = allSendQueue.replace("send_id_" + String.valueOf(firstId) + ",", "");
                instance.store.putValue("sendQueue", allSendQueue);
                instance.store.putValue("send_id_" + String.valueOf(lastId + 1), deviceInfo + "!@!" + extraJson);
            } else {
                allSendQueue = allSendQueue + "," + "send_id_" + String.valueOf(lastId + 1) + "";
                instance.store.putValue("sendQueue", allSendQueue);
                instance.store.putValue("send_id_" + String.valueOf(lastId + 1), deviceInfo + "!@!" + extraJson);
            }
        } else {
            // An empty queue starts over at id 1.
            instance.store.putValue("sendQueue", "send_id_1");
            instance.store.putValue("send_id_1", deviceInfo + "!@!" + extraJson);
        }

        // The business keys are cleared once the record is queued, so they are not sent again with
        // the next session.
        instance.clearSessionData();
    }

    /**
     * 当存入单条数据失败，且单条数据条数超过缓存值，则将第一条数据删除，后面的数据依次往前补,最后添加上新添加的数据
     */
    final void saveSysDataToFile(Context context) {
        Logger.debug("--saveSysDataToFile--");
        // Same capped queue as saveUseData but with "sendsys_id_" keys, and the stored record is
        // what PerformanceQueueResendThread splits on ";". This method clears nothing;
        // PerformanceUploadThread removes the source keys.
        String allSendQueue = instance.store.getValue("sendQueuesys");
        if (allSendQueue != null && !allSendQueue.equals("")) {
            Logger.debug(allSendQueue);
            String[] queueIds = allSendQueue.split(",");
            String[] last_ids_temp = queueIds[queueIds.length - 1].split("_");
            int lastId = Integer.parseInt(last_ids_temp[last_ids_temp.length - 1]);
            if (queueIds.length > 50) {
                String[] first_ids_temp = queueIds[0].split("_");
                int firstId = Integer.parseInt(first_ids_temp[first_ids_temp.length - 1]);
                instance.store.removeValue("sendsys_id_" + String.valueOf(firstId));
                allSendQueue = allSendQueue + "," + "sendsys_id_" + String.valueOf(lastId + 1) + "";
                allSendQueue = allSendQueue.replace("sendsys_id_" + String.valueOf(firstId) + ",", "");
                instance.store.putValue("sendQueuesys", allSendQueue);
                instance.store.putValue("sendsys_id_" + String.valueOf(lastId + 1), "sys_data:" + sysData + ";run_data:" + runData + ";http_data:" + httpData + ";perf_data:" + perfData);
            } else {
                allSendQueue = allSendQueue + "," + "sendsys_id_" + String.valueOf(lastId + 1) + "";
                instance.store.putValue("sendQueuesys", allSendQueue);
                instance.store.putValue("sendsys_id_" + String.valueOf(lastId + 1), "sys_data:" + sysData + ";run_data:" + runData + ";http_data:" + httpData + ";perf_data:" + perfData);
            }
        } else {
            instance.store.putValue("sendQueuesys", "sendsys_id_1");
            instance.store.putValue("sendsys_id_1", "sys_data:" + sysData + ";run_data:" + runData + ";http_data:" + httpData + ";perf_data:" + perfData);
        }

    }

    /**
     * 当存入单条数据失败，且单条数据条数超过缓存值，则将第一条数据删除，后面的数据依次往前补,最后添加上新添加的数据
     */
    final void saveCrashData(Context context) {
        Logger.debug("--saveCrashDataToFile--");
        // Same scheme for crash records, under "sendQueuecrash" with "sendcrash_id_" keys, read
        // back by CrashQueueResendThread.
        String allSendQueue = instance.store.getValue("sendQueuecrash");
        if (allSendQueue != null && !allSendQueue.equals("")) {
            Logger.debug(allSendQueue);
            String[] queueIds = allSendQueue.split(",");
            String[] last_ids_temp = queueIds[queueIds.length - 1].split("_");
            int lastId = Integer.parseInt(last_ids_temp[last_ids_temp.length - 1]);
            if (queueIds.length > 50) {
                String[] first_ids_temp = queueIds[0].split("_");
                int firstId = Integer.parseInt(first_ids_temp[first_ids_temp.length - 1]);
                instance.store.removeValue("sendcrash_id_" + String.valueOf(firstId));
                allSendQueue = allSendQueue + "," + "sendcrash_id_" + String.valueOf(lastId + 1) + "";
                allSendQueue = allSendQueue.replace("sendcrash_id_" + String.valueOf(firstId) + ",", "");
                instance.store.putValue("sendQueuecrash", allSendQueue);
                instance.store.putValue("sendcrash_id_" + String.valueOf(lastId + 1), "sys_data:" + sysData + ";crash_data:" + crashData);
            } else {
                allSendQueue = allSendQueue + "," + "sendcrash_id_" + String.valueOf(lastId + 1) + "";
                instance.store.putValue("sendQueuecrash", allSendQueue);
                instance.store.putValue("sendcrash_id_" + String.valueOf(lastId + 1), "sys_data:" + sysData + ";crash_data:" + crashData);
            }
        } else {
            instance.store.putValue("sendQueuecrash", "sendcrash_id_1");
            instance.store.putValue("sendcrash_id_1", "sys_data:" + sysData + ";crash_data:" + crashData);
        }

    }

    /**
     * 当存入单条数据失败，且单条数据条数超过缓存值，则将第一条数据删除，后面的数据依次往前补,最后添加上新添加的数据
     */
    final void saveCustomData(Context context) {
        Logger.debug("--saveCusDataToFile--");
        // Same scheme for custom events, under "sendQueuecus" with "sendcus_id_" keys, read back
        // by CustomDataQueueResendThread.
        String allSendQueue = instance.store.getValue("sendQueuecus");
        if (allSendQueue != null && !allSendQueue.equals("")) {
            Logger.debug(allSendQueue);
            String[] queueIds = allSendQueue.split(",");
            String[] last_ids_temp = queueIds[queueIds.length - 1].split("_");
            int lastId = Integer.parseInt(last_ids_temp[last_ids_temp.length - 1]);
            if (queueIds.length > 50) {
                String[] first_ids_temp = queueIds[0].split("_");
                int firstId = Integer.parseInt(first_ids_temp[first_ids_temp.length - 1]);
                instance.store.removeValue("sendcus_id_" + String.valueOf(firstId));
                allSendQueue = allSendQueue + "," + "sendcus_id_" + String.valueOf(lastId + 1) + "";
                allSendQueue = allSendQueue.replace("sendcus_id_" + String.valueOf(firstId) + ",", "");
                instance.store.putValue("sendQueuecus", allSendQueue);
                instance.store.putValue("sendcus_id_" + String.valueOf(lastId + 1), "sys_data:" + sysData + ";custom_data:" + customData);
            } else {
                allSendQueue = allSendQueue + "," + "sendcus_id_" + String.valueOf(lastId + 1) + "";
                instance.store.putValue("sendQueuecus", allSendQueue);
                instance.store.putValue("sendcus_id_" + String.valueOf(lastId + 1), "sys_data:" + sysData + ";custom_data:" + customData);
            }
        } else {
            instance.store.putValue("sendQueuecus", "sendcus_id_1");
            instance.store.putValue("sendcus_id_1", "sys_data:" + sysData + ";custom_data:" + customData);
        }

    }

    /**
     * 读取内存信息
     */
    final void readMemoryInfo(final Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // availMem is only logged; the stored total comes from /proc/meminfo.
        manager.getMemoryInfo(info);
        // 然后info.availMem就是当前可用内存
        Logger.debug(android.text.format.Formatter.formatFileSize(context, info.availMem));
        // 读取系统总内存
        long total = 0;
        long available = 0;
        String str1 = "/proc/meminfo";
        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            // The first two lines of /proc/meminfo are MemTotal and MemFree in kB, so index 1
            // after a whitespace split is the number.
            String memTotal = localBufferedReader.readLine();
            String memFree = localBufferedReader.readLine();
            Logger.debug(memTotal);
            Logger.debug(memFree);
            total = Integer.valueOf(memTotal.split("\\s+")[1]).intValue() * 1024L;
            available = Integer.valueOf(memFree.split("\\s+")[1]).intValue() * 1024L;
            localBufferedReader.close();
        } catch (IOException e) {
        }
        // Multiplying by 1024 and dividing back gives kB text: "MemTotal: 2048000 kB" yields
        // "2048000", and a read failure leaves "0".
        String strtotalmemory = total / 1024 + "";
        Logger.debug("总内存：" + strtotalmemory);
        totalMemory = strtotalmemory;
        Logger.debug("可用内存：" + android.text.format.Formatter.formatFileSize(context, available));
    }

    private void registerSignalListener(Context context) {
        TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        signalListener = new SignalListener(this);
        // Registered with the event mask shown; unregisterSignalListener later passes 0 to stop
        // updates.
        telephonyMgr.listen(signalListener, 256);
    }

    private static void unregisterSignalListener(Context context) {
        TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Does nothing when no listener is registered, so a second session end skips it.
        if (instance.signalListener != null) {
            telephonyMgr.listen(instance.signalListener, 0);
            instance.signalListener = null;
        }
    }

    private String getResolution(Context context) {
        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowMgr.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // Up to API 13 the size comes from getMetrics; later levels parse Display.toString()
        // first.
        if (android.os.Build.VERSION.SDK_INT <= 13) {
            display.getMetrics(dm);
            resolution = dm.widthPixels + "x" + dm.heightPixels;
            Logger.debug("version <= 13" + "宽：" + dm.widthPixels + "，" + "高：" + dm.heightPixels);
        } else {
            String info = display.toString();
            Logger.debug("info:" + info);
            if (info.contains("real")) {
                // Takes the third comma-separated field, so a field such as " real 720 x 1280"
                // becomes "720x1280". If that field lacks "real", resolution keeps its previous
                // value.
                String itemInfo = info.split(",")[2];
                if (itemInfo.contains("real")) {
                    resolution = itemInfo.replace("real", "").replace(" ", "");
                }
            } else {
                display.getMetrics(dm);
                resolution = dm.widthPixels + "x" + dm.heightPixels;
            }
        }
        return resolution;
    }

    /**
     * 返回手机商标和型号
     *
     * @return
     */
    public String getDeviceModel() {
        String phoneModel = android.os.Build.MODEL;
        String factory = android.os.Build.MANUFACTURER;
        // Manufacturer and model are joined with no separator.
        return factory + phoneModel;
    }

    /**
     * 替换最后一个页面的名称
     *
     * @param activityName
     */
    public void updatePageName(String activityName) {
        // Needs at least one complete triple; the last page's name sits at size - 3, for example
        // index 3 when six entries are buffered.
        if (activityName == null || activityName.equals("") || pageLog == null || pageLog.size() <= 2) {
            return;
        }
        pageLog.set(pageLog.size() - 3, activityName);
    }

    /**
     * 获取系统版本
     *
     * @return
     */
    public String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取本机Ip
     *
     * @return
     */
    public String getLocalIp() {
        String ipAddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            for (; en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = intf
                        .getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    // Returns the first address that is neither loopback nor link-local; there is
                    // no address-family filter, so it can be IPv6.
                    if (!inetAddress.isLoopbackAddress()
                            && !inetAddress.isLinkLocalAddress()) {
                        ipAddress = inetAddress.getHostAddress().toString();
                        return ipAddress;
                    }
                }
            }
        } catch (SocketException ex) {
            Logger.debug("SocketException:" + ex.getMessage());
        }
        return ipAddress;
    }

    /**
     * 获取当前运营商，需要读取手机状态权限
     *
     * @param context
     * @return
     */
    public String getOperator(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String strProvidersName = "其他";
        // Subscriber-ID prefixes map to carrier labels; a null ID or an unlisted prefix keeps the
        // default label.
        String iMsi = telManager.getSubscriberId();
        if (iMsi != null) {
            if (iMsi.startsWith("46000") || iMsi.startsWith("46002")) {
                strProvidersName = "移动";
            } else if (iMsi.startsWith("46001")) {
                strProvidersName = "联通";
            } else if (iMsi.startsWith("46003")) {
                strProvidersName = "电信";
            } else {
                strProvidersName = "其他";
            }
        } else {
            strProvidersName = "其他";
        }
        return strProvidersName;
    }

    public LocalConfigStore getStore() {
        return store;
    }

    /**
     * 获取手机唯一标识IMEI，获取不到时取ANDROID_ID，仍为空时为“-”
     *
     * @param mBaseApplication
     * @return
     */
    public String getDeviceId(Context mBaseApplication) {
        TelephonyManager telManager = (TelephonyManager) mBaseApplication.getSystemService(Context.TELEPHONY_SERVICE);
        String strSid = "";
        try {
            strSid = telManager.getDeviceId();
        } catch (Exception e) {
            Logger.error(mBaseApplication, e.getMessage());
            strSid = "";
        }
        // With the "-" fallback the result is never empty, which lets initDeviceInfo run its block
        // only once.
        if (strSid == null || strSid.equals("")) {
            String AndroidDeviceId = Settings.Secure.getString(mBaseApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
            strSid = AndroidDeviceId;
        }
        if (strSid == null || strSid.equals("")) {
            strSid = "-";
        }
        return strSid;
    }

    /**
     * 获取Activity名称
     *
     * @param activity
     * @return
     */
    public String getActivityName(Context activity) {
        String name = "";
        try {
            // Any exception leaves the name empty.
            name = activity.getClass().getCanonicalName();
        } catch (Exception e) {
            System.err.println("getActivityNamegetActivityNamegetActivityName");
        }
        return name;
    }

    /**
     * 获得应用版本
     *
     * @param context
     * @return
     */
    public String getVersionName(Context context) {
        // Any lookup failure leaves the version empty.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(),
                    0).versionName;
        } catch (Exception e) {

        }
        return versionName;
    }

    /**
     * 表明是否已连接网络，已连接时记录联网类型
     *
     * @return
     */
    public boolean isNetworkConnected() {
        boolean bHasConnect = false;
        // 获得网络连接服务
        ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cwjManager != null) {
            NetworkInfo[] info = cwjManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        bHasConnect = true;
                        networkType = info[i].getTypeName();
                        break;
                    }
                }
            }
        }
        return bHasConnect;
    }

    /**
     * 获取本机IP
     *
     * @param context
     * @return
     */
    public String getUserIp(Context context) {
        String ipAddress = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // With Wi-Fi on, a nonzero address goes through intToIp; a zero address, or Wi-Fi off,
            // falls back to getLocalIp. Any exception leaves "".
            if (wifiManager.isWifiEnabled()) {
                int ipAddressInt = wifiManager.getConnectionInfo().getIpAddress();
                Logger.debug("getUserIp:=intToIp=ipAddress=" + ipAddressInt);
                if (ipAddressInt == 0) {
                    ipAddress = getLocalIp();
                } else {
                    ipAddress = intToIp(ipAddressInt);
                }
                Logger.debug("getUserIp:=intToIp=" + ipAddress);
            } else {
                ipAddress = getLocalIp();
                Logger.debug("getUserIp:=getLocalIpAddress=" + ipAddress);
            }
        } catch (Exception e) {
            System.err.println("getUserIp");
        }
        Logger.debug("getUserIp:" + ipAddress);
        return ipAddress;
    }
}
