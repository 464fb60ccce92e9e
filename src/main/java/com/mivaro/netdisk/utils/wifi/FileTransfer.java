/*
 * Copies a DownloadItem's bytes between a local file and data streams in 5120-byte chunks.
 * receiveToFile writes an incoming stream into the download directory, and sendFile reads the file
 * whose path the item holds into an outgoing stream. Both update the item's downloaded count after
 * every chunk, report progress through the DownloadCallback about once a second, and end with
 * onSuccess or onFailure. receiveToFile stores the destination path with setMd5, and sendFile and
 * the failure cleanup read it back through getMd5.
 */
package com.mivaro.netdisk.utils.wifi;

import com.mivaro.netdisk.model.DownloadItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import com.mivaro.netdisk.utils.tools.DownloadCallback;

public class FileTransfer {

    /**
     * The path must have a parent component, since getParentFile() is dereferenced;
     * FileOutputStream then truncates any existing file.
     */
    public static DataOutputStream openOutputStream(String path) throws IOException {
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        return new DataOutputStream(new BufferedOutputStream(
                new FileOutputStream(path)));
    }

    public static void receiveToFile(DownloadItem item,
            DataInputStream dis, String downloadDir, DownloadCallback callback)
            throws IOException {
        item.setCancelled(true);
        String fileName = item.getPath();
        // The name is appended with no separator, so downloadDir must end in one or the name must
        // start with one. Otherwise the path falls outside the directory and the check below
        // throws.
        String filePath = downloadDir + fileName;
        if (!isInsideDir(new File(downloadDir), new File(filePath))) {
            throw new IOException("Invalid file name: " + fileName);
        }
        item.setMd5(filePath);
        DataOutputStream dos = openOutputStream(filePath);
        byte[] buffer = new byte[5 * 1024];
        int size = 0;
        long lastUpdateTime = System.currentTimeMillis();
        long speedCount = 0;
        long totalCount = 0;
        try {
            while ((size = dis.read(buffer)) != -1) {
                dos.write(buffer, 0, size);
                speedCount += size;
                totalCount += size;
                item.setDownloaded(totalCount);
                long now = System.currentTimeMillis();
                // speedCount holds the bytes since the last report. With chunks arriving every 400
                // ms, the first report fires on the chunk at 1200 ms and carries the bytes of all
                // three chunks; then the count resets.
                if (now - lastUpdateTime >= 1000) {
                    lastUpdateTime = now;
                    callback.onProgress(item.getSerial(), totalCount, speedCount);
                    speedCount = 0;
                }
            }
        } catch (IOException e) {
            // On a read or write error the partial file is closed and deleted, and the exception
            // is rethrown, so no callback runs and setCancelled(false) is never reached.
            try {
                dos.close();
            } catch (IOException ignored) {
            }
            new File(filePath).delete();
            throw e;
        }
        dos.flush();
        dos.close();
        // Success needs isFinished false and isDownloadComplete true; otherwise the written file
        // is deleted before onFailure.
        boolean complete = !item.isFinished() && item.isDownloadComplete();
        if (complete) {
            // complete
        } else {
            // failure
            File file = new File(item.getMd5());
            file.delete();
        }
        item.setCancelled(false);
        if (complete) {
            callback.onSuccess(item);
        } else {
            callback.onFailure(item);
        }
    }

    public static void sendFile(DownloadItem item, DataOutputStream dos,
            DownloadCallback callback) throws IOException {
        item.setCancelled(true);
        String filePath = item.getMd5();
        DataInputStream dis = openInputStream(filePath);
        byte[] buffer = new byte[5 * 1024];
        int size = 0;
        long lastUpdateTime = System.currentTimeMillis();
        long speedCount = 0;
        long totalCount = 0;
        try {
            // isFinished is checked before each read, so once it returns true the copy stops early
            // and onFailure is reported below.
            while (!item.isFinished()) {
                if ((size = dis.read(buffer)) == -1) {
                    break;
                }
                dos.write(buffer, 0, size);
                speedCount += size;
                totalCount += size;
                item.setDownloaded(totalCount);
                long now = System.currentTimeMillis();
                if (now - lastUpdateTime >= 1000) {
                    lastUpdateTime = now;
                    callback.onProgress(item.getSerial(), totalCount, speedCount);
                    speedCount = 0;
                }
            }
            dos.flush();
            dos.close();
        } finally {
            dis.close();
        }
        item.setCancelled(false);
        if (item.isFinished()) {
            callback.onFailure(item);
        } else {
            callback.onSuccess(item);
        }
    }


    /**
     * Compares canonical paths after adding a trailing separator to the base. So /data/dl/../x
     * resolves to /data/x and fails, and /data/dl2/x does not match a base of /data/dl.
     */
    private static boolean isInsideDir(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    public static DataInputStream openInputStream(String path) throws FileNotFoundException {
        return new DataInputStream(new BufferedInputStream(
                new FileInputStream(path)));
    }

}
