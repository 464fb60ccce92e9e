/*
 * Uploads pending photos one at a time on its own thread. run takes each path from the shared
 * queue; syncFile asks the server for an upload address and resume offset; uploadChunk builds the
 * request fields; and uploadMultipart streams the file from that offset over a raw socket and
 * marks the record synced when the server answers 200. The loop waits on this object while paused
 * and is woken by resume or setStopped. It pauses itself when the network is down, sync is
 * disabled or the queue is empty.
 */
package com.mivaro.netdisk.core.upload;

import android.content.Context;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.config.ApiConfig;
import com.mivaro.netdisk.utils.tools.AppLogger;
import com.mivaro.netdisk.utils.tools.DeviceInfoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传逻辑处理 
 */
public class PhotoAutoSyncThread implements Runnable {
	private boolean stopped = false;
	private boolean paused = false;
	private Context context;
	private String userId;
	private String folderId;
	private SyncRecordStore recordStore;
	
	/**
	 * Checked before and after the sync request and after every buffer written, so clearing it
	 * pauses the thread partway through a file.
	 */
	private boolean syncEnabled = false;
	
	public PhotoAutoSyncThread(Context context, String userId, String folderId, boolean cacheSyncEnabled) {
		this.context = context;
		this.userId = userId;
		this.folderId = folderId;
		this.syncEnabled = cacheSyncEnabled;
		recordStore = new SyncRecordStore();
	}

	private void uploadChunk(int range, File temp,
			Map<String, String> callbackResult, Map<String, String> params) {
		Map<String, String> reqParams = new HashMap<String, String>();
		// All fields travel in one req_params value made of comma-separated name*value pairs; the
		// range is open-ended, so a resume offset of 2048 becomes "range*2048-".
		reqParams.put("req_params", "userId*" + SuningNetDiskApplication.getInstance().getUserInfo().getUserId() + ","
				+ "objectSize*" + params.get("fileSize") + "," + "objectSha1*" + params.get("sha1") + ","
				+ "requestId*" + callbackResult.get("requestId") + "," + "salAccessKeyId*"
				+ callbackResult.get("salAccessKeyId") + "," + "policy*private," + "callbackUri*"
				+ callbackResult.get("callbackUri") + "," + "range*" + range + "-");
		MultipartFormPart[] parts = new MultipartFormPart[1];
		parts[0] = new MultipartFormPart(temp.getName(), temp,
				"file", "application/octet-stream");
		// The upload goes straight to the IP returned by the server, with the bucket and file name
		// in the path.
		String url = "http://" + callbackResult.get("uploadIP") + "/bpupload/"
				+ callbackResult.get("bucketName") + "/" + params.get("fileName") + "?";
		// Failures are only logged and the boolean result is ignored, so a failed file keeps its
		// record unchanged.
		try {
			uploadMultipart(url, reqParams, parts, range, 
					params);
		} catch (Exception e) {
			StringWriter error = new StringWriter();
			e.printStackTrace(new PrintWriter(error));
			AppLogger.log(error.toString());
		}
	}

	/**
	 * Runs one file through the sync request: missing files and files whose SHA-1 cannot be
	 * computed are skipped, and the server reply decides whether bytes are sent or the record is
	 * marked synced directly.
	 */
	private void syncFile(String imageName) {
		StringBuffer url = new StringBuffer(ApiConfig.BASE_URL).append("files/uploadSyn?");

		HashMap<String, String> params = new HashMap<String, String>();

		File temp = new File(imageName);
		if (temp.exists()) {
			params.put("userId", SuningNetDiskApplication.getInstance().getUserInfo().getUserId());
			params.put("folderId", SuningNetDiskApplication.getInstance().getUserInfo().getBoxId());
			params.put("fileName", temp.getName());
			params.put("fileSize", String.valueOf(temp.length()));

			String sha1 = null;
			try {
				sha1 = DeviceInfoUtils.getFileSha1(imageName);
				if (sha1 == null) {
					return;
				}
			} catch (OutOfMemoryError e) {
				AppLogger.logError("OutOfMemoryError");
				return;
			} catch (IOException e) {
				AppLogger.logError("IOException");
				return;
			}

			params.put("sha1", sha1);
			params.put("filePath", imageName);

			// Disabled sync stops before any network call and pauses the loop, which then waits
			// for resume.
			if (!syncEnabled) {
				this.paused = true;
				return;
			}
			String result = null;
			try {
				result = DeviceInfoUtils
						.sendRequest(url.toString(), params, "UTF-8");
			} catch (Exception e) {
				AppLogger.log("Exception error");
			}
			if (result == null || result.endsWith("e")) {
				return;
			}

			// Checked again because sync may have been turned off while the request was in flight.
			if (!syncEnabled) {
				this.paused = true;
				return;
			}
			String meg = null;
			String range = null;
			Map<String, String> map = new HashMap<String, String>();
			if (!result.isEmpty()) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// A missing key under data throws JSONException and skips the file.
					meg = jsonObject.getJSONObject("data").getString("uploadIp");
					range = jsonObject.getJSONObject("data").getString("range");
					String callbackUri = jsonObject.getJSONObject("data").getString("callbackUri");
					String salAccessKeyId = jsonObject.getJSONObject("data").getString("salAccessKeyId");
					String requestId = jsonObject.getJSONObject("data").getString("requestId");
					String bucketName = jsonObject.getJSONObject("data").getString("bucketName");

					map.put("callbackUri", callbackUri);
					map.put("salAccessKeyId", salAccessKeyId);
					map.put("requestId", requestId);
					map.put("bucketName", bucketName);
					map.put("uploadIP", meg);
				} catch (JSONException e) {
					AppLogger.log("JSONException error");
					return;
				}
				// An empty range is treated as offset 0, so the whole file is sent.
				if (range.equals("")) {
					range = "0";
				}
				int parseInt = Integer.parseInt(range);
				// An empty upload IP skips the transfer and marks the record synced (state 1)
				// under the key fileName_sha1, for example "a.jpg_" followed by the hash.
				if ((meg != null) && (!meg.isEmpty())) {
					uploadChunk(parseInt, temp, map, params);
				} else {
					recordStore.updateSyncState(this.userId, params.get("filePath"), 
							(String.valueOf(params.get("fileName")) + "_" + params.get("sha1")), 1);
				}
			}
		}
	}

	/**
	 * Setting stopped also sets paused, and notify wakes a waiting run so it sees the flag;
	 * because run holds this lock during syncFile, the call blocks until the current file
	 * finishes.
	 */
	public synchronized void setStopped(boolean stopped) {
		this.paused = stopped;
		this.stopped = stopped;
		this.notify();
	}	
	
	public boolean isPaused() {
		return this.paused;
	}
	
	/**
	 * Writes a hand-built multipart HTTP/1.1 POST: it first totals the body length, then sends the
	 * headers, the text fields and each part's content from byte offset position, and returns true
	 * only when the first response line contains 200.
	 */
	public boolean uploadMultipart(String url, Map<String, String> params, MultipartFormPart[] mfps, int position,
			Map<String, String> param) throws IOException {
		// 首先设置正文数据
		String BOUNDARY = "---------------------------mickzzp-12072566-zzp";
		// Counts body bytes in the order they are written below; the extra "\r\n" counted after
		// each part header matches the "\r\n" written after that part's content.
		int bytes = 0;
		for (MultipartFormPart multipartFormPart : mfps) {
			String key = multipartFormPart.getFileName();
			StringBuilder sb = new StringBuilder();
			sb.append("--");
			sb.append(BOUNDARY);
			sb.append("\r\n");
			sb.append("Content-Disposition: form-data;name=\"" + multipartFormPart.getFieldName()
					+ "\";filename=\"" + key + "\"\r\n");
			sb.append("Content-Type: " + multipartFormPart.getContentType() + "\r\n\r\n");
			sb.append("\r\n");
			bytes += sb.toString().getBytes("UTF-8").length;
			if (multipartFormPart.getInputStream() != null) {
				bytes += multipartFormPart.getFile().length();
			} else {
				bytes += multipartFormPart.getData().length;
			}
		}
		StringBuilder params_sb = new StringBuilder();
		Set<Entry<String, String>> entrys = params.entrySet();
		for (Entry<String, String> entry : entrys) {
			params_sb.append("--");
			params_sb.append(BOUNDARY);
			params_sb.append("\r\n");
			params_sb.append("Content-Disposition: form-data; name=\""
					+ entry.getKey() + "\"\r\n\r\n");
			params_sb.append(entry.getValue());
			params_sb.append("\r\n");
		}
		bytes += params_sb.toString().getBytes("UTF-8").length;
		bytes += ("--" + BOUNDARY + "--\r\n").getBytes().length;
		// Bytes before position are skipped when sending, so they are taken off the length; for
		// example, a 5000-byte file resumed at 2048 counts 2952 file bytes.
		bytes -=  position;
		bytes += 6;

		// 解析地址
		URL urlBJ = new URL(url);
		int port = urlBJ.getPort() == -1 ? 80 : urlBJ.getPort();
		Socket sk = new Socket(InetAddress.getByName(urlBJ.getHost()), port);
		try {
		AppLogger.log(String.valueOf(sk.getKeepAlive()));
		OutputStream outputStream = sk.getOutputStream();
		outputStream.write(("POST " + urlBJ.getPath() + " HTTP/1.1\r\n").getBytes());
		outputStream
				.write("Accept: image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*\r\n"
						.getBytes());
		outputStream.write("Accept-Language: zh-CN\r\n".getBytes());
		outputStream.write(("Content-Type: multipart/form-data; boundary=" + BOUNDARY + "\r\n").getBytes());
		outputStream.write(("Content-Length: " + bytes + "\r\n").getBytes());
		outputStream.write("Connection: Keep-Alive\r\n".getBytes());
		outputStream.write(("Host: " + urlBJ.getHost() + ":" + port + "\r\n").getBytes());
		outputStream.write("\r\n".getBytes());
		outputStream.write(params_sb.toString().getBytes("UTF-8"));
		// 发送正文
		for (MultipartFormPart multipartFormPart : mfps) {
			String key = multipartFormPart.getFileName();
			StringBuilder sb = new StringBuilder();
			sb.append("--");
			sb.append(BOUNDARY);
			sb.append("\r\n");
			sb.append("Content-Disposition: form-data;name=\"" + multipartFormPart.getFieldName()
					+ "\";filename=\"" + key + "\"\r\n");
			sb.append("Content-Type: " + multipartFormPart.getContentType() + "\r\n\r\n");

			outputStream.write(sb.toString().getBytes("UTF-8"));

			// Stream-backed parts are read again from getFile through a fresh stream that skips to
			// position; the part's own stream is only closed afterwards.
			if (multipartFormPart.getInputStream() != null) {
				int aByte = position;
				byte[] buf = new byte[1024];
				int i = 1024;
				int sz = (int) multipartFormPart.getFile().length();
				int precent = 0;
				InputStream in = new FileInputStream(multipartFormPart.getFile());
				try {
					in.skip(position);
					while ((i = in.read(buf, 0, buf.length)) != -1) {
						outputStream.write(buf, 0, i);
						aByte += i;
						// Returning here leaves the request incomplete; the finally below closes
						// the socket and no record is updated.
						if (!syncEnabled) {
							//用户手动停止，暂时停止后续
							this.paused = true;
							return false;
						}
						// 显示进度
						precent = aByte * 100 / sz;
						AppLogger.log("has upload:" + precent + "%  " + aByte + "/" + sz);
					}
				} finally {
					in.close();
				}
				multipartFormPart.getInputStream().close();

			} else {
				outputStream.write(multipartFormPart.getData(), 0,
						multipartFormPart.getData().length);
			}
			outputStream.write("\r\n".getBytes());
		}
		outputStream.write(("--" + BOUNDARY + "--\r\n").getBytes());
		outputStream.write("1234567890".getBytes());

		// Only the status line of the response is read, and any line containing 200 counts as
		// success.
		BufferedReader reader = new BufferedReader(new InputStreamReader(sk.getInputStream()));
		String line = reader.readLine();
		boolean uploadCompleted = true; 
		if (line == null || line.indexOf("200") == -1) {
			AppLogger.log("upload not finished!" + line);
			uploadCompleted = false;
		} else {
			// 更新同步相应记录
			recordStore.updateSyncState(this.userId, param.get("filePath"), 
					(String.valueOf(param.get("fileName")) + "_" + param.get("sha1")), 1);
		}

		outputStream.flush();
		outputStream.close();
		reader.close();
		sk.close();
		return uploadCompleted;
		} finally {
			sk.close();
		}
	}

	/**
	 * 恢复状态
	 */
	public synchronized void resume() {
		// Clears the pause and wakes run; like setStopped, it waits for the lock that run holds
		// while a file is being synced.
		this.paused = false;
		this.notify();
	}
	
	/**
	 * Only flips the flag and wakes nothing, so a loop that paused while sync was disabled also
	 * needs resume.
	 */
	public void setSyncEnabled(boolean syncEnabled) {
		this.syncEnabled = syncEnabled;
	}
	
	/**
	 * 依次取出待上传文件进行同步，无网络、同步关闭或无任务时进入等待
	 */
	@Override
	public void run() {
		// Each iteration runs under this object's lock, which wait releases.
		while (!this.stopped) {
			synchronized (PhotoAutoSyncThread.this) {
				if (!this.paused) {
					// Offline or disabled sync pauses the loop; continue then reaches the wait on
					// the next iteration, so only resume or setStopped restarts it.
					if (!DeviceInfoUtils.isNetworkConnected(context)) {
						this.paused = true;
						continue;
					}					
					if (!this.syncEnabled) {
						this.paused = true;
						continue;
					}
					// A null path pauses the loop until the next resume.
					String mTask = ShareOptionHelper.getInstance().nextFilePath();
					if (mTask != null) {
						syncFile(mTask);
					} else {
						this.paused = true;
					}
				} else {
					try {
						AppLogger.log("PhotoAutoSyncThread wait");
						this.wait();
					} catch(InterruptedException e) {
						// An interrupt is logged and the loop rechecks its flags.
						AppLogger.log("InterruptedException error: UploadTaskManagerThread pause");
					}
				}
			}
		}
	}
}
