package com.mivaro.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.mivaro.statistics.StatisticsProcessor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

 private static CrashHandler instance = new CrashHandler();

 private Map<String, String> deviceInfo = new HashMap<String, String>();

 private Thread.UncaughtExceptionHandler defaultHandler;

 private Context context;

 public void install(Context context) {

  this.context = context;

  defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

  Thread.setDefaultUncaughtExceptionHandler(this);

 }
 
 private String encodeBase64(String sysddata) {
		return new String(Base64.encode(sysddata.getBytes(), Base64.DEFAULT));
	}
 
 private void reportCrash(Throwable throwable) {
	 
	 StringBuffer sb = new StringBuffer();

	 for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {

	  String key = entry.getKey();

	  String value = entry.getValue();

	  sb.append(key + "=" + value + "\n");

	 }

	 sb.append("----------\n");
	 
	 StringWriter info = new StringWriter();
	 PrintWriter printWriter = new PrintWriter(info);
	 throwable.printStackTrace(printWriter);
	 Throwable cause = throwable.getCause();
	 while (cause != null) {
		cause.printStackTrace(printWriter);
		cause = cause.getCause();
	 }

	 printWriter.close();
	 String exceptionStackMessage = info.toString();

	 sb.append(exceptionStackMessage);
	 
	 try {

	  String taskid = String.valueOf(StatisticsProcessor.currentTime());
	  String crashData = sb.toString();
   	  LocalConfigStore store = StatisticsProcessor.getInstance(context).getStore();
	  store.putValue("crash", taskid + "|" + encodeBase64(crashData));

	 } catch (Exception e) {

     

	 }

 }
 
 /**
  *
  * 异常与退出处理
  */
 @Override
 public void uncaughtException(Thread thread, Throwable ex) {
	 if(ex != null){
		 collectDeviceInfo(context);

		 reportCrash(ex);
		 
		 StatisticsProcessor.setSessionMode(context, 2);
		 
		 try {
			  Thread.sleep(3000); 
		  }catch (InterruptedException e) {
			  Log.e("CrashHandler", "error : ", e);
		  }
		 defaultHandler.uncaughtException(thread, ex);
	 }
	 else{
		 try {
			  Thread.sleep(3000); 
		  }catch (InterruptedException e) {
			  Log.e("CrashHandler", "error : ", e);
		  }
		 android.os.Process.killProcess(android.os.Process.myPid());
		 System.exit(1);
	 }

 }

 public void collectDeviceInfo(Context ctx) {

  try {

   PackageManager pm = ctx.getPackageManager();

   PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);

   if (pi != null) {

    String versionName = pi.versionName == null ? "null" : pi.versionName;

    String versionCode = pi.versionCode + "";

    deviceInfo.put("versionName", versionName);

    deviceInfo.put("versionCode", versionCode);

   }

  } catch (PackageManager.NameNotFoundException e) {

  }

  Field[] fields = Build.class.getDeclaredFields();

  for (Field field : fields) {

   try {

    field.setAccessible(true);

    deviceInfo.put(field.getName(), field.get(null).toString());

   } catch (Exception e) {

   }

  }
 }

}
