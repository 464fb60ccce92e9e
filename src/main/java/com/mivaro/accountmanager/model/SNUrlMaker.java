package com.mivaro.accountmanager.model;

import android.os.Parcel;

/**
 * 链接生成参数，由 SNUrlMakerCreator 从 Parcel 还原。其字段不在本工程中，构造时不读取任何值
 */
public class SNUrlMaker {

	public SNUrlMaker(Parcel in) {
	}
}
