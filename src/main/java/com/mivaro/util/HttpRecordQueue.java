package com.mivaro.util;

import com.mivaro.http.HttpRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 待上传的网络请求记录，读写时对 records 加锁
 */
public class HttpRecordQueue {
	public static List<HttpRecord> records = new ArrayList<HttpRecord>();
}
