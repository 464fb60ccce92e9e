/*
 * Priority queue of pending items that hands out an item only while the manager lists no download
 * in progress.
 */
package com.mivaro.netdisk.core.download;

import java.util.concurrent.PriorityBlockingQueue;

class TaskQueue<E> {
    PriorityBlockingQueue<E> queue;
    final DownloadManager manager;
    public TaskQueue(DownloadManager downloadManager)
    {
        manager=downloadManager;
        queue=new PriorityBlockingQueue<E>();
    }
    public E take(){
        while(true)
        {
            // take checks once a second until the manager's downloadingTasks is empty and an item
            // is waiting; an interruption is printed and the wait goes on.
            if(manager.downloadingTasks.size()<1){
                E item=queue.poll();
                if(item!=null)return  item;
            }
            try {
                manager.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void enqueue(E item){
        // PriorityBlockingQueue orders by natural ordering, so items must be Comparable.
        queue.add(item);
    }
    public PriorityBlockingQueue<E> getQueue(){
        return queue;
    }
    public boolean contains(E item){
        return queue.contains(item);
    }
    public boolean remove(E item){
        return queue.remove(item);
    }
}
