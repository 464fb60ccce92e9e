/*
 * A RandomAccessFile that, on each three-argument write, updates the owning task's downloaded byte
 * count, elapsed time and speed.
 */
package com.mivaro.netdisk.core.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class ProgressFile extends RandomAccessFile {

    /*  ------------------- 属性 ----------------------  */
    final DownloadTask task;
    //已写入字节数
    private long bytesWritten = 0;

    /*  ------------------- 基本方法 ----------------------  */
    public ProgressFile(DownloadTask task, File file, String mode) throws FileNotFoundException {
        super(file, mode);
        this.task = task;
    }

    @Override
    public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        super.write(buffer, byteOffset, byteCount);
        bytesWritten += byteCount;

        task.lastReadTime = System.currentTimeMillis() - task.startTime;
        task.info.setDownloadedBytes(task.info.getDownloadedBytes() + byteCount);

        // 计算下载速度
        if (task.lastReadTime > 1000) {
            // Integer bytes per millisecond divided by 1.024 gives KiB per second: 2,048,000 bytes
            // in 2,000 ms is 1,024, then 1,000. bytesWritten counts only this file object, unlike
            // the task's downloaded total, and speed keeps its old value during the first second.
            task.speed = (long) ((bytesWritten / task.lastReadTime) / 1.024);
        }

    }

}
