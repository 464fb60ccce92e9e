/*
 * Represents one file or folder entry of the disk. It is built from a local database cursor row or
 * from a server JSON object, and it passes between Android components as a Parcelable whose
 * reading side is FileInfoCreator. Several fields are package-private so that FileInfoCreator can
 * assign them directly. equals and hashCode cover the same eighteen fields. Only part of the state
 * crosses a Parcel: sharing data, state, rank, createTime and path are not written, so a rebuilt
 * copy holds their defaults.
 */
package com.mivaro.netdisk.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class FileInfo implements Parcelable {
    private String extractCode;
    private String createTime;
    private int shareIntegral;
    private String shareUrl;

    /**
     * Cached extension. It is set from the JSON extendName key or from a Parcel, and
     * extractExtension recomputes it for named files.
     */
    String extendName;
    String updateTime;
    String fileId;
    String fileName;
    String parentId;
    String parentName;
    boolean isFolder;
    String size;
    String logoUrl;
    String thumbnailUrl;
    /**
     * Set through setPosition and carried through a Parcel; neither JSON nor the cursor fills it,
     * and equals ignores it.
     */
    int position;

    /**
     * Starts empty rather than null. Only the single-argument JSON constructor reads the path key.
     */
    private String path = "";
    String shortLink;
    private boolean isBatchShare;
    private int rank;

    public String getShortLink() {
        return shortLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPath() {
        return path;
    }

    /**
     * Two entries are equal when all eighteen compared fields match. Strings are compared
     * null-safely, so two nulls count as equal. extractCode, path, extendName, position, sha1 and
     * localPath play no part.
     */
    @Override
    public boolean equals(Object obj) {
        if(this==obj) {
            return true;
        }
        if(null==obj) {
            return false;
        }
        // Exact class comparison, so an instance of a subclass is not equal to a plain FileInfo.
        if(this.getClass()!=obj.getClass()) {
            return false;
        }
        FileInfo fileInfo=(FileInfo)obj;
        if(null==createTime){
            if(null!=fileInfo.createTime){
                return false;
            }
        }else {
            if(!createTime.equals(fileInfo.createTime)){
                return false;
            }
        }
        if(null==fileType){
            if(null!=fileInfo.fileType){
                return false;
            }
        }else {
            if(!fileType.equals(fileInfo.fileType)){
                return false;
            }
        }
        if (null == fileId) {
            if (null != fileInfo.fileId) {
                return false;
            }
        } else {
            if (!fileId.equals(fileInfo.fileId)) {
                return false;
            }
        }
        if (this.isBatchShare != fileInfo.isBatchShare) {
            return false;
        }
        if (this.isFolder != fileInfo.isFolder) {
            return false;
        }
        if (null == logoUrl) {
            if (null != fileInfo.logoUrl) {
                return false;
            }
        } else {
            if (!logoUrl.equals(fileInfo.logoUrl)) {
                return false;
            }
        }
        if (null == fileName) {
            if (null != fileInfo.fileName) {
                return false;
            }
        } else {
            if (!fileName.equals(fileInfo.fileName)) {
                return false;
            }
        }
        if (null == parentId) {
            if (null != fileInfo.parentId) {
                return false;
            }
        } else {
            if (!parentId.equals(fileInfo.parentId)) {
                return false;
            }
        }
        if (null == parentName) {
            if (null != fileInfo.parentName) {
                return false;
            }
        } else {
            if (!parentName.equals(fileInfo.parentName)) {
                return false;
            }
        }
        if (this.rank != fileInfo.rank) {
            return false;
        }
        if (this.shareIntegral != fileInfo.shareIntegral) {
            return false;
        }
        if (null == shareUrl) {
            if (null != fileInfo.shareUrl) {
                return false;
            }
        } else {
            if (!shareUrl.equals(fileInfo.shareUrl)) {
                return false;
            }
        }
        if (null == shortLink) {
            if (null != fileInfo.shortLink) {
                return false;
            }
        } else {
            if (!shortLink.equals(fileInfo.shortLink)) {
                return false;
            }
        }
        if (null == shortPath) {
            if (null != fileInfo.shortPath) {
                return false;
            }
        } else {
            if (!shortPath.equals(fileInfo.shortPath)) {
                return false;
            }
        }
        if (null == size) {
            if (null != fileInfo.size) {
                return false;
            }
        } else {
            if (!size.equals(fileInfo.size)) {
                return false;
            }
        }
        if (this.state != fileInfo.state) {
            return false;
        }
        if (null == thumbnailUrl) {
            if (null != fileInfo.thumbnailUrl) {
                return false;
            }
        } else {
            if (!thumbnailUrl.equals(fileInfo.thumbnailUrl)) {
                return false;
            }
        }
        if (null == updateTime) {
            if (null != fileInfo.updateTime) {
                return false;
            }
        } else {
            if (!updateTime.equals(fileInfo.updateTime)) {
                return false;
            }
        }
        return true;
    }

    public int getShareIntegral() {
        return shareIntegral;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Accumulates with multiplier 31 over the same fields equals compares, so equal entries hash
     * alike. A null string adds 0, and a boolean adds 1231 for true or 1237 for false, the same
     * values Boolean.hashCode uses.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((createTime == null) ? 0 : createTime.hashCode());
        result = prime * result + ((fileType == null) ? 0 : fileType.hashCode());
        result = prime * result + ((fileId == null) ? 0 : fileId.hashCode());
        result = prime * result + (isBatchShare ? 1231 : 1237);
        result = prime * result + (isFolder ? 1231 : 1237);
        result = prime * result + ((logoUrl == null) ? 0 : logoUrl.hashCode());
        result = prime * result + ((fileName == null) ? 0 : fileName.hashCode());
        result = prime * result + ((parentId == null) ? 0 : parentId.hashCode());
        result = prime * result + ((parentName == null) ? 0 : parentName.hashCode());
        result = prime * result + rank;
        result = prime * result + shareIntegral;
        result = prime * result + ((shareUrl == null) ? 0 : shareUrl.hashCode());
        result = prime * result + ((shortLink == null) ? 0 : shortLink.hashCode());
        result = prime * result + ((shortPath == null) ? 0 : shortPath.hashCode());
        result = prime * result + ((size == null) ? 0 : size.hashCode());
        result = prime * result + state;
        result = prime * result + ((thumbnailUrl == null) ? 0 : thumbnailUrl.hashCode());
        result = prime * result + ((updateTime == null) ? 0 : updateTime.hashCode());
        return result;
    }

    public String getParentName() {
        return parentName;
    }

    /**
     * Defaults to 1 until the cursor's state column or the JSON state key replaces it.
     */
    private int state = 1;

    public FileInfo() {
    }

    public int getState() {
        return state;
    }

    public boolean isBatchShare() {
        return isBatchShare;
    }

    public String getFileId() {
        return fileId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getParentId() {
        return parentId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSize() {
        return size;
    }

    public boolean isFolder() {
        return isFolder;
    }

    String sha1;
    /**
     * Defaults to the string "-1" until a cursor row, a JSON fileType key, a Parcel or setFileType
     * supplies a value.
     */
    String fileType = "-1";
    /**
     * Filled only by setLocalPath or when rebuilt from a Parcel.
     */
    String localPath;
    String shortPath;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getSha1() {
        return sha1;
    }

    /**
     * Reads the row the cursor currently points at. Fields with no column here, such as shortPath
     * and createTime, keep their defaults.
     */
    public FileInfo(Cursor cursor) {
        // Columns are found by name, so the cursor is expected to carry all twelve used here.
        // isdir is stored as an int, and only the value 1 marks a folder.
        fileId = cursor.getString(cursor.getColumnIndex("fid"));
        fileName = cursor.getString(cursor.getColumnIndex("name"));
        isFolder = cursor.getInt(cursor.getColumnIndex("isdir")) == 1;
        size = cursor.getString(cursor.getColumnIndex("size"));
        sha1 = cursor.getString(cursor.getColumnIndex("sha1"));
        updateTime = cursor.getString(cursor.getColumnIndex("updatetime"));
        parentName = cursor.getString(cursor.getColumnIndex("parentname"));
        parentId = cursor.getString(cursor.getColumnIndex("parentid"));
        state = cursor.getInt(cursor.getColumnIndex("state"));
        logoUrl = cursor.getString(cursor.getColumnIndex("logonurl"));
        thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumbnailurl"));
        // Unlike the JSON constructors, this line always assigns fileType, so a NULL filetype
        // column replaces the "-1" default with null.
        fileType = cursor.getString(cursor.getColumnIndex("filetype"));
    }

    /**
     * Copies each known key only when present, so missing keys leave the field defaults in place.
     */
    public FileInfo(JSONObject json) throws JSONException {
        if (json.has("id")) {
            fileId = json.getString("id");
        }
        if (json.has("name")) {
            fileName = json.getString("name");
        }
        // When both name and fileName are sent, fileName wins because it is read later.
        if (json.has("fileName")) {
            fileName = json.getString("fileName");
        }

        if (json.has("isFolder")) {
            isFolder = json.getBoolean("isFolder");
        }

        if (json.has("size")) {
            size = json.getString("size");
        }
        if (json.has("sha1")) {
            sha1 = json.getString("sha1");
        }
        if (json.has("updateTime")) {
            updateTime = json.getString("updateTime");
        }

        // The server's pathName key fills parentName.
        if (json.has("pathName")) {
            parentName = json.getString("pathName");
        }
        if (json.has("parentId")) {
            parentId = json.getString("parentId");
        }
        if (json.has("state")) {
            state = json.getInt("state");
        }
        if (json.has("logoUrl")) {
            logoUrl = json.getString("logoUrl");
        }

        if (json.has("shortPath")) {
            shortPath = json.getString("shortPath");
        }
        if (json.has("extendName")) {
            extendName = json.getString("extendName");
        }
        if (json.has("thumbnailUrl")) {
            thumbnailUrl = json.getString("thumbnailUrl");
        }
        if (json.has("isBatchShare")) {
            this.isBatchShare = json.getBoolean("isBatchShare");
        }
        if (json.has("createTime")) {
            createTime = json.getString("createTime");
        }
        if (json.has("fileType")) {
            fileType = json.getString("fileType");
        }
        if (json.has("path")) {
            path = json.getString("path");
        }
        if (json.has("shortLink")) {
            shortLink = json.getString("shortLink");
        }
        // When both shortLink and sk are sent, sk wins because it is read after shortLink.
        if (json.has("sk")) {
            shortLink = json.getString("sk");
        }
        if (json.has("shareIntegral")) {
            shareIntegral = json.getInt("shareIntegral");
        }
        if (json.has("shareUrl")) {
            shareUrl = json.getString("shareUrl");
        }
        if (json.has("extractCode")) {
            extractCode = json.getString("extractCode");
        }
    }

    /**
     * Reads the same keys as the single-argument JSON constructor except id and path, so fileId
     * stays null and path stays empty. The searchFlag argument is never read.
     */
    public FileInfo(JSONObject json, boolean searchFlag) throws JSONException {
        if (json.has("name")) {
            fileName = json.getString("name");
        }

        if (json.has("fileName")) {
            fileName = json.getString("fileName");
        }

        if (json.has("isFolder")) {
            isFolder = json.getBoolean("isFolder");
        }

        if (json.has("size")) {
            size = json.getString("size");
        }

        if (json.has("sha1")) {
            sha1 = json.getString("sha1");
        }

        if (json.has("updateTime")) {
            updateTime = json.getString("updateTime");
        }

        if (json.has("pathName")) {
            parentName = json.getString("pathName");
        }

        if (json.has("parentId")) {
            parentId = json.getString("parentId");
        }

        if (json.has("state")) {
            state = json.getInt("state");
        }
        if (json.has("logoUrl")) {
            logoUrl = json.getString("logoUrl");
        }

        if (json.has("shortPath")) {
            shortPath = json.getString("shortPath");
        }
        if (json.has("extendName")) {
            extendName = json.getString("extendName");
        }
        if (json.has("thumbnailUrl")) {
            thumbnailUrl = json.getString("thumbnailUrl");
        }
        if (json.has("isBatchShare")) {
            isBatchShare = json.getBoolean("isBatchShare");
        }
        if (json.has("createTime")) {
            createTime = json.getString("createTime");
        }
        if (json.has("fileType")) {
            fileType = json.getString("fileType");
        }
        if (json.has("shortLink")) {
            shortLink = json.getString("shortLink");
        }
        if (json.has("sk")) {
            shortLink = json.getString("sk");
        }

        if (json.has("shareIntegral")) {
            shareIntegral = json.getInt("shareIntegral");
        }
        if (json.has("shareUrl")) {
            shareUrl = json.getString("shareUrl");
        }
        if (json.has("extractCode")) {
            extractCode = json.getString("extractCode");
        }
    }

    /**
     * For a named file, takes the text after the last dot and caches it in extendName. For
     * example, "a.tar.gz" gives "gz" and ".bashrc" gives "bashrc". A name with no dot, or one
     * ending in a dot such as "notes.", gives "". Folders and unnamed entries return whatever
     * extendName already holds.
     */
    public String extractExtension() {
        if (fileName == null || isFolder) {
            return extendName;
        }
        int lastDotPos = fileName.lastIndexOf(".");
        if (lastDotPos >= 0 && lastDotPos + 1 < fileName.length()) {
            extendName = fileName.substring(lastDotPos + 1);
        } else {
            extendName = "";
        }
        return extendName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getExtractCode() {
        return extractCode;
    }

    public String getLocalPath() {
        return localPath;
    }

    /** Rebuilds instances written by writeToParcel. */
    public static final Parcelable.Creator<FileInfo> CREATOR = new FileInfoCreator();

    /**
     * Values come back from a Parcel by position, so this order must match
     * FileInfoCreator.readFromParcel exactly. isFolder is written with writeValue as a boxed
     * Boolean.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(size);
        dest.writeString(updateTime);
        dest.writeString(fileId);
        dest.writeString(extendName);
        dest.writeString(logoUrl);
        dest.writeString(parentId);
        dest.writeString(parentName);
        dest.writeString(shortPath);
        dest.writeString(thumbnailUrl);
        dest.writeString(shortLink);
        dest.writeValue(isFolder);
        dest.writeString(sha1);
        dest.writeString(fileType);
        dest.writeInt(position);
        dest.writeString(localPath);
    }

}
