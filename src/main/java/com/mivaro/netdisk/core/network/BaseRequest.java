/*
 * Holds the parts of an outgoing request: a mutable URL, an optional path and content type, and
 * separate maps for query parameters, headers and form fields. Whether the response may be cached
 * is fixed by the constructor. Each subclass supplies parseResponse to read the response stream.
 */
package com.mivaro.netdisk.core.network;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求的基类：保存地址、查询参数、请求头和表单字段
 */
public abstract class BaseRequest {
    public String url;

    public final String path;

    public final String contentType;

    /**
     * The three maps are HashMaps, so adding a key twice keeps only the last value. For example,
     * addQueryParam("pageSize", "20") followed by "30" leaves 30. Null values are stored as given.
     */
    public final Map<String, String> queryParams = new HashMap<String, String>();

    public final Map<String, String> headers = new HashMap<String, String>();

    public final Map<String, String> formFields = new HashMap<String, String>();

    private final boolean cacheable;

    protected BaseRequest(final String url, final String path, final String contentType,
            final boolean cacheable) {
        this.url = url;
        this.path = path;
        this.contentType = contentType;
        this.cacheable = cacheable;
    }

    protected BaseRequest(final String url) {
        // The URL-only form leaves path and content type null and makes the request non-cacheable.
        this(url, null, null, false);
    }

    public void addQueryParam(String key, String value) {
        this.queryParams.put(key, value);
    }

    /**
     * 接口响应的数据是否可以缓存由构造函数决定，默认不可以；此方法不做任何处理
     */
    public void setCacheable(boolean cacheable) {

    }

    public boolean isCacheable() {
        return cacheable;
    }

    /**
     * This is empty by default, and subclasses can override it.
     */
    public void prepare() {
    }

    /**
     * Response类型不固定，需要使用parser来进行解析
     */
    public abstract void parseResponse(InputStream in, int length);

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void addFormField(String key, String value) {
        this.formFields.put(key, value);
    }

}
