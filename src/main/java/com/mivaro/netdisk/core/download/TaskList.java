/*
 * Keeps tasks in two synchronized lists, unfinished and finished, and presents them as one
 * sequence with unfinished tasks first. update moves a task between or within the lists according
 * to its status, matching tasks by equals.
 */
package com.mivaro.netdisk.core.download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaskList<T> {

    /*  ------------------- 属性 ----------------------  */
    //未完成任务
    private List<T> unfinishedTasks;
    //已完成任务
    private List<T> finishedTasks;

    /*  ------------------- 基本方法 ----------------------  */
    public TaskList() {
        unfinishedTasks = Collections.synchronizedList(new ArrayList<T>());
        finishedTasks = Collections.synchronizedList(new ArrayList<T>());
    }

    /**
     * 按索引获取任务（未完成任务在前，已完成任务在后）
     */
    public T getAt(int index) {
        // Builds the full combined copy on each call; an index past both lists throws
        // IndexOutOfBoundsException.
        return getAll().get(index);
    }

    /**
     * 获取所有任务（未完成任务在前，已完成任务在后）
     */
    public List<T> getAll() {
        // A new list is returned, so changing it leaves this TaskList unchanged.
        List<T> totalTasks = new ArrayList<T>();
        totalTasks.addAll(unfinishedTasks);
        totalTasks.addAll(finishedTasks);
        return totalTasks;
    }

    public synchronized void remove(T task) {
        unfinishedTasks.remove(task);
        finishedTasks.remove(task);
    }

    public synchronized void update(T task, TaskStatus status) {
        // Removing from both lists first means a finished task is appended once at the end of the
        // finished list, even if it was there already.
        if (status == TaskStatus.FINISH) {
            unfinishedTasks.remove(task);
            finishedTasks.remove(task);
            finishedTasks.add(task);
        } else {
            int foundIndex = unfinishedTasks.indexOf(task);
            // An equal task is replaced at its old position, so the new object takes its place
            // without changing the order.
            if (foundIndex >= 0) {
                unfinishedTasks.remove(foundIndex);
                unfinishedTasks.add(foundIndex, task);
            } else {
                unfinishedTasks.add(task);
            }
        }
    }

    public List<T> getUnfinished() {
        return unfinishedTasks;
    }

    public boolean isFirstUnfinished(T task) {
        // indexOf returns -1 for a task not in the list, so an absent task is never first.
        return unfinishedTasks.indexOf(task) == 0;
    }

    public List<T> getFinished() {
        return finishedTasks;
    }
    
    public boolean isFirstFinished(T task) {
        return finishedTasks.indexOf(task) == 0;
    }


}
