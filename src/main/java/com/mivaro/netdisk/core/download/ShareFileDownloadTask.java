/*
 * Downloads a file from a public share, which the info's session key identifies. Each attempt
 * announces a start to the task's handler, asks the share API for a download source, and settles
 * the local path. It then moves or reuses a file recorded for this key, copies a local file whose
 * recorded hash matches the remote path, or fetches the file over HTTP, retrying after network
 * failures.
 */
package com.mivaro.netdisk.core.download;

import android.os.Message;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.prefs.AppPreferences;
import com.mivaro.netdisk.core.network.NetworkManager;
import com.mivaro.netdisk.core.network.RequestException;
import com.mivaro.netdisk.core.upload.NetworkUtil;
import com.mivaro.netdisk.utils.tools.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class ShareFileDownloadTask extends DownloadTask{

	public ShareFileDownloadTask(DownloadTaskInfo info) {
		super(info);
	}

	/**
	 * Returns true only when the inherited source field is non-null once execute returns; a
	 * RequestException gives false. The response handler receives this task.
	 */
	public boolean requestShareFile(){		
		StringBuffer url = new StringBuffer(AppPreferences.cloudApiV2Url);
		url.append("share/downloadSharedFile?");
		DiscardResponseHandler command = new DiscardResponseHandler(url.toString());
		command.queryParams.put("sk", info.getSessionKey());

		boolean result = false;
		try {
			NetworkManager.getInstance().execute(command, new ShareFileResponseHandler(this));
		} catch (RequestException e) {
			e.printStackTrace();
			return false;
		}
		result = source != null;
		return result;
	}
	
	@Override
	public void run() {
		if(isNetworkAllowed()){
			// Attempts are capped at DownloadDbUtils.maxConcurrent. An HTTP pass that doesn't
			// throw does not return, so the finished check at the top of the next pass is what
			// ends the loop.
			for (int localTry = 0; localTry < DownloadDbUtils.maxConcurrent; ++localTry) {
				if (finished) {
					return;
				}
				
				this.networkType = NetworkUtil.getNetworkType2(SuningNetDiskApplication.getInstance().getApplicationContext());
				log = new StringBuffer();
				statParams = new HashMap<String, Object>();
				appendLog(log, NetworkUtil.getNetworkName(SuningNetDiskApplication.getInstance().getApplicationContext()));
				
				if (cancelled) {
					onCancel();
					return;
				}
				setStatus(1);
				speed = 0;
				Message message;
				if (handler != null) {
					message = handler.obtainMessage(0, info);
					handler.sendMessage(message);
				}
				
				if(info.isAutoMode())
					verifyExistingFile();
				
				if(config.getHash() == null){
					restoreFromDatabase(info.getRemotePath());
				}
				
				if(requestShareFile()){
					if (this.cancelled) {
	                    this.onCancel();
	                    return;
	                }
					// The target lies in a fixed share folder under the configured download
					// directory and is named by the temp file path.
					String localPath = SuningNetDiskApplication.getInstance().getSettings().getLocalPath() + File.separator + "来自公共分享" +  File.separator + info.getTempFilePath();
					
					// The path is set only when none exists yet, or in auto mode when it differs.
					// If a file already sits at that path, buildUniquePath picks another name.
					if(null == info.getLocalPath() || (info.isAutoMode() && !info.getLocalPath().equals(localPath))){
						File file = new File(localPath);
						if(file.exists()){
							localPath = buildUniquePath(file);
							info.setLocalPath(localPath);
						}else{
							info.setLocalPath(localPath);
						}
					}
					
					// A config path equal to the session key means this share was already fetched
					// to the config owner path. The file is renamed into place after its parent
					// directories and an empty target are created. When the paths already match,
					// the task completes at once.
					if(null != config.getPath() && config.getPath().equals(info.getSessionKey())){
						if(!config.getOwner().equals(info.getLocalPath())){
							File fromFile = new File(config.getOwner());
							File toFile = new File(info.getLocalPath());
							LogUtil.logDebug("ShareFileDownloadTask", "new File " + info.getLocalPath());
							if(!toFile.getParentFile().exists()){
								toFile.getParentFile().mkdirs();
							}
							if(!toFile.exists()){
								try {
									toFile.createNewFile();
								} catch (IOException e) {
									e.printStackTrace();
									handleError(e, false);
									return;
								}
							}
							if(fromFile.renameTo(toFile)){
								completeTask();
								return;
							}else{
								handleError(new Exception("进行文件重命名失败"), false);
								return;
							}
						}else{
							completeTask();
							return;
						}
					}else if(null != config.getHash() && config.getHash().equals(info.getRemotePath())) {
						// A recorded hash equal to the remote path means a copy exists at the
						// owner path, so the file is copied instead of downloaded.
						copyFile(config.getOwner(), info.getLocalPath());
						return;
					}else{
						try {
							startProgressTimer();
							downloadByHttp();
							stopProgressTimer();
						} catch (Exception e) {
							e.printStackTrace();
							if(canRetryOnNetwork(localTry))
								continue;
							
							handleError(e, false);
							return;
						} finally {
							// Also runs on the continue to the next attempt, so the timer never
							// outlives an attempt.
							stopProgressTimer();
						}
					}
					
				}else{
                    if (this.canRetryOnNetwork(localTry)) {
                        continue;
                    }
                    this.handleError(new Exception("获取下载信息失败"), false);
                    return;
                }
			}
			// Reached when every attempt ended without finishing.
			if(!finished)handleError(new Exception("下载失败"), false);
			return;
		}else{
			handleError(new RequestException("couldntConnectMessage", new Exception("等待wifi中")), false);
		}
	}

}
