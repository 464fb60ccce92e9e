/*
 * Collects app analytics and performance data on Android, then uploads it or queues it in a
 * LocalConfigStore for later. One shared instance is set up by init, which fills the cache with
 * app, device and network values. onResume and onPause track pages and sessions, and the record
 * methods gather custom events in memory. sendData builds payloads from the cache and uploads them
 * through StatisticsUploader. Offline or after a failed upload, it saves each kind into a capped,
 * keyed queue, and onResume hands these queues to sender threads when a network is available.
 */
package com.mivaro.statistics.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.mivaro.maa.MaaConfig;
import com.mivaro.maa.MaaContext;
import com.mivaro.maa.core.MaaManager;
import com.mivaro.maa.utils.HookUtils;
import com.mivaro.statistics.StatisticsProcessor;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.upload.StatisticsUploader;
import com.mivaro.util.LocalConfigStore;
import com.mivaro.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsService
{
  /**
   * Set by onResume to a signal-strength listener and cleared by sendAll(2) once listening stops.
   * Because it is static, one listener is tracked per process.
   */
  private static PhoneStateListener phoneStateListener;
  /**
   * Created by getInstance on first use; sendAll(2) clears monitorTask through this reference.
   */
  private static StatisticsService instance;
  private static final String TAG = StatisticsService.class.getSimpleName();
  /**
   * Filled outside this file; saveRunData averages its entries into run_data at session end and
   * then clears it.
   */
  public static List<RunData> runDataList = new ArrayList<RunData>();
  public static String lastValue = "";
  /**
   * RSSI text written by collectWifiStrength; it keeps its previous value when reading fails.
   */
  public static String wifiStrength = "";
  public static boolean enabled = true;
  /**
   * JSON-style SA event text built by buildSysData; it is empty when no event keys are cached,
   * which stops saveSaData from queuing an SA payload.
   */
  private String typeData;
  /**
   * These two fields are built by buildBsData and queued unchanged by saveSaData.
   */
  private String bsSysData;
  private String bsTypeData;
  /**
   * Stored JSON of voice file paths, copied from the cache by buildSysData and handed back to
   * cleanVoiceFiles after a successful common upload.
   */
  private String voicePath;
  /**
   * Monitor system row from buildMonitorSysData; every queued monitor, crash, DNS and custom entry
   * is prefixed with it.
   */
  private String sysData;
  /**
   * run_data as read by sendData; appendPagesToCrashData copies some of its fields into the crash
   * row.
   */
  private String runData;
  private String dnsData;
  private String crashData;
  private String httpData;
  private String perfData;
  private String customData;
  /**
   * Custom records joined by "#@#". recordCustomData appends to it, and dropSentData removes the
   * front part that a send took.
   */
  String customDataCache;
  /**
   * Filled by recordBsCustomData and read by buildBsData; resetCache and the offline path of
   * sendData empty it.
   */
  private String bsCustomDataCache;
  /**
   * Name passed to onPause, or the activity class name when none is passed.
   */
  private String previousPage;
  private MonitorTask monitorTask;
  /**
   * Created by init. onResume offers "time@activity" entries, and appendPagesToCrashData reads
   * them into the crash row.
   */
  private MessageQueue<String> pageQueue;
  /**
   * Total PSS of this process in kB, from collectAppMemory.
   */
  float appMemory;
  private Thread cpuRateThread;
  /**
   * Set by init from the IMSI prefix: -1 without a subscriber id, 1, 2 or 3 for the three known
   * prefixes, and unchanged for any other prefix.
   */
  int providerMark;
  // "" until init or a connectivity change sets it, so HttpInformationEntry can compare it
  public String connectType = "";
  private MonitorCallback monitorCallback;
  private Timer timer;
  private TimerTask timerTask;
  private ConnBroadcastReceiver connReceiver;
  private PackageManager packageManager;
  private WindowManager windowManager;
  private TelephonyManager telephonyManager;
  ActivityManager activityManager;
  private WifiManager wifiManager;
  public Context context;
  /**
   * Created by init; nearly every method reads or writes it, so init must run before them.
   */
  LocalConfigStore cache;
  /**
   * MemTotal from /proc/meminfo as text in kB, or "0" when the file could not be read.
   */
  String totalMemory;
  /**
   * Counts IPCC and DNSHK custom records; resetIpcCount sets it back to 0.
   */
  int ipcCount;
  StatisticsUploader dataUploader;
  private String saSysData;
  /**
   * Custom records kept since the last reset; above 100, recordCustomData starts a custom-data
   * send.
   */
  int customCount = 0;
  /**
   * BS custom records since the last reset; above 50, recordBsCustomData calls sendAll(1).
   */
  private int customEventCount = 0;
  int sendCount = 0;
  /**
   * Set true when onResume opens a session and false by sendAll(2).
   */
  boolean active = true;
  /**
   * True until onResume handles its first call. markFirstResume sets it again so that the next
   * resume resets the hooks and may start a new session id.
   */
  boolean firstResume = true;
  String startTime = "";
  String extraInfo = "";
  private String platform = "android";
  private String deviceId = "";
  /**
   * Sequence number written into each onPause page record; it is reset to 1 when onResume starts a
   * new session id.
   */
  private int pageSeq = 1;
  /**
   * Written into the rows built by buildSysInfo and buildMonitorSysData.
   */
  private String sdkVersion = "1.1.7";
  /**
   * Stored in the cache under landType by init and read back by buildSysData.
   */
  private String landType = "G";
  /**
   * Empty outside a session. onResume runs its session-start block only while this is empty, and
   * resetCache clears it after a type-2 send.
   */
  private String sessionStartTime = "";
  // type passed to the last sendAll call; 2 also clears the session state
  private int sendTypeCode = 1;
  // upload results of the current sendData: SA payload first, BS payload second
  private boolean[] businessSent = new boolean[2];
  /**
   * Copy of the cached url mode, refreshed in onResume and sendData and passed to every upload
   * call.
   */
  String url = "0";
  private String timeData = "";
  private int logLevel = 2;
  /**
   * The three sample rates are percentages. A record is kept when a random int in 0..99 is below
   * the rate, so 60 keeps about 60 of 100 records, 100 keeps all and 0 keeps none.
   */
  private int httpSuccessSampleRate = 60;
  private int httpErrorSampleRate = 30;
  private int customSampleRate = 100;
  /**
   * Updated only by setIpAddress, alongside the cached ip.
   */
  private String ipAddress = "0.0.0.0";
  /**
   * Number of paths left in the stored voicePath JSON after the last cleanVoiceFiles call.
   */
  int voiceFileCount = 0;
  int maxCacheSize = 20;
  private boolean paused = false;
  private long sessionTimeout = 180000L;
  /**
   * Creation time of the service in millis, set by the constructor.
   */
  long startTimeMillis = 0L;
  /**
   * onResume compares against this: a first resume more than 30000 ms later starts a new session
   * id.
   */
  long lastPauseTime = 0L;
  private Encryptor encryptor = new Encryptor();
  /**
   * Triples of page name, active flag and resume time, added by onResume and consumed by onPause.
   */
  private List<String> pageStack;
  /**
   * Used only by appendPagesToCrashData, which expects it to be empty on entry and empties it
   * before returning.
   */
  private StringBuilder builder;

  /**
   * Private, so getInstance is the only way to get the service. The context, cache and system
   * managers stay null until init.
   */
  private StatisticsService()
  {
    this.encryptor.init();
    this.pageStack = new ArrayList<String>();
    this.builder = new StringBuilder(100);
    this.startTimeMillis = System.currentTimeMillis();
  }

  /**
   * Takes and clears both request lists, each under its own lock, so entries added while
   * formatting wait for the next send. Each entry is kept by random sampling, written as
   * pipe-separated fields and joined to the rest by "#@#". The result is also appended to the
   * cached http_data and returned to sendData.
   */
  private String collectHttpData()
  {
    List<HttpInformationEntry> httpEntryList;

    synchronized (SNInstrumentation.mHttpInfoList) {
      httpEntryList = new ArrayList(SNInstrumentation.mHttpInfoList);
      SNInstrumentation.mHttpInfoList.clear();
    }

    List<HttpInformationEntry> rHttpEntryList;
    synchronized (SNInstrumentation.mRHttpInfoList)
    {
      rHttpEntryList = new ArrayList(SNInstrumentation.mRHttpInfoList);
      SNInstrumentation.mRHttpInfoList.clear();
    }
    this.httpData = "";
    StringBuffer buffer = new StringBuffer(200);
    for (HttpInformationEntry entry : httpEntryList) {
      // nextInt(100) yields 0..99, so with httpSuccessSampleRate 60 an entry survives when the
      // draw is 0 to 59.
      int randow = new Random().nextInt(100);
      if (randow < this.httpSuccessSampleRate) {
        // The start time uses the 17-digit formatTime pattern, and the "||" after the status code
        // leaves one field empty in every record.
        buffer.append("#@#").append(formatTime(entry.getStartTime())).append("|").append(entry.getRequestHostUrl()).append("|").append(entry.getSignalStrength()).append("|").append(entry.getStatusCode()).append("||").append(entry.getRequestTime()).append("|").append(entry.getResponseLength()).append("|").append(entry.getResponseHead()).append("|").append(entry.getExceptionCode()).append("|").append(entry.getMaaFast()).append("|").append(entry.getExceptionName()).append("|").append(entry.getExceptionInfo());
      }
    }

    for (HttpInformationEntry entry : rHttpEntryList) {
      int randow = new Random().nextInt(100);
      // The second list uses the error sample rate but the same record layout.
      if (randow < this.httpErrorSampleRate) {
        buffer.append("#@#").append(formatTime(entry.getStartTime())).append("|").append(entry.getRequestHostUrl()).append("|").append(entry.getSignalStrength()).append("|").append(entry.getStatusCode()).append("||").append(entry.getRequestTime()).append("|").append(entry.getResponseLength()).append("|").append(entry.getResponseHead()).append("|").append(entry.getExceptionCode()).append("|").append(entry.getMaaFast()).append("|").append(entry.getExceptionName()).append("|").append(entry.getExceptionInfo());
      }
    }

    this.httpData = buffer.toString();
    // Every record starts with "#@#", so the first three characters are cut: "#@#a#@#b" becomes
    // "a#@#b". An empty buffer stays "".
    if ((this.httpData != null) && (this.httpData.length() > 3)) {
      this.httpData = this.httpData.substring(3, this.httpData.length());
    }
    this.cache.appendValue("http_data", this.httpData);
    return this.httpData;
  }

  /**
   * Always clears the per-send event keys and the BS custom cache, and removes the records taken by
   * the current send from the custom cache. Only after type 2 does it also
   * clear useinfo, the page stack, the session start and deviceId.
   */
  private void resetCache()
  {
    // These are the per-send event keys that buildSysData reads into saSysData and typeData.
    this.cache.removeValue("search");
    this.cache.removeValue("page");
    this.cache.removeValue("register");
    this.cache.removeValue("order");
    this.cache.removeValue("customevent");
    this.cache.removeValue("adSource");
    this.cache.removeValue("voiceinfo");
    this.bsCustomDataCache = "";
    this.customDataCache = dropSentData(this.customDataCache, this.customData);
    if (this.sendTypeCode == 2) {
      this.pageStack.clear();
      this.sessionStartTime = "";
      this.deviceId = "";
      this.cache.removeValue("useinfo");
    }
  }

  /**
   * Returns whether a network is connected or connecting. As a side effect it sets the connectType
   * field, not the cache: UNKNOWN first, then a class from the active network. onResume and
   * sendData call it only for the boolean, but each call still overwrites the field.
   */
  final boolean isNetworkAvailable()
  {
    this.connectType = NetworkType.UNKNOWN;
    try {
      NetworkInfo activeNetworkInfo = ((ConnectivityManager)this.context.getSystemService("connectivity")).getActiveNetworkInfo();
      if ((activeNetworkInfo != null) && (activeNetworkInfo.isConnectedOrConnecting())) {
        // In ConnectivityManager, type 0 is mobile and 1 is Wi-Fi. Mobile subtypes are
        // TelephonyManager network type codes grouped into 2G, 3G and 4G, where 13 is LTE.
        switch (activeNetworkInfo.getType()) {
          // Every inner case returns, so a mobile network does not fall through to the Wi-Fi case.
          case 0:
            switch (activeNetworkInfo.getSubtype()) {
              case 1:
              case 2:
              case 4:
              case 7:
              case 11:
                this.connectType = NetworkType.G2;
                return true;
              case 3:
              case 5:
              case 6:
              case 8:
              case 9:
              case 10:
              case 12:
              case 14:
              case 15:
                this.connectType = NetworkType.G3;
                return true;
              case 13:
                this.connectType = NetworkType.G4;
                return true;
              default:
                this.connectType = NetworkType.OTHER;
                return true;
            }
          case 1:
            this.connectType = NetworkType.WIFI;
            break;
          default:
            this.connectType = NetworkType.OTHER;
            break;
        }
        return true;
      }
    } catch (SecurityException ex) {
      Logger.log("\u6743\u9650\u9519\u8bef\uff0c\u8bf7\u6dfb\u52a0\u6743\u9650android.permission.ACCESS_NETWORK_STATE");
    } catch (Exception ex) {
      Logger.log("\u83b7\u53d6\u7f51\u7edc\u72b6\u6001\u53d1\u9001\u5f02\u5e38");
    }
    // Reached without an active network, or after a permission or other exception; connectType is
    // then UNKNOWN.
    return false;
  }

  /**
   * Returns "" when offline, otherwise the class set by isNetworkAvailable. init and
   * ConnBroadcastReceiver store the result in the cache for the system rows.
   */
  final String getConnectType()
  {
    return isNetworkAvailable() ? this.connectType : "";
  }

  // appends the queued page visits to the crash data
  private void appendPagesToCrashData()
  {
    // Runs only when there is crash data and at least one queued page; otherwise crashData is left
    // as it was.
    if ((this.crashData != null) && (!this.crashData.equals("")) && (!this.pageQueue.isEmpty())) {
      // The text of getAll() is taken as "[a, b]". substring(1) drops "[", splitting on ", "
      // yields the entries, and the last entry loses its "]" below.
      String[] pages = this.pageQueue.getAll().toString().substring(1).split("\\, ");
      if ((pages != null) && (pages.length > 0)) {
        for (int i = 0; i < pages.length; i++) {
          if (i == pages.length - 1) {
            pages[i] = pages[i].substring(0, pages[i].length() - 1);
          }
          this.builder.append(";").append(pages[i]);
        }
      }
      // The pages were joined as ";a;b", and substring(1) drops the leading ";". This relies on
      // builder being empty on entry.
      String pageData = this.builder.toString().substring(1);
      this.builder.setLength(0);
      this.builder.append(this.crashData);
      // run_data from saveRunData has seven fields, or two for an empty run because split drops
      // trailing empties. Seven fields contribute field 0 plus fields 3 to 6 (start, cpu, memory,
      // page, duration); two fields contribute the start and "||||".
      String[] runFields = this.runData.split("\\|");
      Logger.log("--activity-run_data-" + this.runData + " length=" + runFields.length);
      if ((runFields != null) && (runFields.length > 0)) {
        this.builder.append("|").append(runFields[0]);
        if (runFields.length > 2) {
          for (int i = 3; i < runFields.length; i++) {
            this.builder.append("|").append(runFields[i]);
          }
        } else {
          this.builder.append("||||");
        }
      }
      // The row ends as crashData|runStart|...|pages joined by ";", and builder is emptied again
      // for the next call.
      this.builder.append("|").append(pageData);
      this.crashData = this.builder.toString();
      this.builder.setLength(0);
    }
    Logger.log("--activity-crash_data-" + this.crashData);
  }

  // "true" (maybe followed by a line break) is the collectors' success answer
  static boolean isSent(String response)
  {
    return response != null && response.trim().equals("true");
  }

  // records of one kind are joined by "#@#"
  private static String appendCacheData(String current, String record)
  {
    return TextUtils.isEmpty(current) ? record : current + "#@#" + record;
  }

  // removes the records taken by a send from the front of the cache; later records stay
  private static String dropSentData(String current, String sent)
  {
    // For the cache "a#@#b#@#c" and sent "a#@#b", the rest "#@#c" loses its separator and "c"
    // remains. If nothing was sent, or the cache no longer starts with the sent text, the cache is
    // returned unchanged.
    if (TextUtils.isEmpty(sent) || current == null || !current.startsWith(sent)) {
      return current;
    }
    String rest = current.substring(sent.length());
    return rest.startsWith("#@#") ? rest.substring(3) : rest;
  }

  /**
   * Creates the instance on the first call and returns the same object afterwards.
   */
  public static StatisticsService getInstance()
  {
    if (instance == null) {
      instance = new StatisticsService();
    }
    return instance;
  }

  /**
   * Renders millis as a 17-digit yyyyMMddHHmmssSSS string in the default time zone.
   */
  private static String formatTime(long time)
  {
    return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(Long.valueOf(time)).toString();
  }

  /**
   * Gives the type letter stored with a map value: B for Boolean, T for Calendar, D for any
   * Number, and S for strings and everything else.
   */
  private static String getValueType(Object value)
  {
    String type = "S";
    if (value instanceof String) {
      type = "S";
    } else if (value instanceof Boolean) {
      type = "B";
    } else if (value instanceof Calendar) {
      type = "T";
    } else if (value instanceof Number) {
      type = "D";
    }
    return type;
  }

  /**
   * Turns a custom value into the text stored after its name. Strings are kept, or Base64-encoded
   * when the type is ERROR in any letter case, and numbers use their string form. A HashMap
   * becomes key:value:letter parts joined by "#$#"; for example {"n":5} gives "n:5:D". Any other
   * value gives "".
   */
  private static String formatCustomValue(Object value, String type)
  {
    StringBuffer buffer = new StringBuffer(100);
    String result;
    if (value instanceof String) {
      result = (String)value;
      if (type.equalsIgnoreCase("ERROR")) {
        // Base64 flag 0 is DEFAULT, which can insert line breaks into the encoded text.
        result = Base64.encodeToString(result.getBytes(), 0);
      }
    } else if (value instanceof Number) {
      result = String.valueOf(value);
    } else {
      if (value instanceof HashMap) {
        Map map = (HashMap)value;
        for (Object key : map.keySet()) {
          // Entries with a String key and a non-Calendar value take this branch; every other entry
          // is handled below as a Calendar value.
          if ((key instanceof String) && (!(map.get(key) instanceof Calendar))) {
            if (type.equalsIgnoreCase("ERROR")) {
              buffer.append("#$#").append((String)key).append(":").append(Base64.encodeToString(String.valueOf(map.get(key)).getBytes(), 0)).append(":").append(getValueType(map.get(key)));
              continue;
            }
            buffer.append("#$#").append((String)key).append(":").append(map.get(key)).append(":").append(getValueType(map.get(key)));
            continue;
          }
          // Calendar values are written with the same 17-digit pattern as formatTime and tagged T.
          Calendar calendar = (Calendar)map.get(key);
          StringBuffer keyBuffer = buffer.append("#$#").append((String)key).append(":");
          long timeInMillis = calendar.getTimeInMillis();
          keyBuffer.append(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(Long.valueOf(timeInMillis)).toString()).append(":").append(getValueType(map.get(key)));
        }
        result = buffer.toString();
        // Drops the leading "#$#"; an empty map gives "".
        if (result.length() != 0) {
          result = result.substring(3, result.length());
        }
        return result;
      }
      Logger.log("\u672a\u77e5\u6570\u636e\u7c7b\u578b\u8fc7\u6ee4\u7edf\u8ba1");
      result = "";
    }
    return result;
  }

  /**
   * Reads the first two lines of /proc/meminfo, which are MemTotal and MemFree in kB. The total is
   * stored in kB as text, and the free amount is turned into bytes only so that it can be logged.
   */
  static void collectSystemMemory(StatisticsService service, Context context)
  {
    if (service.activityManager == null) {
      service.activityManager = (ActivityManager)service.context.getSystemService("activity");
    }
    ActivityManager manager = service.activityManager;
    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
    manager.getMemoryInfo(info);
    Logger.log("---getSystemMemory called---availMem=" + Formatter.formatFileSize(context, info.availMem));
    long freeMemory = 0L;
    long totalMemory = 0L;
    try {
      FileReader fileReader = new FileReader("/proc/meminfo");
      BufferedReader reader = new BufferedReader(fileReader, 8192);
      String totalLine = reader.readLine();
      String freeLine = reader.readLine();
      Logger.log(totalLine);
      Logger.log(freeLine);
      // "MemTotal:  2048000 kB" splits on whitespace into three parts, and part 1 is 2048000.
      totalMemory = Long.valueOf(totalLine.split("\\s+")[1]);
      freeMemory = (long)Integer.valueOf(freeLine.split("\\s+")[1]).intValue() * 1024;
      reader.close();
    } catch (IOException ex) {
    }
    // An IOException leaves both values at 0, so totalMemory becomes "0".
    service.totalMemory = totalMemory < 0L ? "-1" : String.valueOf(totalMemory);
    String freeSize = Formatter.formatFileSize(context, freeMemory);
    Logger.log("---getSystemMemory called---\u603b\u5185\u5b58:" + service.totalMemory + ", \u53ef\u7528\u5185\u5b58:" + freeSize);
  }

  public static void setDebug(boolean debug)
  {
    Logger.debugEnabled = debug;
  }

  /**
   * Stores this process's total PSS, which Debug.MemoryInfo reports in kB.
   */
  static void collectAppMemory(StatisticsService service)
  {
    Debug.MemoryInfo info = new Debug.MemoryInfo();
    Debug.getMemoryInfo(info);
    service.appMemory = info.getTotalPss();
    Logger.log("---getAppMemory called---appMemory=" + service.appMemory);
  }

  /**
   * Static bridge for other classes; the data is queued as a custom entry with the current sysData
   * prefix.
   */
  static void saveCustomData(StatisticsService service, String data)
  {
    service.saveCustomDataToFile(data);
  }

  /**
   * A process missing from the list counts as not in background.
   */
  static boolean isAppInBackground(Context context)
  {
    for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager)context.getSystemService("activity")).getRunningAppProcesses()) {
      if (info.processName.equals(context.getPackageName())) {
        // Only IMPORTANCE_BACKGROUND counts as background; any other importance returns false.
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
      }
    }
    return false;
  }

  /**
   * Uses the class of the passed context, so an Activity gives its full class name; returns "" if
   * that throws.
   */
  private static String getActivityName(Context context)
  {
    String name = "";
    try {
      name = context.getClass().getCanonicalName();
    } catch (Exception ex) {
      System.err.println("getActivityNamegetActivityNamegetActivityName");
    }
    return name;
  }

  /**
   * Stores the RSSI of the current Wi-Fi connection, in dBm, as text in the static wifiStrength.
   */
  static void collectWifiStrength(StatisticsService service)
  {
    try {
      WifiInfo connectionInfo = service.getWifiManager().getConnectionInfo();
      wifiStrength = String.valueOf(connectionInfo.getRssi());
      Logger.log("---getWifiStrength called---strength=" + wifiStrength);
    } catch (Exception ex) {
      Logger.log("getwifistrenth=" + ex.toString());
    }
  }

  /**
   * Static bridge to cleanVoiceFiles, taking a JSON object whose keys name the entries to delete.
   */
  static void removeVoiceFiles(StatisticsService service, String filePaths)
  {
    service.cleanVoiceFiles(filePaths);
  }

  /**
   * Tries the telephony device id, then the android_id setting, and finally "-". The android_id is
   * written to the cache in every case, so this must run after init has created the cache.
   */
  private String getDeviceId(Context context) {
    TelephonyManager telManger = getTelephonyManager();
    String id = "";
    try {
      id = telManger.getDeviceId();
    }
    catch (Exception ex) {
      Logger.error(context, ex.getMessage());
    }
    if ((id == null) || (id.equals(""))) {
      id = Settings.Secure.getString(context.getContentResolver(), "android_id");
      this.cache.putValue("androidID", id);
    }
    if ((id == null) || (id.equals("")))
      id = "-";
    String androidID = Settings.Secure.getString(context.getContentResolver(), "android_id");
    this.cache.putValue("androidID", androidID);
    return id;
  }

  /**
   * Averages CPU rate, memory rate and duration over runDataList, caches one run_data row and
   * clears the list. With entries, the row is start|start|end|cpu%|mem%|lastPage|avgDuration; for
   * example, CPU rates 10 and 20 give "15.0%". With no entries it is start|end||||, which
   * appendPagesToCrashData treats as the two-field case.
   */
  private void saveRunData(String endTime)
  {
    StringBuffer buffer = new StringBuffer(100);
    int size = runDataList.size();
    float sumMem = 0.0F;
    float sumCpu = 0.0F;
    String pageName = "";
    float sumTime = 0.0F;
    for (RunData item : runDataList) {
      sumCpu += item.getCpuRate();
      sumMem += item.getMemoryRate();
      sumTime += item.getDuration();
      pageName = item.getPage();
    }
    if (runDataList.size() == 0) {
      buffer.append(this.sessionStartTime).append("|").append(endTime).append("||||");
      this.cache.putValue("run_data", buffer.toString());
    } else {
      buffer.append(this.sessionStartTime).append("|").append(this.sessionStartTime).append("|").append(endTime).append("|").append(sumCpu / size).append("%|").append(sumMem / size).append("%|").append(pageName).append("|").append(sumTime / size);
      this.cache.putValue("run_data", buffer.toString());
    }
    runDataList.clear();
  }

  /**
   * Queues a payload of sys_data plus custom_data under a key sendcus_id_N, and keeps the ordered
   * key names as a comma list under sendQueuecus. Empty data is ignored. The SA, monitor, crash
   * and DNS queues use the same scheme with their own key names.
   */
  private void saveCustomDataToFile(String data)
  {
    Logger.log("--saveCusDataToFile--");
    if (!TextUtils.isEmpty(data)) {
      String sendQueueids = this.cache.getValue("sendQueuecus");
      StringBuffer sendBuffer = new StringBuffer(200);
      sendBuffer.append("sys_data:").append(this.sysData).append("!@!custom_data:").append(data);
      // N is the last key's number plus one: "sendcus_id_4,sendcus_id_5" gives sendcus_id_6.
      if ((sendQueueids != null) && (!sendQueueids.equals(""))) {
        Logger.log(sendQueueids);
        try {
          String[] sendQueueidsArray = sendQueueids.split(",");
          String[] sendQueueidArray = sendQueueidsArray[(sendQueueidsArray.length - 1)].split("_");
          int lastSendQueueid = Integer.parseInt(sendQueueidArray[(sendQueueidArray.length - 1)]);
          // With more than 50 keys, the oldest entry is removed and its name is cut from the list
          // before the new one is added, so a full list holds 51 keys.
          if (sendQueueidsArray.length > 50) {
            String[] firstSendQueueidArray = sendQueueidsArray[0].split("_");
            int firstSendQueueid = Integer.parseInt(firstSendQueueidArray[(firstSendQueueidArray.length - 1)]);
            this.cache.removeValue("sendcus_id_" + String.valueOf(firstSendQueueid));
            sendQueueids = new StringBuilder().append(sendQueueids).append(",sendcus_id_").append(String.valueOf(lastSendQueueid + 1)).toString()
                .replace("sendcus_id_" + String.valueOf(firstSendQueueid) + ",", "");
            this.cache.putValue("sendQueuecus", sendQueueids);
            this.cache.putValue("sendcus_id_" + String.valueOf(lastSendQueueid + 1), sendBuffer.toString());
          } else {
            sendQueueids = new StringBuilder().append(sendQueueids).append(",sendcus_id_").append(String.valueOf(lastSendQueueid + 1)).toString();
            this.cache.putValue("sendQueuecus", sendQueueids);
            this.cache.putValue("sendcus_id_" + String.valueOf(lastSendQueueid + 1), sendBuffer.toString());
          }
        } catch (Exception ex) {
          // If the list cannot be parsed, the whole list key is dropped; entries already stored
          // under their id keys are then no longer listed.
          this.cache.removeValue("sendQueuecus");
        }
      } else {
        // The first entry of an empty or missing list is number 1.
        this.cache.putValue("sendQueuecus", "sendcus_id_1");
        this.cache.putValue("sendcus_id_1", sendBuffer.toString());
      }
    }
  }

  /**
   * Deletes the files whose keys appear in filePaths and removes those keys from the stored
   * voicePath JSON, which maps keys to file paths. It then writes the JSON back and recounts
   * voiceFileCount. sendData passes the whole stored JSON after a successful common upload, so
   * every listed file is removed.
   */
  private void cleanVoiceFiles(String filePaths)
  {
    String paths = this.cache.getValue("voicePath");
    JSONObject jsonObj = null;
    try
    {
      jsonObj = new JSONObject(paths);
      JSONObject filePathsObj = new JSONObject(filePaths);
      Iterator<?> pathNames = filePathsObj.keys();
      while (pathNames.hasNext()) {
        String key = (String)pathNames.next();
        // A key missing from the stored JSON throws here and ends the loop; removals made before
        // it are still written back below.
        String path = jsonObj.getString(key);
        jsonObj.remove(key);
        File file = new File(path);
        if (file.exists())
          file.delete();
      }
    }catch (JSONException ex) {
      Logger.log("清理语音文件路径列表失败");
    }
    // When the stored JSON cannot be parsed, jsonObj stays null and the cache is not touched.
    if (jsonObj != null) {
      if (jsonObj.names() != null) {
        this.voiceFileCount = jsonObj.names().length();
      }
      else {
        this.voiceFileCount = 0;
      }
      this.cache.putValue("voicePath", jsonObj.toString());
    }
  }

  /**
   * These three getters fetch their system service on first use and reuse it; they need the
   * context from init.
   */
  private PackageManager getPackageManager()
  {
    if (this.packageManager == null) {
      this.packageManager = this.context.getPackageManager();
    }
    return this.packageManager;
  }

  private TelephonyManager getTelephonyManager()
  {
    if (this.telephonyManager == null) {
      this.telephonyManager = ((TelephonyManager)this.context.getSystemService("phone"));
    }
    return this.telephonyManager;
  }

  final WifiManager getWifiManager() {
    if (this.wifiManager == null) {
      this.wifiManager = ((WifiManager)this.context.getSystemService("wifi"));
    }
    return this.wifiManager;
  }

  /**
   * Sums the first seven counters of the aggregate cpu line in /proc/stat, in clock ticks with
   * idle time included, and returns 0 on any failure. The line starts with "cpu" and two spaces,
   * so toks[1] is empty and the counters begin at toks[2]. For "cpu  10 1 5 100 2 0 3" the result
   * is 121.
   */
  static long getTotalCpuTime()
  {
    long totalTime = 0L;
    try {
      BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
      String load = br.readLine();
      br.close();
      String[] toks = load.split(" ");
      if ((toks != null) && (toks.length > 8)) {
        long sum = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4]) + Long.parseLong(toks[5])
            + Long.parseLong(toks[6]) + Long.parseLong(toks[7]);
        totalTime = Long.parseLong(toks[8]) + sum;
      }
    } catch (Exception ex) {
    }
    Logger.log("---getTotalCpuTime called---\u7cfb\u7edf\u603bCPU\u4f7f\u7528\u65f6\u95f4:" + totalTime);
    return totalTime;
  }

  /**
   * Adds fields 14 to 17 of /proc/<pid>/stat, which hold this process's user and system time and
   * those of waited-for children, in clock ticks. With single-space splitting they sit at toks[13]
   * to toks[16] when the process name has no spaces; the values 5, 3, 0 and 0 give 8. Returns 0 on
   * failure.
   */
  static long getAppCpuTime()
  {
    long appTime = 0L;
    try {
      int pid = android.os.Process.myPid();
      BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat")), 1000);
      String load = br.readLine();
      br.close();
      String[] toks = load.split(" ");
      if ((toks != null) && (toks.length > 16)) {
        long sum = Long.parseLong(toks[13]) + Long.parseLong(toks[14]) + Long.parseLong(toks[15]);
        appTime = Long.parseLong(toks[16]) + sum;
      }
    } catch (Exception ex) {
    }
    Logger.log("---getAppCpuTime called---\u5e94\u7528\u5360\u7528\u7684CPU\u65f6\u95f4:" + appTime);
    return appTime;
  }

  /**
   * Application label, or "" on any failure.
   */
  private String getAppName() {
    String appName = "";
    try {
      appName = getPackageInfo(0).applicationInfo.loadLabel(getPackageManager()).toString();
    }
    catch (Exception localException) {
    }
    return appName;
  }

  /**
   * Reads the manifest meta-data value named here; flag 128 is GET_META_DATA. init falls back to
   * "11000" when this is empty or throws.
   */
  private String getChannel() {
    Object channelId = "";
    try {
      channelId = getPackageManager().getApplicationInfo(this.context.getPackageName(), 128).metaData.get("Suning_MobAd_CHANNEL");
    }
    catch (Exception localException)
    {
    }
    return channelId.toString();
  }

  static void resetIpcCount(StatisticsService service)
  {
    service.ipcCount = 0;
  }

  /**
   * versionName, or "" when the package info cannot be read. init and the user-type checks in
   * onResume compare it.
   */
  private String getVersionName() {
    String versionName = "";
    try {
      versionName = getPackageInfo(0).versionName;
    }
    catch (Exception localException) {
    }
    return versionName;
  }

  /**
   * When Wi-Fi is enabled the Wi-Fi address is used, with getLocalIp as the fallback when that
   * address is 0. Otherwise getLocalIp is used. Returns "" on failure.
   */
  private String getUserIp() {
    String ip = "";
    try {
      WifiManager wifi = getWifiManager();
      if (wifi.isWifiEnabled()) {
        int ipAddress = wifi.getConnectionInfo().getIpAddress();
        if (ipAddress == 0)
          ip = getLocalIp();
        else {
          // WifiInfo holds the first octet in the lowest byte, so the bytes are printed from low
          // to high.
          ip = new StringBuilder().append(ipAddress & 0xFF).append(".").append(ipAddress >> 8 & 0xFF).append(".").append(ipAddress >> 16 & 0xFF).append(".").append(ipAddress >> 24 & 0xFF).toString();
        }
        Logger.log(new StringBuilder().append("wifiIp=").append(ip).toString());
      } else {
        ip = getLocalIp();
        Logger.log(new StringBuilder().append("localIp=").append(ip).toString());
      }
    }
    catch (Exception localException1)
    {
      System.err.println("getUserIp");
    }
    Logger.log(new StringBuilder().append("getUserIp=").append(ip).toString());
    return ip;
  }

  /**
   * Returns the first address that is neither loopback nor link-local, in interface enumeration
   * order; it may be IPv4 or IPv6. Returns "" when there is none or on SocketException.
   */
  private static String getLocalIp()
  {
    try
    {
      Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
      while (en.hasMoreElements()) {
        NetworkInterface intf = en.nextElement();
        Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
        while (enumIpAddr.hasMoreElements()) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          if ((!inetAddress.isLoopbackAddress()) && (!inetAddress.isLinkLocalAddress())) {
            return inetAddress.getHostAddress().toString();
          }
        }
      }
    } catch (SocketException ex) {
      Logger.log(new StringBuilder().append("SocketException:").append(ex.getMessage()).toString());
    }
    return "";
  }

  /**
   * Queues the business payloads that were not delivered and then clears the per-send state
   * through resetCache. sendData calls it when offline or after a failed business upload.
   */
  private void saveSaData()
  {
    Logger.log("--saveSADataToFile--");
    String sendQueueids;
    String[] sendQueueidsArray;
    String[] sendQueueidArray;
    int lastSendQueueid;
    StringBuffer sendBuffer;
    // Runs for the "common" SDK version, and for "common_external" when the SA payload was not
    // sent, and rebuilds saSysData and typeData first. An empty
    // typeData returns here without reaching resetCache, so the cached event keys are kept.
    if (StatisticsProcessor.getSdkVersion() == "common" || (StatisticsProcessor.getSdkVersion() == "common_external" && !this.businessSent[0] && !TextUtils.isEmpty(this.typeData))) {
      // buildSysData re-reads the cache, so events cached since sendData built typeData are
      // included in the queued copy.
      buildSysData();
      if (TextUtils.isEmpty(this.typeData))
        return;
      // Uses the capped index scheme of saveCustomDataToFile, with sendQueue and send_id_N.
      sendQueueids = this.cache.getValue("sendQueue");
      sendBuffer = new StringBuffer(200);
      sendBuffer.append(this.saSysData).append("!@!").append(this.typeData);
      if ((sendQueueids == null) || (sendQueueids.equals(""))) {
        this.cache.putValue("sendQueue", "send_id_1");
        this.cache.putValue("send_id_1", sendBuffer.toString());
      } else {
        Logger.log(sendQueueids);
        try {
          sendQueueidsArray = sendQueueids.split(",");
          sendQueueidArray = sendQueueidsArray[(sendQueueidsArray.length - 1)].split("_");
          lastSendQueueid = Integer.parseInt(sendQueueidArray[(sendQueueidArray.length - 1)]);
          if (sendQueueidsArray.length > 50) {
            String[] firstSendQueueidArray = sendQueueidsArray[0].split("_");
            int firstSendQueueid = Integer.parseInt(firstSendQueueidArray[(firstSendQueueidArray.length - 1)]);

            this.cache.removeValue(new StringBuilder().append("send_id_").append(String.valueOf(firstSendQueueid)).toString());
            sendQueueids = new StringBuilder().append(sendQueueids).append(",send_id_").append(String.valueOf(lastSendQueueid + 1)).toString();

            sendQueueids = sendQueueids.replace(new StringBuilder().append("send_id_").append(String.valueOf(firstSendQueueid)).append(",").toString(), "");

            this.cache.putValue("sendQueue", sendQueueids);
            this.cache.putValue(new StringBuilder().append("send_id_").append(String.valueOf(lastSendQueueid + 1)).toString(), sendBuffer.toString()); } else {
            sendQueueids = new StringBuilder().append(sendQueueids).append(",send_id_").append(String.valueOf(lastSendQueueid + 1)).toString();
            this.cache.putValue("sendQueue", sendQueueids);
            this.cache.putValue(new StringBuilder().append("send_id_").append(String.valueOf(lastSendQueueid + 1)).toString(), sendBuffer.toString());
          }
        } catch (Exception ex) {
          this.cache.removeValue("sendQueue");
        }
      }
    }
    // "external" payloads, and "common_external" ones whose BS payload was not sent, are queued
    // from bsSysData and bsTypeData as last built by buildBsData;
    // nothing is rebuilt here. They use the same capped scheme under sendQueueMonitor and
    // sendMonitor_id_N.
    if (StatisticsProcessor.getSdkVersion() == "external" || (StatisticsProcessor.getSdkVersion() == "common_external" && !this.businessSent[1])) {
      sendBuffer = new StringBuffer(200);
      sendBuffer.append(this.bsSysData).append("!@!").append(this.bsTypeData);
      sendQueueids = this.cache.getValue("sendQueueMonitor");
      if ((sendQueueids == null) || (sendQueueids.equals(""))) {
        this.cache.putValue("sendQueueMonitor", "sendMonitor_id_1");
        this.cache.putValue("sendMonitor_id_1", sendBuffer.toString());
      } else {
        Logger.log(sendQueueids);
        try {
          sendQueueidsArray = sendQueueids.split(",");
          sendQueueidArray = sendQueueidsArray[(sendQueueidsArray.length - 1)].split("_");
          lastSendQueueid = Integer.parseInt(sendQueueidArray[(sendQueueidArray.length - 1)]);
          if (sendQueueidsArray.length > 50) {
            String[] firstSendQueueidArray = sendQueueidsArray[0].split("_");
            int firstSendQueueid = Integer.parseInt(firstSendQueueidArray[(firstSendQueueidArray.length - 1)]);

            this.cache.removeValue(new StringBuilder().append("sendMonitor_id_").append(String.valueOf(firstSendQueueid)).toString());
            sendQueueids = new StringBuilder().append(sendQueueids).append(",sendMonitor_id_").append(String.valueOf(lastSendQueueid + 1)).toString();

            sendQueueids = sendQueueids.replace(new StringBuilder().append("sendMonitor_id_").append(String.valueOf(firstSendQueueid)).append(",").toString(), "");

            this.cache.putValue("sendQueueMonitor", sendQueueids);
            this.cache.putValue(new StringBuilder().append("sendMonitor_id_").append(String.valueOf(lastSendQueueid + 1)).toString(), sendBuffer.toString()); } else {
            sendQueueids = new StringBuilder().append(sendQueueids).append(",sendMonitor_id_").append(String.valueOf(lastSendQueueid + 1)).toString();
            this.cache.putValue("sendQueueMonitor", sendQueueids);
            this.cache.putValue(new StringBuilder().append("sendMonitor_id_").append(String.valueOf(lastSendQueueid + 1)).toString(), sendBuffer.toString());
          }
        } catch (Exception ex) {
          this.cache.removeValue("sendQueueMonitor");
        }
      }
    }
    resetCache();
  }

  /**
   * Queues one payload of sys, run, http, perf and time data under sendsys_id_N in the
   * sendQueuesys list. Nothing is queued when time, run, http and perf data are all empty.
   */
  private void saveMonitorData() {
    Logger.log("--saveMonitorDataToFile--");
    if ((!TextUtils.isEmpty(this.timeData)) || (!TextUtils.isEmpty(this.runData)) || (!TextUtils.isEmpty(this.httpData)) || (!TextUtils.isEmpty(this.perfData))) {
      String sendQueueids = this.cache.getValue("sendQueuesys");
      StringBuffer sendBuffer = new StringBuffer(200);
      sendBuffer.append("sys_data:").append(this.sysData).append("!@!").append("run_data:").append(this.runData).append("!@!").append("http_data:").append(this.httpData).append("!@!").append("perf_data:").append(this.perfData).append("!@!").append("time_data:").append(this.timeData);
      if ((sendQueueids != null) && (!sendQueueids.equals(""))) {
        Logger.log(sendQueueids);
        String[] sendQueueidsArray, sendQueueidArray;

        // once more than 50 entries are queued, the oldest one is dropped
        try { 
          sendQueueidsArray = sendQueueids.split(",");
          if (sendQueueidsArray.length > 50) { 
            sendQueueidArray = sendQueueidsArray[(sendQueueidsArray.length - 1)].split("_");
            int lastSendQueueid = Integer.parseInt(sendQueueidArray[(sendQueueidArray.length - 1)]); 
            sendQueueidArray = sendQueueidsArray[0].split("_");
            int firstSendQueueid = Integer.parseInt(sendQueueidArray[(sendQueueidArray.length - 1)]);

            this.cache.removeValue(new StringBuilder().append("sendsys_id_").append(String.valueOf(firstSendQueueid)).toString());
            sendQueueids = new StringBuilder().append(sendQueueids).append(",sendsys_id_").append(String.valueOf(lastSendQueueid + 1)).toString();

            sendQueueids = sendQueueids.replace(new StringBuilder().append("sendsys_id_").append(String.valueOf(firstSendQueueid)).append(",").toString(), "");

            this.cache.putValue("sendQueuesys", sendQueueids);
            this.cache.putValue(new StringBuilder().append("sendsys_id_").append(String.valueOf(lastSendQueueid + 1)).toString(), sendBuffer.toString()); } else {
            sendQueueidArray = sendQueueidsArray[(sendQueueidsArray.length - 1)].split("_");
            int lastSendQueueid = Integer.parseInt(sendQueueidArray[(sendQueueidArray.length - 1)]); 
            sendQueueids = new StringBuilder().append(sendQueueids).append(",sendsys_id_").append(String.valueOf(lastSendQueueid + 1)).toString();
            this.cache.putValue("sendQueuesys", sendQueueids);
            this.cache.putValue(new StringBuilder().append("sendsys_id_").append(String.valueOf(lastSendQueueid + 1)).toString(), sendBuffer.toString());
          }
        } catch (Exception ex) {
          this.cache.removeValue("sendQueuesys");
        }
      } else {
        this.cache.putValue("sendQueuesys", "sendsys_id_1");
        this.cache.putValue("sendsys_id_1", sendBuffer.toString());
      }
    }
  }

  /**
   * Makes the next onResume run its first-resume block again, which resets the hooks and may start
   * a new session id.
   */
  static void markFirstResume(StatisticsService service)
  {
    service.firstResume = true;
  }

  /**
   * Queues sys_data plus dns_data under senddns_id_N in sendQueuedns, with the same 51-key cap;
   * nothing is queued when dnsData is empty.
   */
  private void saveDnsHijackData()
  {
    Logger.log("--saveDnsHijackDataToFile--");
    if (!TextUtils.isEmpty(this.dnsData)) {
      String sendQueueids = this.cache.getValue("sendQueuedns");
      StringBuffer sendBuffer = new StringBuffer(200);
      sendBuffer.append("sys_data:").append(this.sysData).append("!@!dns_data:").append(this.dnsData);
      if ((sendQueueids != null) && (!sendQueueids.equals(""))) {
        Logger.log(sendQueueids);
        try {
          String[] sendQueueidsArray = sendQueueids.split(",");
          String[] sendQueueidArray = sendQueueidsArray[(sendQueueidsArray.length - 1)].split("_");
          int lastSendQueueid = Integer.parseInt(sendQueueidArray[(sendQueueidArray.length - 1)]);
          if (sendQueueidsArray.length > 50) {
            String[] firstSendQueueidArray = sendQueueidsArray[0].split("_");
            int firstSendQueueid = Integer.parseInt(firstSendQueueidArray[(firstSendQueueidArray.length - 1)]);
            this.cache.removeValue("senddns_id_" + String.valueOf(firstSendQueueid));
            sendQueueids = new StringBuilder().append(sendQueueids).append(",senddns_id_").append(String.valueOf(lastSendQueueid + 1)).toString()
                .replace("senddns_id_" + String.valueOf(firstSendQueueid) + ",", "");
            this.cache.putValue("sendQueuedns", sendQueueids);
            this.cache.putValue("senddns_id_" + String.valueOf(lastSendQueueid + 1), sendBuffer.toString());
          } else {
            sendQueueids = new StringBuilder().append(sendQueueids).append(",senddns_id_").append(String.valueOf(lastSendQueueid + 1)).toString();
            this.cache.putValue("sendQueuedns", sendQueueids);
            this.cache.putValue("senddns_id_" + String.valueOf(lastSendQueueid + 1), sendBuffer.toString());
          }
        } catch (Exception ex) {
          this.cache.removeValue("sendQueuedns");
        }
      } else {
        this.cache.putValue("sendQueuedns", "senddns_id_1");
        this.cache.putValue("senddns_id_1", sendBuffer.toString());
      }
    }
  }

  /**
   * Queues sys_data plus crash_data under sendcrash_id_N in sendQueuecrash. crashData already
   * carries the run fields and page trail when appendPagesToCrashData had pages to add.
   */
  private void saveCrashData()
  {
    if (!TextUtils.isEmpty(this.crashData)) {
      Logger.log("--saveCrashDataToFile--");
      String sendQueueids = this.cache.getValue("sendQueuecrash");
      StringBuffer sendBuffer = new StringBuffer(200);
      sendBuffer.append("sys_data:").append(this.sysData).append("!@!crash_data:").append(this.crashData);
      if ((sendQueueids != null) && (!sendQueueids.equals(""))) {
        Logger.log(sendQueueids);
        try {
          String[] sendQueueidsArray = sendQueueids.split(",");
          String[] sendQueueidArray = sendQueueidsArray[(sendQueueidsArray.length - 1)].split("_");
          int lastSendQueueid = Integer.parseInt(sendQueueidArray[(sendQueueidArray.length - 1)]);
          if (sendQueueidsArray.length > 50) {
            String[] firstSendQueueidArray = sendQueueidsArray[0].split("_");
            int firstSendQueueid = Integer.parseInt(firstSendQueueidArray[(firstSendQueueidArray.length - 1)]);
            this.cache.removeValue("sendcrash_id_" + String.valueOf(firstSendQueueid));
            sendQueueids = new StringBuilder().append(sendQueueids).append(",sendcrash_id_").append(String.valueOf(lastSendQueueid + 1)).toString()
                .replace("sendcrash_id_" + String.valueOf(firstSendQueueid) + ",", "");
            this.cache.putValue("sendQueuecrash", sendQueueids);
            this.cache.putValue("sendcrash_id_" + String.valueOf(lastSendQueueid + 1), sendBuffer.toString());
          } else {
            sendQueueids = new StringBuilder().append(sendQueueids).append(",sendcrash_id_").append(String.valueOf(lastSendQueueid + 1)).toString();
            this.cache.putValue("sendQueuecrash", sendQueueids);
            this.cache.putValue("sendcrash_id_" + String.valueOf(lastSendQueueid + 1), sendBuffer.toString());
          }
        } catch (Exception ex) {
          this.cache.removeValue("sendQueuecrash");
        }
      } else {
        this.cache.putValue("sendQueuecrash", "sendcrash_id_1");
        this.cache.putValue("sendcrash_id_1", sendBuffer.toString());
      }
    }
  }

  /**
   * Builds saSysData, a pipe-separated device row, and typeData, a JSON-style object of the cached
   * event records. Identity values that are missing become "-"; the later values are written as
   * the cache returns them.
   */
  private void buildSysData()
  {
    String packageName = this.cache.getValue("packageName");
    if ((packageName == null) || (packageName.equals("")))
      packageName = "-";
    String version = this.cache.getValue("versionName");
    if ((version == null) || (version.equals("")))
      version = "-";
    String cellPhoneType = this.cache.getValue("cellPhoneType");
    if ((cellPhoneType == null) || (cellPhoneType.equals("")))
      cellPhoneType = "-";
    String androidVersion = this.cache.getValue("SDK");
    if ((androidVersion == null) || (androidVersion.equals("")))
      androidVersion = "-";
    String androidModel = this.cache.getValue("model");
    if ((androidModel == null) || (androidModel.equals("")))
      androidModel = "-";
    String deviceID = this.cache.getValue("deviceID");
    if ((deviceID == null) || (deviceID.equals("")))
      deviceID = "-";
    String channel = this.cache.getValue("channel");
    if ((channel == null) || (channel.equals("")))
      channel = "-";
    String ip = this.cache.getValue("ip");
    String sessionID = this.cache.getValue("sessionID");

    // The session id is combined with the device id and passed through StatisticsUploader.md5Hex only
    // when both are present. The "-" placeholder set above counts as present.
    if ((!TextUtils.isEmpty(sessionID)) && (!TextUtils.isEmpty(deviceID))) {
      sessionID = StatisticsUploader.md5Hex(new StringBuilder().append(sessionID).append(deviceID).toString());
    }
    if ((sessionID == null) || (sessionID.equals("")))
      sessionID = "-";
    String city = this.cache.getValue("city");
    String providersName = this.cache.getValue("providersName");
    String landtype = this.cache.getValue("landType");
    String landName = this.cache.getValue("landName");
    String connecttype = this.cache.getValue("connectType");
    String batchNO = this.cache.getValue("previousVersionName");
    String screenwidthHeight = this.cache.getValue("resolution");
    String latitudeAlongitude = this.cache.getValue("latitudeAlongitude");
    String msnumber = this.cache.getValue("msNumber");
    String androidID = this.cache.getValue("androidID");
    String reserved = this.cache.getValue("userType");
    String useinfo = this.cache.getValue("useinfo");
    String search = this.cache.getValue("search");
    String page = this.cache.getValue("page");
    String register = this.cache.getValue("register");
    String order = this.cache.getValue("order");
    String customevent = this.cache.getValue("customevent");
    String addataSat = this.cache.getValue("adSource");
    String voiceInfo = this.cache.getValue("voiceinfo");
    this.voicePath = this.cache.getValue("voicePath");

    StringBuffer buffer = new StringBuffer(200);
    buffer.append(packageName).append("|").append(version).append("|");
    buffer.append(cellPhoneType).append("|").append(androidVersion).append("|");
    buffer.append(androidModel).append("|").append(deviceID).append("|");
    buffer.append(channel).append("|").append(ip).append("|").append(sessionID).append("|");
    buffer.append(city).append("|").append(providersName).append("|");
    buffer.append(landtype).append("|").append(landName).append("|");
    buffer.append(connecttype).append("|").append(batchNO).append("|");
    buffer.append(screenwidthHeight).append("|").append(latitudeAlongitude).append("|");
    // The "||" leaves an empty field between androidID and the user type, and the row ends with
    // "|".
    buffer.append(msnumber).append("|").append(androidID).append("||");
    buffer.append(reserved).append("|").append(addataSat).append("|");
    this.saSysData = buffer.toString();

    this.typeData = "";
    StringBuffer build = new StringBuffer(100);
    // isEmpty turns true once any field is written; it chooses between opening the object with '{'
    // and continuing with '",'. Values are inserted as they are, without escaping.
    boolean isEmpty = false;

    if (!useinfo.equals("")) {
      build.append("{\"info_useinfo\":\"").append(useinfo);
      isEmpty = true;
    }

    if (!search.equals(""))
    {
      if (isEmpty)
        build.append("\",\"info_search\":\"").append(search);
      else {
        build.append("{\"info_search\":\"").append(search);
      }
      isEmpty = true;
    }

    if (!page.equals(""))
    {
      if (isEmpty)
        build.append("\",\"info_page\":\"").append(page);
      else {
        build.append("{\"info_page\":\"").append(page);
      }
      isEmpty = true;
    }

    if (!register.equals("")) {
      if (isEmpty)
        build.append("\",\"info_register\":\"").append(register);
      else {
        build.append("{\"info_register\":\"").append(register);
      }isEmpty = true;
    }
    if (!order.equals("")) {
      if (isEmpty)
        build.append("\",\"info_order\":\"").append(order);
      else {
        build.append("{\"info_order\":\"").append(order);
      }isEmpty = true;
    }
    if (!customevent.equals("")) {
      if (isEmpty)
        build.append("\",\"info_customevent\":\"").append(customevent);
      else {
        build.append("{\"info_customevent\":\"").append(customevent);
      }isEmpty = true;
    }
	if (!voiceInfo.equals("")) {
      if (isEmpty)
        build.append("\",\"info_voice\":\"").append(voiceInfo);
      else {
        build.append("{\"info_voice\":\"").append(voiceInfo);
      }isEmpty = true;
    }

    // The object is closed and published only when something was written. useinfo "u" and page "p"
    // give {"info_useinfo":"u","info_page":"p"}. With neither, typeData stays "" and saveSaData
    // queues no SA payload.
    if (isEmpty)
    {
      build.append("\"}");
      this.typeData = build.toString();
    }
    Logger.log("SAData---sysdata:" + this.saSysData + "---" + "typedata:" + this.typeData);
  }

  /**
   * Builds the BS system row. Two fields join a pair with '&' (mac&device and batchNo&userType),
   * and the row ends with sdkVersion and the fixed marker V1. Device, mac, batch number and user
   * type become "-" when missing.
   */
  final String buildSysInfo() {
    String appKey = this.cache.getValue("appKey");
    String version = this.cache.getValue("versionName");
    String sacellPhoneType = this.cache.getValue("sacellPhoneType");
    String androidVersion = this.cache.getValue("SDK");
    String phoneModel = this.cache.getValue("model");
    String device = this.cache.getValue("deviceID");
    if ((device == null) || (device.equals("")))
      device = "-";
    String channel = this.cache.getValue("channel");
    String ip = this.cache.getValue("ip");
    String macAddress = this.cache.getValue("mac");
    if (TextUtils.isEmpty(macAddress))
      macAddress = "-";
    String sessionID = this.cache.getValue("sessionID");
    String city = this.cache.getValue("city");
    // Only the part before the first '*' is kept: "A*B" becomes "A".
    if ((city != null) && (city.length() > 0)) {
      String[] array = city.split("\\*");
      if ((array != null) && (array.length > 0)) {
        city = array[0];
      }
    }
    String provider = this.cache.getValue("providersName");

    String userId = this.cache.getValue("userId");
    String connectType = this.cache.getValue("connectType");
    String batchNo = this.cache.getValue("previousVersionName");
    if (TextUtils.isEmpty(batchNo))
      batchNo = "-";
    String userType = this.cache.getValue("userType");
    if (TextUtils.isEmpty(userType))
      userType = "-";
    String resolution = this.cache.getValue("resolution");
    String latitudeAlongitude = this.cache.getValue("latitudeAlongitude");
    String province = this.cache.getValue("province");

    StringBuffer sysInfoBuffer = new StringBuffer();
    sysInfoBuffer.append(appKey).append("|").append(version).append("|").append(sacellPhoneType).append("|").append(androidVersion).append("|").append(phoneModel).append("|").append(macAddress).append('&').append(device).append("|").append(channel).append("|").append(ip).append("|");

    sysInfoBuffer.append(sessionID).append("|").append(city).append("|").append(provider).append("|").append(userId).append("|").append(connectType).append("|");

    sysInfoBuffer.append(batchNo).append('&').append(userType).append("|");

    sysInfoBuffer.append(resolution).append("|").append(latitudeAlongitude).append("|").append(province).append("|").append(this.sdkVersion).append("|V1");

    return sysInfoBuffer.toString();
  }

  /**
   * Builds bsSysData and bsTypeData from useinfo, page and bsCustomDataCache, in the same object
   * style as buildSysData. bsTypeData is "" when all three are empty. It does not clear
   * bsCustomDataCache; resetCache and the offline path of sendData do.
   */
  private void buildBsData()
  {
    this.bsSysData = buildSysInfo();

    String info_useinfo = this.cache.getValue("useinfo");
    String info_page = this.cache.getValue("page");
    String custom_data = this.bsCustomDataCache;

    StringBuffer buffer = new StringBuffer("");
    boolean isData = false;
    if (!info_useinfo.equals("")) {
      buffer.append("{\"info_useinfo\":\"").append(info_useinfo);
      isData = true;
    }
    if (!info_page.equals("")) {
      if (isData)
        buffer.append("\",\"info_page\":\"").append(info_page);
      else {
        buffer.append("{\"info_page\":\"").append(info_page);
      }isData = true;
    }
    if ((custom_data != null) && (!custom_data.equals(""))) {
      if (isData)
        buffer.append("\",\"custom_data\":\"").append(custom_data);
      else {
        buffer.append("{\"custom_data\":\"").append(custom_data);
      }isData = true;
    }
    if (isData)
    {
      buffer.append("\"}");
    }
    this.bsTypeData = buffer.toString();
    Logger.log("BSData--sysdata:" + this.bsSysData + "BSData--typedata:" + this.bsTypeData);
  }

  /**
   * Reads the wlan0 address file through a shell cat and returns its first line, trimmed. Returns
   * null when the command fails or prints nothing; init caches the value, and buildSysInfo writes
   * "-" for an empty one.
   */
  private static String getMacAddress()
  {
    String macAddress = null;
    String line = "";
    InputStreamReader inputStreamReader = null;
    LineNumberReader input = null;
    try {
      java.lang.Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
      inputStreamReader = new InputStreamReader(process.getInputStream());
      input = new LineNumberReader(inputStreamReader);
      while (line != null) {
        line = input.readLine();
        if (line != null) {
          macAddress = line.trim();
          break;
        }
      }
    } catch (IOException ex) {
      Logger.log("获取mac地址失败");
    } finally {
      try {
        if (inputStreamReader != null)
          inputStreamReader.close();
        if (input != null)
          input.close();
      }
      catch (IOException localIOException2)
      {
      }
    }
    return macAddress;
  }

  /**
   * Builds the sys_data row that prefixes every monitor, crash, DNS and custom payload. Values are
   * written as the cache returns them, with no "-" placeholders, and city is cut at the first '*'.
   */
  final String buildMonitorSysData() {
    String appKey = this.cache.getValue("appKey");
    String version = this.cache.getValue("versionName");
    String sacellPhoneType = this.cache.getValue("sacellPhoneType");
    String factory = this.cache.getValue("factory");
    String androidVersion = this.cache.getValue("SDK");
    String phoneModel = this.cache.getValue("model");
    String device = this.cache.getValue("deviceID");
    String ip = this.cache.getValue("ip");
    String userId = this.cache.getValue("userId");
    String province = this.cache.getValue("province");
    String city = this.cache.getValue("city");
    if ((city != null) && (city.length() > 0)) {
      String[] array = city.split("\\*");
      if ((array != null) && (array.length > 0)) {
        city = array[0];
      }
    }
    String locationcode = this.cache.getValue("locationcode");
    String connectType = this.cache.getValue("connectType");
    String providersname = this.cache.getValue("providersName");
    String channel = this.cache.getValue("channel");
    String screenWidthHeight = this.cache.getValue("resolution");

    StringBuffer sysBuffer = new StringBuffer(200);
    sysBuffer.append(appKey).append("|").append(version).append("|");
    sysBuffer.append(sacellPhoneType).append("|").append(factory).append("|");
    sysBuffer.append(androidVersion).append("|").append(phoneModel).append("|");
    sysBuffer.append(device).append("|").append(ip).append("|");

    sysBuffer.append(province).append("|").append(city).append("|");
    sysBuffer.append(connectType).append("|").append(providersname).append("|");
    sysBuffer.append(userId).append("|").append(channel).append("|");
    sysBuffer.append(this.sdkVersion).append("|");
    sysBuffer.append(locationcode).append("|").append(screenWidthHeight);

    return sysBuffer.toString();
  }

  public final void setLogLevel(int level)
  {
    this.logLevel = level;
  }

  /**
   * Records the page on every call. On the first resume after init or markFirstResume, it resets
   * the hooks. When no session is open, it opens one: it classifies the user, starts the upload
   * and CPU threads, listens for signal and connectivity changes, and starts senders for the
   * queued payloads.
   */
  public final void onResume(Context context)
  {
    Logger.log("Static---onResume---start--");
    String activityName = getActivityName(context);
    // Each resume opens one triple in pageStack with the name and "yes"; the resume time below
    // completes it, and onPause reads the stack in threes.
    this.pageStack.add(activityName);
    this.pageStack.add("yes");
    // The entry uses its own builder; the shared one belongs to appendPagesToCrashData.
    StringBuilder pageEntry = new StringBuilder(100);
    pageEntry.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(Calendar.getInstance().getTimeInMillis())).toString()).append("@").append(activityName);
    // pageQueue comes from init, so init must run before the first resume.
    this.pageQueue.offer(pageEntry.toString());
    pageEntry.setLength(0);
    this.url = this.cache.getValue("url");
    if (this.firstResume) {
      this.startTime = StatisticsProcessor.currentTime();
      this.firstResume = false;
      HookUtils.setHookState(0);
      MaaConfig.enabled = true;
      MaaContext.reset();
      MaaManager.init();
      // A new session id (current millis) and page sequence start only when the last pause was
      // more than 30 seconds ago; otherwise the cached session id continues.
      if (System.currentTimeMillis() - this.lastPauseTime > 30000L) {
        String sessionId = String.valueOf(System.currentTimeMillis());
        Logger.log("setSessionID--called:" + sessionId);
        this.pageSeq = 1;
        this.cache.putValue("sessionID", sessionId);
      }
    }
    if (this.sessionStartTime.equals("") || this.sessionStartTime == null) {
      // isFirstIn is stored as "false" after the first session, so any other value, including a
      // missing one, counts as the first run.
      boolean firstIn = !"false".equals(this.cache.getValue("isFirstIn"));
      try {
        String savedVersion = Settings.System.getString(this.context.getContentResolver(), this.context.getPackageName());
        // The version saved in system settings under the package name decides userType. On the
        // first run, no saved version gives N, the same version F and another version S. Later
        // runs get U when the version changed and "-" otherwise. The current version is saved back
        // on the first run and on a change.
        if (firstIn) {
          this.cache.putValue("isFirstIn", "false");
          if (savedVersion != null && savedVersion.length() != 0) {
            if (savedVersion.equals(getVersionName())) {
              this.cache.putValue("userType", "F");
            } else {
              this.cache.putValue("userType", "S");
            }
          } else {
            this.cache.putValue("userType", "N");
          }
          Settings.System.putString(this.context.getContentResolver(), this.context.getPackageName(), getVersionName());
        } else if (!getVersionName().equals(savedVersion)) {
          this.cache.putValue("userType", "U");
          Settings.System.putString(this.context.getContentResolver(), this.context.getPackageName(), getVersionName());
        } else {
          this.cache.putValue("userType", "-");
        }
      } catch (Exception ex) {
      }
      // Runs even when the settings calls above threw, since their exceptions are swallowed.
      MaaConfig.enabled = true;
      MaaManager.init();
      this.startTime = StatisticsProcessor.currentTime();
      // The system-data and SA-settings upload threads start only with a network, and which ones
      // start depends on the SDK version.
      if (isNetworkAvailable()) {
        Thread thread = new SysDataUploadThread(this);
        thread.setName("Onresume_sys_data_upload_thread");
        thread.setUncaughtExceptionHandler(new ThreadExceptionHandler());
        thread.start();
        if (StatisticsProcessor.getSdkVersion().equals("external")) {
          Thread bsThread = new BsSysDataUploadThread(this);
          bsThread.setName("Onresume_BSsys_data_upload_thread");
          bsThread.setUncaughtExceptionHandler(new ThreadExceptionHandler());
          bsThread.start();
        }
        if (StatisticsProcessor.getSdkVersion().equals("common")) {
          Thread settingThread = new SaSettingThread(this);
          settingThread.setName("get_sa_setting_thread");
          settingThread.setUncaughtExceptionHandler(new ThreadExceptionHandler());
          settingThread.start();
        }
      }
      this.active = true;
      // A new CPU sampling thread starts with each session; sendAll(2) interrupts it.
      this.cpuRateThread = new CpuRateThread(this, (byte) 0);
      this.cpuRateThread.setName("getCPURateThread");
      this.cpuRateThread.setUncaughtExceptionHandler(new ThreadExceptionHandler());
      this.cpuRateThread.start();
      TelephonyManager manager = getTelephonyManager();
      phoneStateListener = new SignalStrengthListener(this);
      // 256 is LISTEN_SIGNAL_STRENGTHS; sendAll(2) stops the listener by passing 0.
      manager.listen(phoneStateListener, 256);
      try {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver is created once and registered for each session; sendAll(2) unregisters it,
        // and a failed registration is ignored.
        if (this.connReceiver == null) {
          this.connReceiver = new ConnBroadcastReceiver(this);
        }
        this.context.registerReceiver(this.connReceiver, filter);
      } catch (Exception ex) {
      }
      // Each non-empty queue index gets its own sender thread, and the network is checked again
      // before each one.
      if (!this.cache.getValue("sendQueue").equals("") && isNetworkAvailable()) {
        Thread thread = new SendQueueThread(this);
        thread.setName("sendQueue_thread");
        thread.setUncaughtExceptionHandler(new ThreadExceptionHandler());
        thread.start();
      }
      if (!this.cache.getValue("sendQueueMonitor").equals("") && isNetworkAvailable()) {
        Thread thread = new SendQueueMonitorThread(this);
        thread.setName("sendQueueMonitor_thread");
        thread.setUncaughtExceptionHandler(new ThreadExceptionHandler());
        thread.start();
      }
      if (!this.cache.getValue("sendQueuesys").equals("") && isNetworkAvailable()) {
        Thread thread = new SendQueueSysThread(this);
        thread.setName("sendQueuesys_thread");
        thread.setUncaughtExceptionHandler(new ThreadExceptionHandler());
        thread.start();
      }
      if (!this.cache.getValue("sendQueuecrash").equals("") && isNetworkAvailable()) {
        Thread thread = new SendQueueCrashThread(this);
        thread.setName("sendQueuecrash_thread");
        thread.setUncaughtExceptionHandler(new ThreadExceptionHandler());
        thread.start();
      }
      if (!this.cache.getValue("sendQueuecus").equals("") && isNetworkAvailable()) {
        Thread thread = new SendQueueCusThread(this);
        thread.setName("sendQueuecus_thread");
        thread.setUncaughtExceptionHandler(new ThreadExceptionHandler());
        thread.start();
      }
      if (!this.cache.getValue("sendQueuedns").equals("") && isNetworkAvailable()) {
        Thread thread = new SendQueueDnsThread(this);
        thread.setName("sendQueuedns_thread");
        thread.setUncaughtExceptionHandler(new ThreadExceptionHandler());
        thread.start();
      }
      // Set last, so the block above runs once per session until resetCache clears the value after
      // a type-2 send.
      this.sessionStartTime = StatisticsProcessor.currentTime();
    }
    String resumeTime = StatisticsProcessor.currentTime();
    // The resume time completes the triple started above.
    this.pageStack.add("" + resumeTime);
    Logger.log("Static---onResume---end--");
  }

  /**
   * Turns the pageStack triples into cached page records, clears the stack and posts
   * PauseDelayTask on the main looper after 1500 ms.
   */
  public final void onPause(Context context, String pageName)
  {
    Logger.log("Static---onPause---start--");
    if ((pageName != null) && (!pageName.equals(""))) {
      this.previousPage = pageName;
      String page = this.previousPage;
      // A given pageName replaces the name in the last triple (index size - 3), which is the page
      // from the latest onResume.
      if ((page != null) && (!page.equals("")) && (this.pageStack != null) && (this.pageStack.size() > 2)) {
        this.pageStack.set(this.pageStack.size() - 3, page);
      }
    } else {
      this.previousPage = getActivityName(context);
    }
    String pauseTime = StatisticsProcessor.currentTime();
    StringBuffer buffer = new StringBuffer(100);
    // the page stack holds triples of page name, active flag and resume time
    for (int i = 0; i < this.pageStack.size() - 2; i += 3) {
      String page = this.pageStack.get(i);
      String resumeTime = this.pageStack.get(i + 2);
      this.pageStack.set(i + 1, "no");
      // Each record is pause|page|resume|pause|seq; two triples (size 6) give two records with
      // consecutive seq numbers.
      buffer.append(pauseTime).append("|").append(page).append("|").append(resumeTime).append("|").append(pauseTime).append("|").append(this.pageSeq);
      this.cache.appendValue("page", buffer.toString());
      buffer.setLength(0);
      this.pageSeq++;
    }
    this.pageStack.clear();
    Logger.log("Static---onPause---end--");
    new Handler(context.getMainLooper()).postDelayed(new PauseDelayTask(this), 1500L);
  }

  public final void setIpAddress(String ip) {
    if ((!TextUtils.isEmpty(ip)) && (!ip.equals("0.0.0.0"))) {
      this.ipAddress = ip;
      this.cache.putValue("ip", ip);
    }
  }

  /**
   * Ignores an empty name. Otherwise it appends time|name|value|N|0 to bsCustomDataCache, where a
   * null value is written as the text "null". The 51st record since the last reset triggers
   * sendAll(1).
   */
  public final void recordBsCustomData(String name, String value)
  {
    if (!TextUtils.isEmpty(name)) {
      String trimmedName = name.trim();
      String trimmedValue = !TextUtils.isEmpty(value) ? value.trim() : value;
      String time = StatisticsProcessor.currentTime();
      this.customEventCount++;
      StringBuffer buffer = new StringBuffer();
      buffer.append(time).append("|").append(trimmedName).append("|").append(trimmedValue).append("|").append("N|0");
      this.bsCustomDataCache = appendCacheData(this.bsCustomDataCache, buffer.toString());
      if (this.customEventCount > 50) {
        this.customEventCount = 0;
        sendAll(1);
      }
    }
  }

  /**
   * Keeps a record when force is set or the random draw (0..99) is below customSampleRate, and
   * appends it to customDataCache as time|type|name|value. IPCC and DNSHK types, in any letter
   * case, also raise ipcCount. The 101st kept record resets customCount and calls sendAll(3),
   * which only starts the custom-data thread.
   */
  public final void recordCustomData(String type, String name, Object value, boolean force)
  {
    // The draw is made and logged even when force is set.
    int random = new Random().nextInt(100);
    StringBuffer logBuffer = new StringBuffer(100);
    logBuffer.append("\u81ea\u5b9a\u4e49\u6570\u636e\u91c7\u6837\u7387\u62e6\u622a:\u91c7\u6837\u7387=").append(this.customSampleRate)
        .append(" \u5f53\u524d\u968f\u673a\u6570:").append(random);
    Logger.log(logBuffer.toString());
    if (force || random < this.customSampleRate) {
      String time = StatisticsProcessor.currentTime();
      String formattedValue = formatCustomValue(value, type);
      if (type.equalsIgnoreCase("IPCC") || type.equalsIgnoreCase("DNSHK")) {
        this.ipcCount++;
      }
      this.customCount++;
      StringBuffer buffer = new StringBuffer(100);
      buffer.append(time).append("|").append(type).append("|").append(name).append("|").append(formattedValue);
      this.customDataCache = appendCacheData(this.customDataCache, buffer.toString());
      if (this.customCount > 100) {
        this.customCount = 0;
        sendAll(3);
      }
    }
  }

  /**
   * Must run before the other instance methods: it creates the cache, the uploader and the page
   * queue, and fills the cache with the app, device and network values that the build methods
   * read. On a repeat call, the uploader, monitor task and page queue are created only if missing.
   */
  public final void init(boolean startMonitor, Context context)
  {
    this.cache = new LocalConfigStore(context);
    this.context = context;
    this.monitorCallback = new MonitorCallback(this, (byte) 0);
    String versionName = getVersionName();
    String cachedVersionName = this.cache.getValue("versionNameCashe");
    // When the version differs from the cached one, the old cached value moves to
    // previousVersionName and the current version is cached.
    if (!versionName.equals(cachedVersionName)) {
      this.cache.putValue("previousVersionName", cachedVersionName);
      this.cache.putValue("versionNameCashe", versionName);
    }
    String macAddress = getMacAddress();
    this.deviceId = getDeviceId(context);
    String model = Build.MODEL;
    String manufacturer = Build.MANUFACTURER;
    String phoneModel = manufacturer + model;
    String ip = getUserIp();
    String appName = getAppName();
    String release = Build.VERSION.RELEASE;
    TelephonyManager manager = getTelephonyManager();
    String providersName = "\u5176\u4ed6";
    // getSubscriberId returns the IMSI. Its prefix selects providerMark and the carrier name; an
    // unknown prefix keeps the default name and leaves providerMark as it was.
    String subscriberId = manager.getSubscriberId();
    if (subscriberId == null) {
      this.providerMark = -1;
      providersName = "\u5176\u4ed6";
    } else {
      if (!subscriberId.startsWith("46000") && !subscriberId.startsWith("46002")) {
        if (subscriberId.startsWith("46001")) {
          providersName = "\u8054\u901a";
          this.providerMark = 2;
        } else if (subscriberId.startsWith("46003")) {
          providersName = "\u7535\u4fe1";
          this.providerMark = 3;
        }
      } else {
        providersName = "\u79fb\u52a8";
        this.providerMark = 1;
      }
      Logger.log("---getProvidersName called---mark=" + this.providerMark + ", IMSI=" + subscriberId);
    }
    String factory = Build.MANUFACTURER;
    this.connectType = getConnectType();
    String channel = this.cache.getValue("channel");
    this.platform = this.cache.getValue("cellPhoneType");
    if (this.platform.equals("")) {
      this.platform = "android";
    }
    if (this.windowManager == null) {
      this.windowManager = (WindowManager)this.context.getSystemService("window");
    }
    Display defaultDisplay = this.windowManager.getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    int sdkInt = Build.VERSION.SDK_INT;
    StringBuffer buffer = new StringBuffer();
    String resolution;
    // Up to API 13 the metrics size is used. Later versions use the real display size and fall
    // back to the metrics when it reports 0. The result reads like 1080x1920.
    if (sdkInt <= 13) {
      defaultDisplay.getMetrics(metrics);
      buffer.append(metrics.widthPixels).append("x").append(metrics.heightPixels);
      resolution = buffer.toString();
      Logger.log("version <= 13\u5bbd\uff1a" + metrics.widthPixels + "\uff0c\u9ad8\uff1a" + metrics.heightPixels);
    } else {
      Point point = new Point();
      defaultDisplay.getRealSize(point);
      Logger.log("info size.x:" + point.x + "  size.y:" + point.y);
      if (point.x != 0 && point.y != 0) {
        resolution = point.x + "x" + point.y;
      } else {
        defaultDisplay.getMetrics(metrics);
        buffer.append(metrics.widthPixels).append("x").append(metrics.heightPixels);
        resolution = buffer.toString();
      }
    }
    // The channel comes from the cache first, then the manifest meta-data, then the fixed default
    // 11000.
    if (channel == null || channel.equals("")) {
      try {
        channel = getChannel();
        if (channel == null || channel.equals("")) {
          channel = "11000";
        }
      } catch (Exception ex) {
        channel = "11000";
      }
    }
    if (this.platform == null || this.platform.equals("")) {
      this.platform = "android";
    }
    // A screen layout size of 3 (large) or more selects the first sacellPhoneType text; smaller
    // sizes select the second.
    if ((context.getResources().getConfiguration().screenLayout & 0xF) >= 3) {
      this.cache.putValue("sacellPhoneType", "\u5e73\u677f");
    } else {
      this.cache.putValue("sacellPhoneType", "\u624b\u673a");
    }
    this.cache.putValue("resolution", resolution);
    this.cache.putValue("mac", macAddress);
    this.cache.putValue("connectType", this.connectType);
    this.cache.putValue("factory", factory);
    this.cache.putValue("deviceID", this.deviceId);
    this.cache.putValue("model", phoneModel);
    this.cache.putValue("ip", ip);
    this.cache.putValue("versionName", versionName);
    this.cache.putValue("packageName", appName);
    this.cache.putValue("SDK", release);
    this.cache.putValue("providersName", providersName);
    this.cache.putValue("cellPhoneType", this.platform);
    this.cache.putValue("channel", channel);
    this.cache.putValue("landType", this.landType);
    if (this.dataUploader == null) {
      this.dataUploader = new StatisticsUploader(context);
    }
    // The monitor task starts only when asked for and none exists; sendAll(2) clears it, so a
    // later init can start another.
    if (startMonitor && this.monitorTask == null) {
      this.monitorTask = new MonitorTask(this.monitorCallback);
      MonitorTask task = this.monitorTask;
      new MonitorTaskThread(task).start();
    }
    if (this.pageQueue == null) {
      this.pageQueue = new MessageQueue<String>();
    }
  }

  public final void setHttpSuccessSampleRate(int rate)
  {
    this.httpSuccessSampleRate = rate;
  }

  public final void setChannel(String channel)
  {
    this.cache.putValue("channel", channel);
  }

  /**
   * A missing or empty mode counts as "1", so this is true only after setUrlMode(0) has stored
   * "0".
   */
  public final boolean isUrlModeZero()
  {
    String mode = this.cache.getValue("url");
    return (TextUtils.isEmpty(mode) ? "1" : mode).equals("0");
  }

  public final LocalConfigStore getCache()
  {
    return this.cache;
  }

  public final void setHttpErrorSampleRate(int rate)
  {
    this.httpErrorSampleRate = rate;
  }

  public final void setAppKey(String key)
  {
    Logger.log("appKey--called:" + key);
    this.cache.putValue("appKey", key);
  }

  public final int getLogLevel()
  {
    return this.logLevel;
  }

  public final void setCustomSampleRate(int rate)
  {
    this.customSampleRate = rate;
  }

  /**
   * Synchronized, so two sends do not interleave. It builds the payloads for the current SDK
   * version and snapshots the cached monitor data and the custom cache. Offline, it queues
   * everything; online, it uploads each kind and queues only what the collector did not answer
   * with "true".
   */
  protected final synchronized void sendData()
  {
    Logger.log("sending data ...");
    this.url = this.cache.getValue("url");
    if (StatisticsProcessor.getSdkVersion().equals("external")) {
      buildBsData();
    } else if (StatisticsProcessor.getSdkVersion().equals("common")) {
      buildSysData();
    } else if (StatisticsProcessor.getSdkVersion().equals("common_external")) {
      buildBsData();
      buildSysData();
    }
    this.sysData = buildMonitorSysData();
    this.crashData = this.cache.getValue("crash_data");
    this.perfData = this.cache.getValue("perf_data");
    this.timeData = this.cache.getValue("time_data");
    this.runData = this.cache.getValue("run_data");
    // collectHttpData empties the in-memory request lists, so from here their entries exist only
    // in httpData and the cache.
    this.httpData = collectHttpData();
    // This is a snapshot. Records added later stay in customDataCache, because dropSentData
    // removes only this prefix.
    this.customData = this.customDataCache;
    this.dnsData = this.cache.getValue("dns_data");
    Logger.log("MonitorData---sys_data:" + this.sysData + "---run_data:" + this.runData + "---http_data:" + this.httpData + "---crash_data:" + this.crashData
        + "---perf_data:" + this.perfData + "---custom_data:" + this.customData + "---dns_data:" + this.dnsData + "---time_data:" + this.timeData);
    // Must follow the reads above, since it combines crashData, runData and the queued pages.
    appendPagesToCrashData();
    // New flags for each send; saveSaData reads them to decide which payloads to queue.
    this.businessSent = new boolean[2];
    // Offline, every kind is queued and its cache key removed, so the same data is not read from
    // the cache again on the next send.
    if (!isNetworkAvailable()) {
      saveSaData();
      saveMonitorData();
      Logger.log("--deletesaveddata-run_data-");
      this.cache.removeValue("run_data");
      this.cache.removeValue("perf_data");
      this.cache.removeValue("http_data");
      this.cache.removeValue("time_data");
      saveCrashData();
      this.cache.removeValue("crash_data");
      saveDnsHijackData();
      this.cache.removeValue("dns_data");
      saveCustomDataToFile(this.customData);
      Logger.log("--deletesaveddata-custom_data-");
      this.customDataCache = dropSentData(this.customDataCache, this.customData);
      this.bsCustomDataCache = "";
    } else {
      boolean[] results = this.businessSent;
      if (StatisticsProcessor.getSdkVersion() == "external") {
        results[0] = isSent(this.dataUploader.uploadBusinessStats(this.bsSysData, this.bsTypeData, this.url));
      } else if (StatisticsProcessor.getSdkVersion() == "common") {
        results[0] = isSent(this.dataUploader.uploadBusinessStats(this.saSysData, this.typeData, this.url));
      } else if (StatisticsProcessor.getSdkVersion() == "common_external") {
        results[0] = isSent(this.dataUploader.uploadBusinessStats(this.saSysData, this.typeData, this.url));
        results[1] = isSent(this.dataUploader.uploadBusinessStats(this.bsSysData, this.bsTypeData, this.url));
      }
      // For common, a successful upload clears the voice files. Other versions queue when the
      // first upload failed or, for common_external, when the second one failed.
      if (StatisticsProcessor.getSdkVersion() == "common") {
        if (results[0]) {
          cleanVoiceFiles(this.voicePath);
        } else {
          saveSaData();
        }
      } else if (!results[0] || (StatisticsProcessor.getSdkVersion() == "common_external" && !results[1])) {
        (new boolean[2])[1] = true;
        saveSaData();
      }
      // Event keys are cleared whether or not the business upload worked, because a failed payload
      // is already in the queue.
      resetCache();
      // The monitor keys are removed after the attempt either way; on failure the payload was
      // queued first.
      if (!isSent(this.dataUploader.uploadPerformance(this.sysData, this.runData, this.httpData, this.perfData, this.url))) {
        saveMonitorData();
        Logger.log("--deletesaveddata-run_data-");
      }
      this.cache.removeValue("run_data");
      this.cache.removeValue("perf_data");
      this.cache.removeValue("http_data");
      this.cache.removeValue("time_data");
      // Crash and DNS data are uploaded only when present, and their cache keys are removed after
      // the attempt.
      if (this.crashData != null && !this.crashData.equals("")) {
        if (!isSent(this.dataUploader.uploadCrash(this.sysData, this.crashData, this.url))) {
          saveCrashData();
        }
        Logger.log("--deletesaveddata-crash_data-");
        this.cache.removeValue("crash_data");
      }
      if (this.dnsData != null && !this.dnsData.equals("")) {
        // DNS rows have no collector of their own; they go with the custom data.
        if (!isSent(this.dataUploader.uploadCustom(this.sysData, this.dnsData, this.url))) {
          saveDnsHijackData();
        }
        Logger.log("--deletesaveddata-dns_data-");
        this.cache.removeValue("dns_data");
      }
      if (this.customData != null && !this.customData.equals("")) {
        if (!isSent(this.dataUploader.uploadCustom(this.sysData, this.customData, this.url))) {
          saveCustomDataToFile(this.customData);
        }
        Logger.log("--deletesaveddata-custom_data-");
        this.customDataCache = dropSentData(this.customDataCache, this.customData);
      }
    }
  }

  public final void setUrlMode(int mode) {
    this.cache.putValue("url", String.valueOf(mode));
  }

  /**
   * Type 2 ends the session and then sends. It closes useinfo with end|start|end, stops the CPU
   * thread, timers, monitor task, signal listener and receiver, and writes run_data. Type 3 only
   * starts CustomDataThread and returns with the counters and sendTypeCode untouched. Every other
   * type resets the counters, records the type for resetCache and starts SendThread.
   */
  public final void sendAll(int type)
  {
    if (type == 2) {
      String endTime = StatisticsProcessor.currentTime();
      StringBuffer buffer = new StringBuffer(70);
      buffer.append(endTime).append("|").append(this.sessionStartTime).append("|").append(endTime);
      this.cache.appendValue("useinfo", buffer.toString());
      this.active = false;
      if (this.cpuRateThread != null) {
        this.cpuRateThread.interrupt();
      }
      if (this.timer != null) {
        this.timer.cancel();
        this.timer = null;
      }
      if (this.timerTask != null) {
        this.timerTask.cancel();
        this.timerTask = null;
      }
      // This goes through the static instance, which is this object when the service came from
      // getInstance.
      instance.monitorTask = null;
      // The run row is written before the send thread starts.
      saveRunData(endTime);
      if (phoneStateListener != null) {
        getTelephonyManager().listen(phoneStateListener, 0);
        phoneStateListener = null;
      }
      try {
        if (this.connReceiver != null) {
          this.context.unregisterReceiver(this.connReceiver);
        }
      } catch (Exception ex) {
      }
    } else if (type == 3) {
      Thread thread = new Thread(new CustomDataThread(this));
      thread.setName("setCusomData-Thread");
      thread.setUncaughtExceptionHandler(new ThreadExceptionHandler());
      thread.start();
      return;
    }
    this.sendCount = 0;
    this.customCount = 0;
    this.customEventCount = 0;
    this.sendTypeCode = type;
    Thread thread = new SendThread(this);
    thread.setName("Send_thread");
    thread.setUncaughtExceptionHandler(new ThreadExceptionHandler());
    thread.start();
  }

  /**
   * Package info of this app for the given flags. It throws when the package cannot be found;
   * getAppName and getVersionName catch that.
   */
  public final PackageInfo getPackageInfo(int flags) throws PackageManager.NameNotFoundException
  {
    return getPackageManager().getPackageInfo(this.context.getPackageName(), flags);
  }
}
