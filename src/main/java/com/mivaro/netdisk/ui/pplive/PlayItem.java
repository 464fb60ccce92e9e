package com.mivaro.netdisk.ui.pplive;

/**
 * 一条云播视频：分类、频道、频道网页 id、条目 id、播放串和标题
 */
public class PlayItem {
    private final String categoryId;
    private final String channelId;
    private final String channelWebId;
    private final int id;
    private final String playStr;
    private final String title;

    public PlayItem(String categoryId, String channelId, String channelWebId, int id, String playStr, String title) {
        this.categoryId = categoryId;
        this.channelId = channelId;
        this.channelWebId = channelWebId;
        this.id = id;
        this.playStr = playStr;
        this.title = title;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelWebId() {
        return channelWebId;
    }

    public int getId() {
        return id;
    }

    public String getPlayStr() {
        return playStr;
    }

    public String getTitle() {
        return title;
    }
}
