/*
 * Two states; TaskList.update moves a task to the finished list only on FINISH.
 */
package com.mivaro.netdisk.core.download;

/**
 * 任务状态
 * 
 */
public enum TaskStatus {

    UNFINISH, FINISH

}
