/*
 * Merges two raw contacts into a new one through the contacts provider. The public entry reads the
 * starred flag, ringtone and account of both raw contacts. It then builds a JSON array of data
 * rows, with the second raw contact's rows as the base and the first's folded in: names joined,
 * notes concatenated, group memberships dropped. Next it inserts a new raw contact and
 * batch-inserts those rows under it. Only after the batch returns results are both source raw
 * contacts deleted, and the new id is returned.
 */
package com.mivaro.sync.tools;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.sync.model.SyncLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MergeContacts {

	private static final int STARRED_MERGE = 2;
	private static final int RINGTONE_MERGE = 3;
	private static final int ACCOUNT_NAME_MERGE = 4;
	private static final int ACCOUNT_TYPE_MERGE = 5;
	/**
	 * Projection shared by both readers: MIMETYPE followed by DATA1 to DATA15. Each column name
	 * becomes the JSON key of a row, and insertDataToContentValues reads the same keys back.
	 */
	public static final String[] DATA_PROJE_STRING = new String[] {
			Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4,
			Data.DATA5, Data.DATA6, Data.DATA7, Data.DATA8, Data.DATA9,
			Data.DATA10, Data.DATA11, Data.DATA12, Data.DATA13, Data.DATA14,
			Data.DATA15 };

	/**
	 * Appends one JSON object per data row of the given raw contact to jsonArray and returns that
	 * same array. Photo rows keep DATA15 as a byte array, group membership rows are skipped, and
	 * phone rows lose spaces and hyphens, e.g. "138 1234-5678" becomes "13812345678". A null
	 * cursor or an empty result returns the array unchanged.
	 */
	private static JSONArray getContactJSONAlfa(Context context, Long raw_id,
			JSONArray jsonArray) {
		Cursor data_Cursor = null;
		String name_where = Data.RAW_CONTACT_ID + " = ? ";
		String[] selectionArgs = new String[] { raw_id.toString() };
		// 查询Data表中的数据A
		data_Cursor = context.getContentResolver().query(Data.CONTENT_URI,
				DATA_PROJE_STRING, name_where, selectionArgs, null);
		JSONObject rowObj;

		// 先查询A中的条目
		if (data_Cursor != null && data_Cursor.moveToFirst()) {
			// 找到mimetype所在的列，找不到时取第0列
			int indexOfMimetype = 0;
			for (int i = 0; i < data_Cursor.getColumnCount(); i++) {
				if (Data.MIMETYPE.equals(data_Cursor.getColumnName(i))) {
					indexOfMimetype = i;
					break;
				}
			}
			do {
				// 根据数据的不同，取出每行中的数据
				// 将得到的数据添加到A中保存
				if ("vnd.android.cursor.item/photo"
						.equals(data_Cursor.getString(indexOfMimetype)))// 查询到头像数据
				{
					rowObj = new JSONObject();
					// 遍历当前查询到的联系人的其他属性存入rowObj对象
					for (int i2 = 0; i2 < data_Cursor.getColumnCount(); i2++) {
						String rowName = data_Cursor.getColumnName(i2);
						try {
							if (rowName.equals(Data.DATA15)) {
								rowObj.put(rowName,
										data_Cursor.getBlob(i2));
							} else {
								if (rowName.equals(Data.MIMETYPE)) {
									rowObj.put(rowName, data_Cursor.getString(i2));
								} else {
									// JSONObject.put with a null value removes the key, so null
									// columns are absent from the row and never reach the insert
									// step.
									rowObj.put(rowName,
											data_Cursor.getString(i2));
								}
							}
						} catch (JSONException e) {
							// Logs the file name and line of a frame from the current stack rather
							// than the exception itself, then continues with the next column.
							GlobalTool.printLog(" ExceptionFileName" +" : "+ Thread.currentThread().getStackTrace()[2].getFileName());
							GlobalTool.printLog( " ExceptionLineNum"+" : " + Thread.currentThread().getStackTrace()[2].getLineNumber());
						}
					}
					jsonArray.put(rowObj);
				} else if (!"vnd.android.cursor.item/group_membership"
						.equals(data_Cursor.getString(indexOfMimetype))) {// 过滤掉联系人的分组数据
					rowObj = new JSONObject();
					// 遍历当前查询到的联系人的其他属性存入rowObj对象
					for (int i2 = 0; i2 < data_Cursor.getColumnCount(); i2++) {
						String rowName = data_Cursor.getColumnName(i2);
						String rowValue = data_Cursor.getString(i2);
						// The mimetype is checked for every column, so stripping applies to every
						// non-empty column of a phone row, not only the number column.
						if ("vnd.android.cursor.item/phone_v2"
								.equalsIgnoreCase(data_Cursor.getString(indexOfMimetype))
								&& !TextUtils.isEmpty(rowValue)) {// 电话号码，过滤所有空格和横线。
							rowValue = rowValue.replace(" ", "");
							rowValue = rowValue.replace("-","");
						}
						try {
							if (rowName.equals(Data.MIMETYPE)) {
								rowObj.put(rowName, rowValue);
							} else {
								rowObj.put(rowName, rowValue);
							}
						} catch (JSONException e) {
							GlobalTool.printLog(" ExceptionFileName" +" : "+ Thread.currentThread().getStackTrace()[2].getFileName());
							GlobalTool.printLog( " ExceptionLineNum"+" : " + Thread.currentThread().getStackTrace()[2].getLineNumber());
						}
					}
					jsonArray.put(rowObj);
				}
			} while (data_Cursor.moveToNext());
		}

		if (data_Cursor != null) {
			data_Cursor.close();
		}
		return jsonArray;
	}
	/**
	 * Folds the data rows of raw_id2 into the array built for the other contact and returns the
	 * same array. A first pass over that array records the index of its last name row and of its
	 * last note row, and whether it holds a photo. The second pass over the queried rows then
	 * merges each one into those entries or appends it.
	 */
	private static JSONArray getContactJSONBeta(Context context, Long raw_id2,
			JSONArray jsonArray) {
		Cursor data_Cursor;
		/*
		 * 查找A对应的联系人的数据
		 */
		Boolean isHavePhoto = false;
		Boolean isHaveNote = false;
		int noteID = -1;
		int nameNoteID = -1;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				if ("vnd.android.cursor.item/name".equals(jsonArray.getJSONObject(i).getString(Data.MIMETYPE))) {
					nameNoteID = i;
				} else if ("vnd.android.cursor.item/photo".equals(jsonArray.getJSONObject(i).getString(Data.MIMETYPE))) {
					isHavePhoto = true;
				} else if ("vnd.android.cursor.item/note".equals(jsonArray.getJSONObject(i).getString(Data.MIMETYPE))) {
					isHaveNote = true;
					noteID = i;
				}
			} catch (NumberFormatException e) {
				GlobalTool.printLog(" ExceptionFileName" +" : "+ Thread.currentThread().getStackTrace()[2].getFileName());
				GlobalTool.printLog( " ExceptionLineNum"+" : " + Thread.currentThread().getStackTrace()[2].getLineNumber());
			} catch (JSONException e) {
				GlobalTool.printLog(" ExceptionFileName" +" : "+ Thread.currentThread().getStackTrace()[2].getFileName());
				GlobalTool.printLog( " ExceptionLineNum"+" : " + Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		}

		// 查询B在Data表中的数据
		String name_where = Data.RAW_CONTACT_ID + " = ? ";
		String[] selectionArgs = new String[] { "" + raw_id2 };
		data_Cursor = context.getContentResolver().query(Data.CONTENT_URI,
				DATA_PROJE_STRING, name_where, selectionArgs, null);
		JSONObject rowObj;
		Boolean isHaveName = false;
		Boolean isHavenote = false;
		if (data_Cursor != null) {
			if (data_Cursor.moveToFirst()) {
				do {
					// 根据数据的不同，取出每行中的数据
					// 将得到的数据添加到A中保存
					if ("vnd.android.cursor.item/photo"
							.equals(data_Cursor.getString(data_Cursor
									.getColumnIndex("mimetype")))) {// 图片
						rowObj = new JSONObject();
						// 遍历当前查询到的联系人的其他属性存入rowObj对象
						try {
							for (int i2 = 0; i2 < data_Cursor.getColumnCount(); i2++) {
								String rowName = data_Cursor.getColumnName(i2);
								if (rowName.equals(Data.DATA15)) {
									rowObj.put(rowName, data_Cursor.getBlob(i2));
								} else {
									rowObj.put(rowName,
											data_Cursor.getString(i2));
								}
							}
						} catch (JSONException e) {
							GlobalTool.printLog(" ExceptionFileName" +" : "+ Thread.currentThread().getStackTrace()[2].getFileName());
							GlobalTool.printLog( " ExceptionLineNum"+" : " + Thread.currentThread().getStackTrace()[2].getLineNumber());
						}
						// The flag is cleared after one skip, so only the first photo row of this
						// contact is dropped; any later photo rows are appended.
						if (isHavePhoto) {// A中已经有图片了，就不把B中的照片加入到A了
							isHavePhoto = false;
						} else {
							jsonArray.put(rowObj);
						}
						continue;
					}

					if ("vnd.android.cursor.item/group_membership"
							.equals(data_Cursor.getString(data_Cursor
									.getColumnIndex("mimetype")))) {// 过滤掉联系人的分组数据
						continue;
					}
					// 其他类型
					rowObj = new JSONObject();
					// Set for every note row and cleared only by the merge branch below, so a
					// merge also needs isHaveNote from the first pass.
					if ("vnd.android.cursor.item/note"
							.equals(data_Cursor.getString(data_Cursor
									.getColumnIndex("mimetype")))) {// 备注
						isHavenote = true;
					}
					// 遍历当前查询到的联系人的其他属性存入rowObj对象
					for (int i2 = 0; i2 < data_Cursor.getColumnCount(); i2++) {
						String rowName = data_Cursor.getColumnName(i2);
						String rowValue = data_Cursor.getString(i2);
						try {
							if (rowName.equals(Data.MIMETYPE)) {
								if ("vnd.android.cursor.item/name"
										.equals(rowValue)) {// 名字
									isHaveName = true;
								}
								rowObj.put(rowName, rowValue);
							} else {
								// 去除电话号码中间多余的横杠和空格
								rowObj.put(
										rowName,
										"vnd.android.cursor.item/phone_v2"
												.equalsIgnoreCase(data_Cursor
														.getString(data_Cursor
																.getColumnIndex("mimetype")))
												&& !TextUtils
														.isEmpty(rowValue) ? rowValue
												.replace(" ", "").replace("-",
												"") : rowValue);
							}
						} catch (JSONException e) {
							GlobalTool.printLog(" ExceptionFileName" +" : "+ Thread.currentThread().getStackTrace()[2].getFileName());
							GlobalTool.printLog( " ExceptionLineNum"+" : " + Thread.currentThread().getStackTrace()[2].getLineNumber());
						}
					}
					try {
						// Name rows join the two display names with a slash unless they match:
						// "Li" and "Lee" give "Li/Lee", while "Li" and "Li" stay "Li". The result
						// goes to DATA1 and DATA2, and DATA3 and DATA5 (family and middle name)
						// are emptied so they cannot contradict it.
						if (isHaveName) {// 在B中有name字段
							String nameB = rowObj.getString(Data.DATA1);
							String DISPLAY_NAME;
							if (nameNoteID != -1) {
								DISPLAY_NAME = "" + jsonArray.getJSONObject(nameNoteID).get(
										Data.DATA1);
							} else {
								DISPLAY_NAME = "";
							}
							isHaveName = false;
							if (!nameB.equals(DISPLAY_NAME)) {
								DISPLAY_NAME += "/" + nameB;
							}
							if (nameNoteID != -1) {
								jsonArray.getJSONObject(nameNoteID).put(Data.DATA1,
										DISPLAY_NAME);//将A中的姓名和B中的姓名都在合并到新的名字中（保存在DATA1 DATA2列中）
								jsonArray.getJSONObject(nameNoteID).put(Data.DATA2,
										DISPLAY_NAME);
								jsonArray.getJSONObject(nameNoteID).put(Data.DATA3, "");
								jsonArray.getJSONObject(nameNoteID).put(Data.DATA5, "");
							} else {// A中没有name字段，就把B的名字添加到A中
								// With no name row in the base array, a new name row is built from
								// nameB alone, with DATA3 and DATA4 emptied.
								rowObj = new JSONObject();
								rowObj.put(Data.MIMETYPE,
										"vnd.android.cursor.item/name");
								rowObj.put(Data.DATA1, nameB);
								rowObj.put(Data.DATA2, nameB);
								rowObj.put(Data.DATA3, "");
								rowObj.put(Data.DATA4, "");
								jsonArray.put(rowObj);
							}
						} else if (isHaveNote && isHavenote) {// 在A,B中都有Note字段,合并A，B的note数据保存到A中
							isHaveNote = false;
							isHavenote = false;
							rowObj.getString(Data.DATA1);
							String note = jsonArray.getJSONObject(noteID).getString(Data.DATA1) + " ; "+ rowObj.getString(Data.DATA1);
							jsonArray.getJSONObject(noteID).put(Data.DATA1, note);
						} else {// 其他数据直接添加到A中
							jsonArray.put(rowObj);
						}
					} catch (JSONException e) {
						GlobalTool.printLog("getContactJSONBeta:476");
					}
				} while (data_Cursor.moveToNext());
			}
		}

		if (data_Cursor != null) {
			data_Cursor.close();
		}
		return jsonArray;
	}

	/**
	 * 通过JSONObject构造ContentValues
	 * 
	 * @param jsonObject
	 * @param rawContactId 关联时必须
	 * @return
	 */
	private static ContentValues insertDataToContentValues(JSONObject jsonObject,
			long rawContactId) {
		// Copies the mimetype and each DATA1 to DATA15 key present in the row into values tied to
		// rawContactId. DATA1 to DATA14 are read as strings, and DATA15 is cast back to the byte
		// array stored by the readers. A row without a mimetype gets an empty one, and a JSON
		// error stops copying but still returns what was filled.
		ContentValues insertValues = new ContentValues(); // 待插入的联系人的ContentValues
		insertValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		// 根据JSON构建插入的数据
		String mimetype = "";
		try {
			mimetype = jsonObject.getString(ContactsContract.Data.MIMETYPE);
		} catch (JSONException e) {
			GlobalTool.printLog("insertDataToContentValues:503");
		}
		try {

			insertValues.put(Data.MIMETYPE, mimetype);// 必须在前, 必须在前

			if (jsonObject.has(Data.DATA1)) {
				insertValues.put(Data.DATA1, jsonObject.getString(Data.DATA1));
			}

			if (jsonObject.has(Data.DATA2)) {
				insertValues.put(Data.DATA2, jsonObject.getString(Data.DATA2));
			}

			if (jsonObject.has(Data.DATA3)) {
				insertValues.put(Data.DATA3, jsonObject.getString(Data.DATA3));
			}

			if (jsonObject.has(Data.DATA4)) {
				insertValues.put(Data.DATA4, jsonObject.getString(Data.DATA4));
			}

			if (jsonObject.has(Data.DATA5)) {
				insertValues.put(Data.DATA5, jsonObject.getString(Data.DATA5));
			}

			if (jsonObject.has(Data.DATA6)) {
				insertValues.put(Data.DATA6, jsonObject.getString(Data.DATA6));
			}

			if (jsonObject.has(Data.DATA7)) {
				insertValues.put(Data.DATA7, jsonObject.getString(Data.DATA7));
			}

			if (jsonObject.has(Data.DATA8)) {
				insertValues.put(Data.DATA8, jsonObject.getString(Data.DATA8));
			}

			if (jsonObject.has(Data.DATA9)) {
				insertValues.put(Data.DATA9, jsonObject.getString(Data.DATA9));
			}

			if (jsonObject.has(Data.DATA10)) {
				insertValues.put(Data.DATA10, jsonObject.getString(Data.DATA10));
			}

			if (jsonObject.has(Data.DATA11)) {
				insertValues.put(Data.DATA11, jsonObject.getString(Data.DATA11));
			}

			if (jsonObject.has(Data.DATA12)) {
				insertValues.put(Data.DATA12, jsonObject.getString(Data.DATA12));
			}

			if (jsonObject.has(Data.DATA13)) {
				insertValues.put(Data.DATA13, jsonObject.getString(Data.DATA13));
			}

			if (jsonObject.has(Data.DATA14)) {
				insertValues.put(Data.DATA14, jsonObject.getString(Data.DATA14));
			}

			if (jsonObject.has(Data.DATA15)) {
				insertValues.put(Data.DATA15,
						(byte[]) jsonObject.get(Data.DATA15));
			}

		} catch (JSONException e) {
			SyncLog.error("insertDataToContentValues() exception e");
		}

		return insertValues;

	}

	
	/**
	 * Reads raw_id1's rows as the base, then folds raw_id2's rows into them; this order decides
	 * whose name comes first and whose photo is kept.
	 */
	private static JSONArray mergeContacts(Context context, Long raw_id1, Long raw_id2) {
		return getContactJSONBeta(context, raw_id2,getContactJSONAlfa(context, raw_id1, new JSONArray()));
	}
	
	/**
	 * Merges rawId1 and rawId2 into a newly inserted raw contact and returns its id. If rawId1 is
	 * not found, rawId2 is returned; if rawId2 is not found, rawId1 is returned. In both of those
	 * cases nothing is written.
	 */
	public static long mergeContactsByTwoRawContactIds(final Context context,
			long rawId1, long rawId2) {
		
		final String sdkVersionStr = ContactsContract.Contacts.STARRED;
		final String customRingtone = ContactsContract.Contacts.CUSTOM_RINGTONE;
		// The six-column projection is used when both column-name constants are non-empty, and the
		// reads at indexes 2 to 5 below depend on it.
		final String[] verProjection =
		(TextUtils.isEmpty(sdkVersionStr) || TextUtils.isEmpty(customRingtone))?
				new String[] { ContactsContract.RawContacts.CONTACT_ID,
						ContactsContract.Contacts.DISPLAY_NAME }
				:new String[] { ContactsContract.RawContacts.CONTACT_ID,
				ContactsContract.Contacts.DISPLAY_NAME, sdkVersionStr,
				customRingtone,ContactsContract.RawContacts.ACCOUNT_NAME,ContactsContract.RawContacts.ACCOUNT_TYPE};
		ContentValues values = new ContentValues();
		Cursor cursor1 = null;
		String star1 = null;
		String ring1 = null;
		String merge_account_name = null;
		String merge_account_type = null;
		try {
			cursor1 = context.getContentResolver().query(
					ContactsContract.RawContacts.CONTENT_URI,//
					verProjection,
					ContactsContract.RawContacts._ID + "=" + rawId1,
					null, null);
			if (null != cursor1 && cursor1.moveToFirst()) {
				cursor1.moveToFirst();
				// Columns 2 to 5 are starred, custom ringtone, account name and account type, in
				// the order of verProjection.
				star1 = cursor1.getString(2);
				ring1 = cursor1.getString(3);
				merge_account_name = cursor1.getString(4);
				merge_account_type = cursor1.getString(5);
			} else {
				return rawId2;
			}
		} catch (Exception e) {
		} finally {
			if (null != cursor1) {
				cursor1.close();
			}
		}

		Cursor cursor2 = null;

		try {
			cursor2 = context.getContentResolver().query(
					ContactsContract.RawContacts.CONTENT_URI,//
					verProjection,
					ContactsContract.RawContacts._ID + "=" + rawId2,
					null, null);
			if (null != cursor2 && cursor2.moveToFirst()) {
				cursor2.moveToFirst();
				String star2 = cursor2.getString(2);
				// 已经被标注的联系人，合并之后依然保持被标注
				if (star1.equals("1") || star2.equals("1")) {
					values.put(ContactsContract.CommonDataKinds.Phone.STARRED,
							"1");
				}
				// 合并铃声，如果存在铃声则默认用第二个联系人的.
				String ring2 = cursor2.getString(3);
				// With ring1 "a" and ring2 empty, "a" is kept; with ring2 "b", "b" is used. ring1
				// may itself be null.
				if (ring2 == null || "".equals(ring2)) {
					values.put("custom_ringtone", ring1);
				} else {
					values.put("custom_ringtone", ring2);
				}
				//合并联系人的归属：第一个联系人有归属时用第一个的，否则用第二个的
				String account_name2 = cursor2.getString(4);
				String account_type2 = cursor2.getString(5);
				// The first contact's account is kept only when both its name and type are
				// non-null. Otherwise both come from the second contact, so the pair is never
				// mixed.
				if (merge_account_name == null || merge_account_type == null) {
					merge_account_name = account_name2;
					merge_account_type = account_type2;
				}
			} else {
				return rawId1;
			}
		} catch (Exception e) {
			// Any failure while reading the second row, including one caused by a null starred
			// value from the first read, leaves the account pair null. The new raw contact is then
			// inserted without an account.
			merge_account_name = null;
			merge_account_type = null;
		} finally {
			if (null != cursor2) {
				cursor2.close();
			}
		}

		// 将contact合并处理
		JSONArray jsonArray = mergeContacts(context, rawId2, rawId1);

		// 填入新联系人的RawContact数据
		values.put(ContactsContract.RawContacts.DIRTY, "1");
		// DIRTY marks the new raw contact for sync; the starred, ringtone and account values
		// collected above go into the same insert.
		values.put(ContactsContract.RawContacts.ACCOUNT_NAME, merge_account_name);
		values.put(ContactsContract.RawContacts.ACCOUNT_TYPE, merge_account_type);

		// aggregation_mode: 禁止自动聚合
		values.put("aggregation_mode", 3);

		// The raw contact must exist before its data rows, because every operation built below
		// carries its id as RAW_CONTACT_ID.
		Uri rawContactUri = context.getContentResolver().insert(
				ContactsContract.RawContacts.CONTENT_URI, values);
		// 新建联系人的id
		long raw_id = ContentUris.parseId(rawContactUri);

		// 执行插入操作
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		try {
			// Removes exact duplicates by comparing each row's JSON text with every later row and
			// overwriting matches with "", which the outer loop then skips. A phone row whose
			// columns are identical in both contacts after stripping thus yields one insert.
			for (int i = 0; i < jsonArray.length(); i++) {
				String str = jsonArray.getString(i);
				if ("".equals(str)) {
					continue;
				}

				for (int j = i + 1; j < jsonArray.length(); j++) {
					String str1 = jsonArray.getString(j);
					if ("".equals(str1)) {
						continue;
					}
					if (str.equals(str1)) {
						jsonArray.put(j, "");
					}
				}
				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI);
				ContentValues insertValues_data = insertDataToContentValues(
						jsonArray.getJSONObject(i), raw_id);
				if (insertValues_data != null) {
					builder.withValues(insertValues_data);
					operationList.add(builder.build());
				}
			}
		} catch (JSONException e) {
			// Logs and falls through: operations already collected are still applied below.
			Log.e("SYNC", e.getMessage(), e);
		}
		try {
			ContentProviderResult[] result = context.getApplicationContext().getContentResolver()
					.applyBatch(ContactsContract.AUTHORITY, operationList);

			// A non-empty result array counts as success. Both sources are then removed in one
			// delete, and the logged count is the number of raw contacts deleted.
			if (null != result && result.length > 0) {
				// 只有插入成功，才删除原先的两个联系人。
				int i = context.getContentResolver().delete(
						ContactsContract.RawContacts.CONTENT_URI,
						ContactsContract.RawContacts._ID + " IN(" + rawId1
								+ "," + rawId2 + ")", null);
				SyncLog.error("count = " + i);
			} else {
				SyncLog.error("result = null");
			}
		} catch (RemoteException e) {
			Log.e("SYNC", e.getMessage(), e);
		} catch (OperationApplicationException e) {
			Log.e("SYNC", e.getMessage(), e);
		} finally {
			operationList.clear();
		}

		// The new id is returned even when the batch failed or threw; in that case both sources
		// remain alongside it.
		return raw_id;
	}
}
