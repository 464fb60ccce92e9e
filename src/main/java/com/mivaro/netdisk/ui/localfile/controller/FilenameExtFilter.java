package com.mivaro.netdisk.ui.localfile.controller;

/**
 * Value type of FileCategoryHelper.filtersByCategory, a file name filter per category. Nothing
 * fills that map, so no filter members are used.
 */
public class FilenameExtFilter {
}
