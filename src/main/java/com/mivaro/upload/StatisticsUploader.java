package com.mivaro.upload;

import android.content.Context;
import android.content.res.Resources;

import com.mivaro.util.Logger;
import com.mivaro.util.SaltDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;

public class StatisticsUploader{

	/**
	 * 统计服务器（scheme://host[:port]）。为空时用下面各自的默认地址，否则所有地址的主机都换成它，路径不变
	 */
	public static String serverBase = "";

	String clickUrl = "http://click.stats.example/sa/phoneSDK.gif";
	String clickBackupUrl = "http://clicksit.stats.example/sa/phoneSDK.gif";
	String clickTestUrl = "http://203.0.113.10:9000/da-sa-war/phoneSDK.gif";
	String perfPreUrl = "http://apmpre.stats.example/perfSDK.gif";
	String perfUrl = "http://apm.stats.example/perfSDK.gif";
	String crashPreUrl = "http://apmpre.stats.example/crashSDK.gif";
	String crashUrl = "http://apm.stats.example/crashSDK.gif";
	String customPreUrl = "http://apmpre.stats.example/customSDK.gif";
	String customUrl = "http://apm.stats.example/customSDK.gif";
	String lastResult = "";
	URL url = null;
	private String salt = "";
	 public StatisticsUploader(Context context){
		if (serverBase != null && !serverBase.equals("")) {
			clickUrl = onServer(clickUrl);
			clickBackupUrl = onServer(clickBackupUrl);
			clickTestUrl = onServer(clickTestUrl);
			perfPreUrl = onServer(perfPreUrl);
			perfUrl = onServer(perfUrl);
			crashPreUrl = onServer(crashPreUrl);
			crashUrl = onServer(crashUrl);
			customPreUrl = onServer(customPreUrl);
			customUrl = onServer(customUrl);
		}
		InputStream inputstream = null;
		try{
			inputstream = context.getAssets().open("statisticsalt.txt");
			ByteArrayBuffer bab = new ByteArrayBuffer(50);
            int nextChar;
            while((nextChar = inputstream.read()) != -1){
                    bab.append(nextChar);
            }
            String str = EncodingUtils.getString(bab.toByteArray(), "UTF-8");
            salt = SaltDecoder.decode(str);
            Logger.log("取盐成功：");
		 }
        catch(Resources.NotFoundException e){
        	Logger.log("取盐:NotFoundException");
        }
        catch(Exception e){
        	Logger.log("取盐:Exception");
        }  
        finally{
        	if(inputstream != null){
        		try{
        			inputstream.close();
        		}catch(IOException e){
        		}
        	}
        }
	 }
	 
	 private static String onServer(String address) {
		 try {
			 return serverBase + new URL(address).getFile();
		 } catch (Exception e) {
			 return address;
		 }
	 }

	 public static String md5Hex(String message) {  
	        try {  
	            MessageDigest md = MessageDigest.getInstance("MD5");  
	            return hex(md.digest(message.getBytes("UTF-8")));  
	        } catch (NoSuchAlgorithmException e) {  
	        } catch (UnsupportedEncodingException e) {  
	        }  
	        return null;  
	    }

	  private static String hex(byte[] array) {  
	        StringBuilder sb = new StringBuilder(array.length * 2);  
	        for (byte b : array) {  
	            if ((b & 0xFF) < 0x10) sb.append("0");  
	            sb.append(Integer.toHexString(b & 0xFF));
	        }  
	        return sb.toString();  
	    }
	public String uploadBusinessStats(String sysdata, String typedata, String testOrRelease){
		String businessStatUrl = clickBackupUrl;
		if(testOrRelease.equals("0")){
			businessStatUrl = clickBackupUrl;
		}else if(testOrRelease.equals("1")){
			businessStatUrl = clickUrl;
		}
		Logger.log("----业务统计----" + sysdata);
		Logger.log("----业务统计----" + typedata);
		if(typedata != null){
			typedata = typedata.replace("\n\t", "*@*").replace("\n", "*@*");
		}
		String result = "";
		try {  
			 HttpParams httpParameters = new BasicHttpParams();  
			 HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);	  
			 HttpClientParams.setRedirecting(httpParameters, true);
			 HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			 HttpClient httpClient = new DefaultHttpClient(httpParameters);
			 HttpPost httpPost = new HttpPost(businessStatUrl);
			 List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			 nvps.add(new BasicNameValuePair("sysdata", sysdata));
			 if((typedata!=null)&&!(typedata.equals(""))){
				 nvps.add(new BasicNameValuePair("typedata", typedata));
			 }
			 httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
	         HttpResponse response = httpClient.execute(httpPost);
	         if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
	         	 result = "";
	         	 Logger.log("----业务统计----StatusCode() != 200--" + EntityUtils.toString(response.getEntity()));
	         	 if(response.getStatusLine().getStatusCode()==400){
	         		 result = "true";
	         		 Logger.log("----业务统计----StatusCode() == 400--不含typedata的请求数据清除");
	         	 }
	         }else{
	         	 result = EntityUtils.toString(response.getEntity());
	         	 Logger.log("----业务统计----StatusCode() = 200" + result);  
	         }
        }catch (UnsupportedEncodingException e){  
        	Logger.log("UnsupportedEncodingException:");
        	result = "false";
        }catch (ClientProtocolException e){  
        	Logger.log("ClientProtocolException");
        	result = "false";
        }catch (ParseException e){  
        	Logger.log("ParseException");
        	result = "false";
        }catch (IOException e){  
        	Logger.log("IOException");
        	result = "false";
        }  
		return result;
	}
	
	public String uploadPerformance(String sysdata, String rundata, String httpdata, String perfdata, String testOrRelease){
		String performanceUrl = perfUrl;
		if(testOrRelease.equals("0")){
			performanceUrl = perfPreUrl;
		}else if(testOrRelease.equals("1")){
			performanceUrl = perfUrl;
		}
		String sign = "";
		if((rundata!=null)&&!(rundata.equals(""))){
			sign = md5Hex(rundata + salt);
		}else if((httpdata!=null)&&!(httpdata.equals(""))){
			sign = md5Hex(httpdata + salt);
		}else if((perfdata!=null)&&!(perfdata.equals(""))){
			sign = md5Hex(perfdata + salt);
		}
		Logger.log(sysdata);
		Logger.log(rundata);
		Logger.log(httpdata);
		Logger.log(perfdata);
		Logger.log(sign);
		String result = "";
		try {  
			 HttpParams httpParameters = new BasicHttpParams();  
			 HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);	  
			 HttpClientParams.setRedirecting(httpParameters, true);
			 HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			 HttpClient httpClient = new DefaultHttpClient(httpParameters);
			 HttpPost httpPost = new HttpPost(performanceUrl);
			 List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			 nvps.add(new BasicNameValuePair("sys_data", sysdata));
			 nvps.add(new BasicNameValuePair("run_data", rundata));
			 nvps.add(new BasicNameValuePair("http_data", httpdata));
			 nvps.add(new BasicNameValuePair("perf_data", perfdata));
			 nvps.add(new BasicNameValuePair("sign", sign));
			 httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
	         HttpResponse response = httpClient.execute(httpPost);
	         if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
	         	 result = "";
	         	 Logger.log("StatusCode() != 200--" + EntityUtils.toString(response.getEntity()));
	         }else{
	         	 result = EntityUtils.toString(response.getEntity());
	         	 result = "true";
	         	 Logger.log("StatusCode() = 200");
	         }
			 
        }catch (UnsupportedEncodingException e){  
        	Logger.log("UnsupportedEncodingException:");
        	result = "false";
        }catch (ClientProtocolException e){  
        	Logger.log("ClientProtocolException");
        	result = "false";
        }catch (ParseException e){  
        	Logger.log("ParseException");
        	result = "false";
        }catch (IOException e){  
        	Logger.log("IOException");
        	result = "false";
        }  
		return result;
	}

	public String uploadCrash(String sysdata, String rundata, String testOrRelease){
		String crashStatUrl = crashUrl;
		if(testOrRelease.equals("0")){
			crashStatUrl = crashPreUrl;
		}else if(testOrRelease.equals("1")){
			crashStatUrl = crashUrl;
		}
		String sign = md5Hex(rundata + salt);
		Logger.log(sysdata);
		Logger.log(rundata);
		Logger.log(sign);
		String result = "";
		try {  
			 HttpParams httpParameters = new BasicHttpParams();  
			 HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);	  
			 HttpClientParams.setRedirecting(httpParameters, true);
			 HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			 HttpClient httpClient = new DefaultHttpClient(httpParameters);
			 HttpPost httpPost = new HttpPost(crashStatUrl);
			 List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			 nvps.add(new BasicNameValuePair("sys_data", sysdata));
			 nvps.add(new BasicNameValuePair("crash_data", rundata));
			 nvps.add(new BasicNameValuePair("sign", sign));
			 httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
	         HttpResponse response = httpClient.execute(httpPost);
	         if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
	         	 result = "";
	         	 Logger.log("StatusCode() != 200--" + EntityUtils.toString(response.getEntity()));
	         }else{
	         	 result = EntityUtils.toString(response.getEntity());
	         	 result = "true";
	         	 Logger.log("StatusCode() = 200");
	         }
			 
        }catch (UnsupportedEncodingException e){  
        	Logger.log("UnsupportedEncodingException:");
        	result = "false";
        }catch (ClientProtocolException e){  
        	Logger.log("ClientProtocolException");
        	result = "false";
        }catch (ParseException e){  
        	Logger.log("ParseException");
        	result = "false";
        }catch (IOException e){  
        	Logger.log("IOException");
        	result = "false";
        }  
		return result;
	}

	public String uploadCustom(String sysdata, String contentdata, String testOrRelease){
		String customStatUrl = customUrl;
		if(testOrRelease.equals("0")){
			customStatUrl = customPreUrl;
		}else if(testOrRelease.equals("1")){
			customStatUrl = customUrl;
		}
		String sign = md5Hex(contentdata + salt);
		Logger.log(sysdata);
		Logger.log(contentdata);
		Logger.log(sign);
		String result = "";
		try {  
			 HttpParams httpParameters = new BasicHttpParams();  
			 HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);	  
			 HttpClientParams.setRedirecting(httpParameters, true);
			 HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			 HttpClient httpClient = new DefaultHttpClient(httpParameters);
			 HttpPost httpPost = new HttpPost(customStatUrl);
			 List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			 nvps.add(new BasicNameValuePair("sys_data", sysdata));
			 nvps.add(new BasicNameValuePair("custom_data", contentdata));
			 nvps.add(new BasicNameValuePair("sign", sign));
			 httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
	         HttpResponse response = httpClient.execute(httpPost);
	         if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
	         	 result = "";
	         	 Logger.log("StatusCode() != 200--" + EntityUtils.toString(response.getEntity()));
	         }else{
	         	 result = EntityUtils.toString(response.getEntity());
	         	 result = "true";
	         	 Logger.log("StatusCode() = 200");
	         }
			 
        }catch (UnsupportedEncodingException e){  
        	Logger.log("UnsupportedEncodingException:");
        	result = "false";
        }catch (ClientProtocolException e){  
        	Logger.log("ClientProtocolException");
        	result = "false";
        }catch (ParseException e){  
        	Logger.log("ParseException");
        	result = "false";
        }catch (IOException e){  
        	Logger.log("IOException");
        	result = "false";
        }  
		return result;
	}
}
