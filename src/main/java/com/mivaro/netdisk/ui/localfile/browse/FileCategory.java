/*
 * Kinds of local file that pick a media-store table and filter.
 */
package com.mivaro.netdisk.ui.localfile.browse;

public enum FileCategory {
	All,
	Music,
	Video,
	Picture,
	Theme,
	Doc,
	Zip,
	Apk,
	Custom,
	Other,
}
