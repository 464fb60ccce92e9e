/*
 * Mutable holder of four string properties of a download, each with a plain getter and setter.
 * Nothing is validated, and every property starts as null until it is set.
 */
package com.mivaro.netdisk.core.download;

public class DownloadConfig {

    /*  ------------------- 属性 ----------------------  */
    private String name;
    private String path;
    private String hash;
    private String owner;

    /*  ------------------- 基本方法 ----------------------  */
    public String getName() {
        return name;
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
    
    public String getHash() {
        return hash;
    }
    
    public void setHash(String hash) {
        this.hash = hash;
    }
    
    public String getOwner() {
        return owner;
    }
    
    public void setOwner(String owner) {
        this.owner = owner;
    }

}
