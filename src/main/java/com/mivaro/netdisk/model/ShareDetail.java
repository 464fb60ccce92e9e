/*
 * Plain data holder for one shared item: name, path, size, time and URL kept as strings, plus an
 * integer total. Every field has a getter and setter with no checks or conversion, so size and
 * time stay in whatever text form the caller supplies.
 */
package com.mivaro.netdisk.model;

public class ShareDetail {


    private String name;// 文件名
    private String path;//路径
    private String size;//大小
    private String time;//创建时间
    private String url;//文件链接
    private int total;//数量

    public String getName() {
        return name;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTotal() {
        return total;
    }
}
