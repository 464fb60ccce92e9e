package com.mivaro.sync.contacts;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.sync.model.SyncLog;
import com.mivaro.sync.tools.GlobalTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DuplicateResolver {
	
	/**
	 * Dispatch sync duplicates method
	 * 
	 * @param context
	 * @param changeSyncMap
	 * @param flag
	 * @param handler
	 */
	public static void syncDuplicates(Context context, HashMap<String, String[]> changeSyncMap, int flag, Handler handler) {
    	// Only flag 1001 runs the queries below; for any other flag the collections are still
    	// filled and handler still gets 5001.
    	Cursor latestCursor = null;    	
		StringBuffer appendBuffer = new StringBuffer();
		List<String> addArgsForDelete = new ArrayList<String>();
		List<String> addArgsForSelection = new ArrayList<String>();
		HashMap<String, String[]> luidLists = new HashMap<String, String[]>();

		collectDuplicateKeys(changeSyncMap, addArgsForSelection, addArgsForDelete, luidLists, flag);
		
		//Match the dates of inserted items against the current messages
		if (addArgsForSelection != null && addArgsForSelection.size() != 0) {
			// Only flag 1001 prefixes the column, so the finished text reads like "date IN (
			// 5,7)".
			if(1001 == flag){
				appendBuffer.append("date");
				appendBuffer.append(" IN ( ");				
			}
			for (String id:addArgsForSelection) {
				appendBuffer.append(id);
				appendBuffer.append(',');
				SyncLog.info("Doublekey-----"+"id = "+id);
			}
			// The list is non-empty here, so there is always a trailing comma to drop, e.g. "date
			// IN ( 5,7," becomes "date IN ( 5,7".
			appendBuffer.setLength(appendBuffer.length() - 1);//Remove last ','
			appendBuffer.append(")");
			
			if ((1001 == flag)) {
				try {
					latestCursor = SmsSyncManager.querySms(context, appendBuffer.toString(), null);
					if (latestCursor != null) {
						if (latestCursor.moveToFirst()) {
							SyncLog.info("Doublecursorcount-----"+"cursor.getCount() = "+latestCursor.getCount());
							// Called only when the cursor is on its first row, because the match
							// loop reads the row before it advances.
							matchCursorRows(changeSyncMap, latestCursor, luidLists);
						}			
					}
				} catch (Exception e) {
					// Index 2 of the current stack is the caller of this method, so this logs
					// where it was called from, not where the exception was thrown.
					GlobalTool.printLog(" ExceptionFileName : "+Thread.currentThread().getStackTrace()[2].getFileName());
					GlobalTool.printLog(" ExceptionLineNum : "+Thread.currentThread().getStackTrace()[2].getLineNumber());
				} finally{
					if (latestCursor != null) {
						latestCursor.close();
					}
				}
			}
		}
		
		//Update the change map for deleted items whose date still exists
		if (0 != addArgsForDelete.size()) {
			try {
				String[] dateArray = addArgsForDelete.toArray(new String[addArgsForDelete.size()]);
				if (1001 == flag) {
					latestCursor = SmsSyncManager.queryByDates(context, dateArray);
					if (latestCursor != null) {
						if (latestCursor.moveToFirst()) {
							// Same first-row precondition; the merge also removes every date it
							// reads from addArgsForDelete.
							mergeCursorRows(latestCursor, changeSyncMap, addArgsForDelete);
						}				
					}
				} 
			} catch (Exception e) {
				GlobalTool.printLog(" ExceptionFileName : "+Thread.currentThread().getStackTrace()[2].getFileName());
				GlobalTool.printLog(" ExceptionLineNum : "+Thread.currentThread().getStackTrace()[2].getLineNumber());
			} finally {
				if (latestCursor != null) {
					latestCursor.close();
				}
			}
		}
		// Sent on every path, including after a caught exception or when nothing was collected.
		handler.sendEmptyMessage(5001);
	}
    
	
	/**
	 * For each cursor row whose date is in the list and whose box is not 2,
	 * replace the change map entry of that date with guid, sms id and the
	 * previous second value; every matched date is removed from the list
	 * 
	 * @param cursor
	 * @param changeSyncMap
	 * @param addArgsForDelete
	 */
	private static void mergeCursorRows(Cursor cursor,
			HashMap<String, String[]> changeSyncMap, List<String> addArgsForDelete) {
		// Reads box, id and date from columns 1 to 3 of the current row.
		do {
			int msgBox = cursor.getInt(1);
			int smsId = cursor.getInt(2);
			long date = cursor.getLong(3);
			// Example: date 1400000000000 and id 42 give "140000000000042".
			String guid = String.valueOf(date) + String.valueOf(smsId);
			if (addArgsForDelete.contains(Long.toString(date)) && msgBox != 2) {
				// The "l" + date entry must already exist because its second value is carried
				// over; a missing entry throws and ends the loop in the caller.
				changeSyncMap.put("l" + date, 
						new String[]{guid, String.valueOf(smsId), changeSyncMap.get("l" + date)[1]});
				addArgsForDelete.remove(String.valueOf(date));
					
			} else {
				// One occurrence of the date is removed whether or not the row matched, so a later
				// row with the same date fails contains().
				addArgsForDelete.remove(String.valueOf(date));
			}

		} while (cursor.moveToNext());
	}
	
	
	/**
	 * True when both are empty or null, or when s1 is non-empty and equals s2: ("", null) and
	 * ("a", "a") match, ("", "a") and ("a", "b") do not.
	 */
	private static boolean isSameValue(String s1, String s2) {
		return (!TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) && (TextUtils.isEmpty(s1) || s1.equals(s2));
	}
	
	
	/**
	 * Compare cursor row items with value in luidLists,
	 * if a change item is not a full record, or matches the row in every field,
	 * replace it in changeSyncMap by an entry holding only its key
	 * 
	 * @param changeSyncMap
	 * @param cursor
	 * @param luidLists
	 */
	private static void matchCursorRows(HashMap<String, String[]> changeSyncMap,
			Cursor cursor, HashMap<String, String[]> luidLists) {
		try {
			do {			
				// Columns 1 to 4 hold luid, body, box and address; luidLists keys are matched
				// against the body column.
				String luid = cursor.getString(1);
				String body = cursor.getString(2);
				int msgBox = cursor.getInt(3);
				String address = cursor.getString(4);
				//change sync items exist latest sms box items 
				if (luidLists.containsKey(body)) {
					String[] temp = luidLists.get(body);
					for (int i = 0; i < temp.length; i++) {
						String[] value = changeSyncMap.get(temp[i]);
						if (value != null) {
							// A non-numeric value[2] or a null value[3] leaves only this entry
							// unmatched; the row loop goes on.
							try {
								if(value.length != 5 || (isSameValue(value[0], luid) && isSameValue(value[1], body) && Integer.valueOf(value[2]) == msgBox && value[3].equals(address))){
									changeSyncMap.put(temp[i], new String[]{temp[i]});
								}
							} catch (RuntimeException e) {
								SyncLog.info("Doublekey-----unmatched entry = " + temp[i]);
							}
						}
					}
				}
			} while (cursor.moveToNext());
		} catch (Exception e) {
			GlobalTool.printLog(" ExceptionFileName : "+Thread.currentThread().getStackTrace()[2].getFileName());
			GlobalTool.printLog(" ExceptionLineNum : "+Thread.currentThread().getStackTrace()[2].getLineNumber());
		}
	}
	
	/**
	 * Detect sync Map items if having duplicate key items
	 * 
	 *  
	 * @param changeSyncMap
	 * @param addArgsForSelection
	 * @param addArgsForDelete
	 * @param luidLists
	 * @param flag
	 */
	private static void collectDuplicateKeys(
			HashMap<String, String[]> changeSyncMap,
			List<String> addArgsForSelection, 
			List<String> addArgsForDelete,
			HashMap<String, String[]> luidLists,
			int flag) {
		int index =0;
		for(Map.Entry<String, String[]> entry : changeSyncMap.entrySet()) {
			String guid = entry.getKey(); // key
			String temp = null;
			String[] tempitem = entry.getValue();
			SyncLog.info("Doublekey:"+"entry.getKey() = "+entry.getKey()+";"+tempitem.length+"="+index);
			// Flag 1000 takes element 2 from entries of length 5 or 6, flag 1001 takes element 1
			// from length-5 entries only; length-2 entries are deletes under any flag.
			if ((tempitem.length == 5 || tempitem.length == 6) && 1000 == flag) {//insert
				addArgsForSelection.add(tempitem[2]);
				SyncLog.info("Doublekey:"+"addArgsForSelection.add(tempitem[2]) = "+tempitem[2]);
				index++;
				temp = tempitem[2];
			}else if (tempitem.length == 5 && 1001 == flag) {
				addArgsForSelection.add(tempitem[1]);
				index++;
				temp = tempitem[1];
			} else if (tempitem.length == 2) {//del
				// Drops the one-letter key prefix; mergeCursorRows rebuilds the key as "l" + date.
				addArgsForDelete.add(guid.substring(1));
			} 
			// Keys are grouped by the collected value; a repeated value grows its array by one,
			// keeping iteration order. Entries with no value go under the null key, each replacing
			// the last.
			if (null != temp && luidLists.containsKey(temp)) {
				String[] originLuids = luidLists.get(temp);
				String[] tempLuids = new String[originLuids.length + 1];
				for (int j = 0; j < originLuids.length; j++) {
					tempLuids[j] = originLuids[j];
				}
				tempLuids[tempLuids.length - 1] = guid;
				SyncLog.info("--temp ="+temp+"------guid = "+guid);
				luidLists.put(temp, tempLuids);
			} else {
				SyncLog.info("--temp ="+temp+"------guid = "+guid);
				luidLists.put(temp, new String[]{guid});
			}
		}
	}
}
