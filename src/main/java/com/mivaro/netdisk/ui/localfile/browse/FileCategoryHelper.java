/*
 * Builds lists of local files and installed apps, mostly by querying the Android media store. A
 * media query takes its content URI from getCategoryUri, its WHERE clause from
 * buildCategorySelection or a bucket id, and its ORDER BY from buildSortOrder. Each returned path
 * then goes through createFileItem, and paths that no longer exist or are directories are dropped.
 * Bucket queries group images by folder, so the Camera and Pictures folders can be found by
 * display name. listDirectory instead reads the file system directly and sorts in memory with a
 * FileSorter comparator.
 */
package com.mivaro.netdisk.ui.localfile.browse;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Files;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Video;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.model.PagedQuery;
import com.mivaro.netdisk.model.TransferTask;
import com.mivaro.netdisk.ui.localfile.controller.FilenameExtFilter;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.StorageUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class FileCategoryHelper {

  public static HashMap<FileCategory, FilenameExtFilter> filtersByCategory = new HashMap<FileCategory, FilenameExtFilter>();

  /**
   * Matched by the Zip selection, alongside a check for a .zip ending on the lowercased path.
   */
  public static String zipMimeType = "application/zip";

  /**
   * Each type becomes one OR term of the Doc selection, in the set's iteration order.
   */
  public static HashSet<String> mimeTypes = new MimeTypeSet();

  /**
   * Only categories that share the generic files table get a WHERE clause; Music, Video, Picture
   * and any other category get null, meaning no filter on their own table.
   */
  private static String buildCategorySelection(FileCategory fc) {
	String selection = null;
	switch (fc) {
		case Music:
			break;
		case Theme:
			selection = FileColumns.DATA + " LIKE '%.mtz'";
			break;
		case Video:
			break;
		case Picture:
			break;
		case Doc:
			selection = buildMimeTypeSelection();
			break;
		case Zip:
			// A row matches by declared MIME type or by its path ending, so a file named X.ZIP
			// with some other MIME type still counts.
			selection = "(" + FileColumns.MIME_TYPE + " == '" + zipMimeType + "'" + " or "
			            + "lower(" + FileColumns.DATA + ")" + "  like '%.zip')";
			break;
		case Apk:
			selection = FileColumns.DATA + " LIKE '%.apk'";
			break;
		default:
			break;
	}
	return selection;
  }

  /**
   * Dates sort newest first, every other type ascending; type sorts by MIME type, then by title.
   * An unmatched value gives null, leaving the order to the provider.
   */
  private static String buildSortOrder(SortType sortType) {
    String sortOrder = null;
    switch (sortType) {
      case name:
        sortOrder = Audio.Media.TITLE + " asc";
        break;
      case size:
        sortOrder = FileColumns.SIZE + " asc";
        break;
      case date:
        sortOrder = FileColumns.DATE_MODIFIED + " desc";
        break;
      case type:
        sortOrder = FileColumns.MIME_TYPE + " asc, " + Audio.Media.TITLE + " asc";
        break;
      default:
    }
    return sortOrder;
  }

  private static String buildMimeTypeSelection() {
	StringBuilder selection = new StringBuilder();
	Iterator<String> iterator = mimeTypes.iterator();
	while (iterator.hasNext()) {
		String mimeType = iterator.next();
		selection.append("(" + FileColumns.MIME_TYPE + "=='" + mimeType + "') OR ");
	}    
	// Cutting after the last closing parenthesis drops the trailing " OR ": for types a and b the
	// builder holds "(mime_type=='a') OR (mime_type=='b') OR ", and the result ends at "'b')".
	String newSelection = selection.substring(0, selection.lastIndexOf(")") + 1);
	return newSelection;
  }
  
  /**
   * Returns existing, non-directory images in the sorter's order, at most 100. Skipped rows are
   * not replaced, so the list can be shorter. A null cursor gives an empty list, never null.
   */
  public static List<LocalFile> queryRecentImages(Context context, FileSorter sorter) {
  	List<LocalFile> fileItems = new ArrayList<LocalFile>();
  	// 从本地数据库获取cursor
  	Uri uri = getCategoryUri(FileCategory.Picture);
  	String sortOrder = buildSortOrder(sorter.getSortType());
  	String[] project = { FileColumns._ID, FileColumns.DATA, FileColumns.SIZE, FileColumns.DATE_MODIFIED };
  	// Appending " limit 100" to the ORDER BY text caps the rows, e.g. "date_modified desc limit
  	// 100" for the date order.
  	Cursor cursor = context.getContentResolver().query(uri, project, null, null, sortOrder + " limit 100");
  	if (cursor != null) {
  		LogUtil.logInfo((Object) "FileCategoryHelper", "query----------->cursor.getCount:" + cursor.getCount() + "-----cursor:" + cursor);
  		while (cursor.moveToNext()) {
  			// 创建FileItem
  			String path = cursor.getString(1);
  			LocalFile item = createFileItem(path);
  			// 添加到list
  			if (item != null && !item.directory && !item.selected) {
  				fileItems.add(item);
  			}
  			if (cursor == null) {
  				break;
  			}
  		}
  		cursor.close();
  		Log.i("FileCategoryHelper", "query---->arraylist" + fileItems);
  		return fileItems;
  	} else {
  		return fileItems;
  	}
  }

  /**
   * Lists the images in the bucket whose display name is exactly "Camera". If no bucket has that
   * name, bucket_id stays 0 and the query asks for bucket id 0. Returns null only when the Picture
   * URI is null; a null cursor gives an empty list.
   */
  public static List<LocalFile> queryCameraPhotos(Context context, FileSorter sorter) {
    List<LocalFile> fileItems = new ArrayList<LocalFile>();
    // 从本地数据库获取cursor
    Uri uri = getCategoryUri(FileCategory.Picture);
    String sortOrder = buildSortOrder(sorter.getSortType());
    int bucket_id = 0;
    if (uri == null) {

      Log.e("FileCategoryHelper", "queryRecentPic-----uri为null");
      return null;
    } else {
      List<PagedQuery> bInfos = queryImageBuckets(context);
      Iterator<PagedQuery> iterator = bInfos.iterator();
      while (iterator.hasNext()) {
        PagedQuery bucketinfo = iterator.next();
        // queryImageBuckets stores the bucket display name in cursor and the bucket id in
        // pageSize; the first matching bucket wins.
        if ("Camera".equals(bucketinfo.getCursor())) {
          bucket_id = bucketinfo.getPageSize();
          Log.e("LOG_TAG", bucket_id + "");
          break;
        }
      }
      String[] project = { FileColumns._ID, FileColumns.DATA, FileColumns.SIZE, FileColumns.DATE_MODIFIED };
      // The int id is concatenated straight into the clause, e.g. "bucket_id == 123".
      String selection = Media.BUCKET_ID + " == " + bucket_id;
      Cursor cursor = context.getContentResolver().query(uri, project, selection, null, sortOrder);
      if (cursor != null) {
        while (cursor.moveToNext()) {
          // 创建FileItem
          String path = cursor.getString(1);
          LocalFile item = createFileItem(path);
          // 添加到list
          if (item != null && !item.directory && !item.selected) {
            fileItems.add(item);
          }

          if (cursor == null) {
            break;
          }
        }
        cursor.close();
      } else {
        Log.e("FileCategoryHelper", "queryRecentPic-----query语句错误，cusor为null");
        return fileItems;
      }
    }
    return fileItems;

  }

  /**
   * Works like queryCameraPhotos, but for the bucket named "Pictures"; the name match is
   * case-sensitive.
   */
  public static List<LocalFile> queryPicturesPhotos(Context context, FileSorter sorter) {
    List<LocalFile> fileItems = new ArrayList<LocalFile>();
    // 从本地数据库获取cursor
    Uri uri = getCategoryUri(FileCategory.Picture);
    String sortOrder = buildSortOrder(sorter.getSortType());
    int bucket_id = 0;
    if (uri == null) {
      Log.e("FileCategoryHelper", "queryPicturesPic-----uri为null");
      return null;
    } else {
      List<PagedQuery> bInfos = queryImageBuckets(context);
      Iterator<PagedQuery> iterator = bInfos.iterator();
      while (iterator.hasNext()) {
        PagedQuery bucketinfo = iterator.next();
        if ("Pictures".equals(bucketinfo.getCursor())) {
          bucket_id = bucketinfo.getPageSize();
          Log.e("LOG_TAG", bucket_id + "");
          break;
        }
      }
      String[] project = { FileColumns._ID, FileColumns.DATA, FileColumns.SIZE, FileColumns.DATE_MODIFIED };
      String selection = Media.BUCKET_ID + " == " + bucket_id;
      Cursor cursor = context.getContentResolver().query(uri, project, selection, null, sortOrder);
      if (cursor != null) {
        while (cursor.moveToNext()) {
          // 创建FileItem
          String path = cursor.getString(1);
          LocalFile item = createFileItem(path);
          // 添加到list
          if (item != null && !item.directory && !item.selected) {
            fileItems.add(item);
          }

          if (cursor == null) {
            break;
          }
        }
        cursor.close();
      } else {
        Log.e("FileCategoryHelper", "queryPicturesPic-----query语句错误，cusor为null");
        return fileItems;
      }
    }
    return fileItems;

  }

  /**
   * Each kept item gets a level: 1 for Music, 2 for Video, 3 for Doc and 4 for any other category.
   * Returns null when the category has no URI (All, Custom, Other); a null cursor gives an empty
   * list.
   */
  public static List<LocalFile> queryCategoryItems(Context context, FileCategory fc, FileSorter sorter) {
    List<LocalFile> fileItems = new ArrayList<LocalFile>();
    // 从本地数据库获取cursor
    Uri uri = getCategoryUri(fc);
    String selection = buildCategorySelection(fc);
    String sortOrder = buildSortOrder(sorter.getSortType());
    if (uri == null) {
      LogUtil.logDebug("FileCategoryHelper", "invalid uri, category:" + fc.name());
      return null;
    } else {
      String[] project = { FileColumns._ID, FileColumns.DATA, FileColumns.SIZE, FileColumns.DATE_MODIFIED };
      Cursor cursor = context.getContentResolver().query(uri, project, selection, null, sortOrder); 
      if(cursor != null){
	      LogUtil.logInfo((Object) "FileCategoryHelper", "query----------->cursor.getCount:" + cursor.getCount() + "-----cursor:" + cursor);
	      while (cursor.moveToNext()) {
	        // 创建FileItem
	        String path = cursor.getString(1);
	        LocalFile item = createFileItem(path);
	        // 添加到list
	        if (item != null && !item.directory && !item.selected) {
	          // level is set after the add, but the list holds the same object, so the value still
	          // reaches the result.
	          fileItems.add(item);
	          if (fc == FileCategory.Music) {
	            item.level = 1;
	          } else if (fc == FileCategory.Video) {
	            item.level = 2;
	          } else if (fc == FileCategory.Doc) {
	            item.level = 3;
	          } else {
	            item.level = 4;
	          }
	        }
	  
	        if (cursor == null) {
	          break;
	        }
	      }
	      cursor.close();
	      Log.i("FileCategoryHelper", "query---->arraylist" + fileItems);
      }else{
        LogUtil.logDebug("FileCategoryHelper", "fc.name(), category:" + fc.name()+"---null");
      }
    }
    return fileItems;
  }

  /**
   * Lists one directory from the file system, filtered by VisibleFileFilter. It sorts newest
   * first, with directories before files, because a new sorter's foldersLast is false. Returns
   * null when storage isn't mounted or listFiles gives null, e.g. when home isn't a directory; an
   * empty directory gives an empty list.
   */
  public static List<LocalFile> listDirectory(String home) {
    if (StorageUtil.isSdcardMounted()) {
      List<LocalFile> fileItemsList = new ArrayList<LocalFile>();
      File dir = new File(home);
      File[] listFiles = dir.listFiles(new VisibleFileFilter());
      if (listFiles != null) {
        for (File file : listFiles) {
          LocalFile item = new LocalFile();
          item.name = file.getName();
          item.modified = file.lastModified();
          item.directory = file.isDirectory();
          item.path = file.getAbsolutePath();
          item.length = file.length();
          fileItemsList.add(item);
        }
        FileSorter sorter = new FileSorter();
		sorter.setSortType(SortType.date);
        Collections.sort(fileItemsList, sorter.getComparator());
        return fileItemsList;
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * Each app maps into a TransferTask: label as file name, package name as path, version name as
   * type, version code as progress. The APK size becomes the file size and the APK path goes in
   * the md5 field.
   */
  public static List<TransferTask> listInstalledApps(Context context, FileSorter sorter) {
    List<TransferTask> fileItemsList = new ArrayList<TransferTask>();
    PackageManager pm = context.getPackageManager();
    List<PackageInfo> packages = pm.getInstalledPackages(0);
    for (int i = 0; i < packages.size(); i++) {
      PackageInfo packageInfo = packages.get(i);
      TransferTask item = new TransferTask();
      item.setFileName(packageInfo.applicationInfo.loadLabel(pm).toString());
      item.setFilePath(packageInfo.packageName);
      item.setFileType(packageInfo.versionName);
      item.setProgress(packageInfo.versionCode);
      item.setFileSize(new File(packageInfo.applicationInfo.sourceDir).length());
      item.setMd5(packageInfo.applicationInfo.sourceDir);
      // FLAG_SYSTEM is a single bit, so the masked value is 0 or positive; 0 means a non-system
      // app, which is kept.
      if ((packageInfo.applicationInfo.flags & packageInfo.applicationInfo.FLAG_SYSTEM) <= 0) {
        fileItemsList.add(item);
      }
    }
    return fileItemsList;
  }

  /* 创建FileItem */
  public static LocalFile createFileItem(String path) {
    // Returns null when the path no longer exists. For "/sdcard/DCIM/a.jpg", name becomes "a.jpg"
    // and path keeps the full path.
    File lFile = new File(path);
    if (!lFile.exists()) {
      return null;
    }
    LocalFile item = new LocalFile();
    item.name = FileNameUtils.getFileName(path);
    item.modified = lFile.lastModified();
    item.directory = lFile.isDirectory();
    item.path = path;
    item.length = lFile.length();
    return item;
  }

  /**
   * Audio, video and images each have their own external-volume table. Theme, Doc, Zip and Apk
   * share the generic files table and depend on buildCategorySelection to narrow it. All, Custom
   * and Other get null, which callers treat as invalid.
   */
  private static Uri getCategoryUri(FileCategory fc) {
	Uri uri = null;
    switch (fc) {
      case Music:
        uri = Audio.Media.getContentUri("external");
        break;
      case Theme:
      case Doc:
      case Zip:
      case Apk:
        uri = Files.getContentUri("external");
        break;
      case Video:
        uri = Video.Media.getContentUri("external");
        break;
      case Picture:
        uri = Images.Media.getContentUri("external");
        break;
      default:
    }
    return uri;
  }

  /**
   * Returns one PagedQuery per image folder, holding the bucket fields. pageNum holds a row id,
   * sortKey that row's path, and searchKey the folder path with a trailing separator. pageSize
   * holds the bucket id, cursor the display name and totalCount the image count from COUNT(1).
   * Folders are skipped when their sample path is empty or its parent directory doesn't exist.
   */
  public static List<PagedQuery> queryImageBuckets(Context context) {
    List<PagedQuery> bucketList = new ArrayList<PagedQuery>();
    ContentResolver resolver = context.getContentResolver();
    String[] projection = new String[] {
        Images.ImageColumns._ID,
        Images.ImageColumns.DATA,
        Images.ImageColumns.BUCKET_ID,
        Images.ImageColumns.BUCKET_DISPLAY_NAME,
        "COUNT(1) AS count"
    };
    // closes the WHERE clause early so the rows are grouped by bucket
    String selection = "0==0) GROUP BY (" + Images.ImageColumns.BUCKET_ID;

    Cursor cursor = resolver.query(Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, Images.ImageColumns.DATE_MODIFIED);
    // Any exception while reading, including one from a null cursor, is caught; the buckets
    // gathered so far are returned, so the result can be empty.
    try {
      if (cursor.moveToFirst()) {
        int _idIndex = cursor.getColumnIndex(Images.ImageColumns._ID);
        int dataIndex = cursor.getColumnIndex(Images.ImageColumns.DATA);
        int bucketIdIndex = cursor.getColumnIndex(Images.ImageColumns.BUCKET_ID);
        int bucketDisplayNameIndex = cursor.getColumnIndex(Images.ImageColumns.BUCKET_DISPLAY_NAME);
        int countIndex = cursor.getColumnIndex("count");
        do {
          long id = cursor.getInt(_idIndex);
          String data = cursor.getString(dataIndex);
          long bucketId = cursor.getInt(bucketIdIndex);
          String displayName = cursor.getString(bucketDisplayNameIndex);
          long count = cursor.getInt(countIndex);
          if (!TextUtils.isEmpty(data)
              && ToolUtils.isFileExists(new File(data).getParent())) {
            PagedQuery info = new PagedQuery();
            info.setPageNum((int) id);
            info.setSortKey(data);
            info.setSearchKey((new File(data).getParent()) + File.separator);
            info.setPageSize((int) bucketId);
            info.setCursor(displayName);
            info.setTotalCount((int) count);
            bucketList.add(info);
          }
        } while (cursor.moveToNext());
      }
    } catch (Exception e) {

    } finally {
      if (cursor != null) cursor.close();
    }
    return bucketList;
  }

  /**
   * Lists existing, non-directory images of one bucket in the sorter's order. Returns null only
   * when the Picture URI is null; a null cursor gives an empty list.
   */
  public static List<LocalFile> queryBucketItems(Context context, int bucket_id, FileSorter sorter) {
    List<LocalFile> fileItems = new ArrayList<LocalFile>();
    // 从本地数据库获取cursor
    Uri uri = getCategoryUri(FileCategory.Picture);
    String selection = Media.BUCKET_ID + " == " + bucket_id;
    String sortOrder = buildSortOrder(sorter.getSortType());
    if (uri == null) {
      LogUtil.logDebug("FileCategoryHelper", "invalid uri");
      return null;
    } else {
      String[] project = { FileColumns._ID, FileColumns.DATA, FileColumns.SIZE, FileColumns.DATE_MODIFIED };
      Cursor cursor = context.getContentResolver().query(uri, project, selection, null, sortOrder);
      if (cursor != null) {
        LogUtil.logInfo((Object) "FileCategoryHelper", "query----------->cursor.getCount:" + cursor.getCount() + "-----cursor:" + cursor);
        while (cursor.moveToNext()) {
          // 创建FileItem
          String path = cursor.getString(1);
          LocalFile item = createFileItem(path);
          // 添加到list
          if (item != null && !item.directory && !item.selected) {
            fileItems.add(item);
          }

          if (cursor == null) {
            break;
          }

        }
        cursor.close();
        Log.i("FileCategoryHelper", "query---->arraylist" + fileItems);
      }
    }
    return fileItems;
  }
  /**
   * Returns the raw DATA paths of a bucket's images in provider order. Unlike the LocalFile
   * queries, it does no existence or directory check.
   */
  public static List<String> listBucketPaths(Context context, int bucket_id) {

    List<String> arrayList = new ArrayList<String>();
    Uri uri = getCategoryUri(FileCategory.Picture);
    String selection = Media.BUCKET_ID + " == " + bucket_id;
    if (uri == null) {
      LogUtil.logDebug("FileCategoryHelper", "invalid uri");
      return null;
    } else {
      String[] project = { FileColumns.DATA };
      Cursor cursor = context.getContentResolver().query(uri, project, selection, null, null);
      if (cursor != null) {
        LogUtil.logInfo((Object) "FileCategoryHelper", "query----------->cursor.getCount:" + cursor.getCount() + "-----cursor:" + cursor);
        while (cursor.moveToNext()) {
          String path = cursor.getString(cursor.getColumnIndex(FileColumns.DATA));
          arrayList.add(path);
          if (cursor == null) {
            break;
          }
        }
        cursor.close();
        Log.i("FileCategoryHelper", "query---->arraylist" + arrayList);
        return arrayList;

      } else {
        return arrayList;
      }
    }
  }

}
