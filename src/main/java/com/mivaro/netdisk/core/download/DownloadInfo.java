/*
 * Holds the download URL and the local path read from the data object of a server reply, rewriting
 * the path's leading folder name.
 */
package com.mivaro.netdisk.core.download;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadInfo {

    /*  ------------------- 属性 ----------------------  */
    final DownloadTask task;
    //文件本地绝对路径
    private String filePath;
    //文件下载地址
    private String url;

    /*  ------------------- 基本方法 ----------------------  */
    public DownloadInfo(DownloadTask task, JSONObject json) throws JSONException {
        this.task = task;
        if(json.has("url"))
        {
            url=json.getString("url");
        }
        if(json.has("fileAbsolutePath"))
        {
            filePath=json.getString("fileAbsolutePath");
        }
        // With "/全部文件/a.txt" the first five characters are cut, giving "/a.txt"; "/保险箱/a.txt"
        // becomes "/来自文件保险箱/a.txt"; other paths are kept, and a missing key leaves its field null.
        if(filePath!=null)
        {
            if(filePath.startsWith("/全部文件"))
            {
                filePath=filePath.substring(5);
            }else if(filePath.startsWith("/保险箱")){
                filePath=filePath.replaceFirst("/保险箱","/来自文件保险箱");
            }
        }
    }

    /*  ------------------- getter ----------------------  */
    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

}
