/*
 * Builds the command objects of a sync message from plain strings and numbers: alerts carrying
 * last/next anchors, maps pairing server keys with client addresses, statuses, data items, and the
 * sync wrapper that holds commands. Every method is static and keeps no state, and each call
 * returns freshly built objects that the caller assembles into a message. The map builder and the
 * data-item builder both append "_" plus a user name to the client-side address, so the IDs they
 * send share the form "address_user".
 */
package com.mivaro.sync.http.xml;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.sync.model.SmsRecord;
import com.mivaro.sync.model.SyncConfig;
import com.mivaro.sync.tools.GlobalTool;
import com.mivaro.thirdClass.core.AbstractCommand;
import com.mivaro.thirdClass.core.Alert;
import com.mivaro.thirdClass.core.Anchor;
import com.mivaro.thirdClass.core.CmdID;
import com.mivaro.thirdClass.core.ComplexData;
import com.mivaro.thirdClass.core.Data;
import com.mivaro.thirdClass.core.Item;
import com.mivaro.thirdClass.core.Map;
import com.mivaro.thirdClass.core.MapItem;
import com.mivaro.thirdClass.core.Meta;
import com.mivaro.thirdClass.core.Source;
import com.mivaro.thirdClass.core.SourceRef;
import com.mivaro.thirdClass.core.Status;
import com.mivaro.thirdClass.core.Sync;
import com.mivaro.thirdClass.core.Target;
import com.mivaro.thirdClass.core.TargetRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SyncmlBodyGenerator {
	/**
	 * Builds an alert with a single item that names the source and target. The int command ID is
	 * converted to its string form, so 3 becomes "3".
	 */
	public static Alert generateAlert(int cmdID, int alertData, String source,
			String target, String last, String next) {

		CmdID idTemp = new CmdID(String.valueOf(cmdID));
		Alert item = new Alert();
		item.setCmdID(idTemp);
		item.setData(alertData);

		ArrayList<Item> itemList = new ArrayList<Item>();
		Item itemObject = new Item();

		Source sourceObj = new Source();
		sourceObj.setLocURI(source);
		itemObject.setSource(sourceObj);

		Target targetObj = new Target();
		targetObj.setLocURI(target);
		itemObject.setTarget(targetObj);

		Meta metaTemp = new Meta();
		// The anchor is attached only when both last and next are non-empty. If either is missing,
		// the alert is still returned without an anchor, and only a log line records the gap.
		if (TextUtils.isEmpty(last) || TextUtils.isEmpty(next)) {
			GlobalTool.printLog("last or next is null");
		} else {
			Anchor anchorTemp = new Anchor(last, next);
			metaTemp.setAnchor(anchorTemp);
		}

		// The same 5000000 value is passed as the size argument in generateSync.
		long minSize = 5000000;
		metaTemp.setMaxObjSize(minSize);

		itemObject.setMeta(metaTemp);

		itemList.add(itemObject);
		item.setItems(itemList);
		return item;
	}

	/**
	 * Returns null rather than an empty map in three cases: the ID map is null, it is empty, or
	 * every entry was skipped. Callers must check for null before adding the result to a message.
	 */
	public static Map generateMap(Context context,
			HashMap<String, String> clientServerIDMap, int cmdID, String source,
			String target) {
		if (clientServerIDMap == null) {
			GlobalTool.printLog("clientServerIDMap is null");
			return null;
		} else if (clientServerIDMap.size() <= 0) {
			GlobalTool.printLog("clientServerIDMap size less than zero");
			return null;
		} else {
			ArrayList<MapItem> mapItemList = generateMapItems(context,clientServerIDMap);
			int mapItemListSize = mapItemList.size();
			if (mapItemListSize > 0) {
				// The list is copied into an array because the Map constructor takes MapItem[].
				// The two extra constructor arguments are passed as null.
				MapItem[] items = new MapItem[mapItemListSize];
				for (int i = 0; i < mapItemListSize; i++) {
					items[i] = mapItemList.get(i);
				}
				Map map = new Map(new CmdID(cmdID), new Target(target),
						new Source(source), null, null, items);
				return map;
			} else {
				GlobalTool.printLog("when create Map, i == 0");
				return null;
			}
		}
	}

	/**
	 * Each key becomes a target and each value becomes a source with the configured user name
	 * appended. For example, entry "s12" -> "abc" with user "u" yields target "s12" and source
	 * "abc_u". Entries with an empty key or value are logged and dropped instead of failing the
	 * whole map. Item order follows HashMap iteration, so it is not stable between runs.
	 */
	private static ArrayList<MapItem> generateMapItems(Context context, HashMap<String, String> clientServerIDMap) {
		java.util.Set<java.util.Map.Entry<String, String>> set = clientServerIDMap.entrySet();
		Iterator<java.util.Map.Entry<String, String>> iterator = set.iterator();
		ArrayList<MapItem> mapItemList = new ArrayList<MapItem>();
		String userID = SyncConfig.getUserName();
		Log.d("hyt.12.4","-----66-----userId ="+userID);
		while (iterator.hasNext()) {
			java.util.Map.Entry<String, String> mapEntry = iterator.next();
			String mapTargetLocURI = mapEntry.getKey();
			String mapSourceLocURI = mapEntry.getValue();
			if(TextUtils.isEmpty(mapSourceLocURI)){
				GlobalTool.printLog("mapSourceLocURI is null");
				continue;
			}
			mapSourceLocURI +=  "_" + userID;
			Source mapSource = new Source(mapSourceLocURI);
			if(TextUtils.isEmpty(mapTargetLocURI)){
				GlobalTool.printLog("mapTargetLocURI is null");
				continue;
			}
			Target mapTarget = new Target(mapTargetLocURI);
			if (mapSource == null || mapTarget == null) {
				GlobalTool.printLog("MapSource is null or MapTarget is null");
				continue;
			}
			MapItem mapItem = new MapItem(mapTarget, mapSource);
			mapItemList.add(mapItem);
		}
		return mapItemList;
	}

	/**
	 * A null or empty string leaves the source or target unset (null) instead of creating an empty
	 * URI.
	 */
	public static Item generateReplyItem(String source, String target) {
		Item item = new Item();
		item.setSource(TextUtils.isEmpty(source) ? null : new Source(source));
		item.setTarget(TextUtils.isEmpty(target) ? null : new Target(target));
		return item;
	}

	/**
	 * Wraps a last/next anchor in a single-item array and delegates to the array overload. Unlike
	 * generateAlert, this builds the anchor even when last or next is empty.
	 */
	public static Status generateStatus(int cmdId, int msgRef,
			int cmdRef, String cmd, String target, String source,
			String statusCode, String last, String next) {
		ComplexData complexData = new ComplexData();
		Anchor anchor = new Anchor(last, next);
		complexData.setAnchor(anchor);
		Item item_next = new Item();
		item_next.setData(complexData);

		Item[] itemArr = new Item[1];
		itemArr[0] = item_next;
		return generateStatus(cmdId, msgRef, cmdRef, cmd, target,
				source, statusCode, itemArr);
	}

	public static Status generateStatus(int cmdId, int msgRef,
			int cmdRef, String cmd, String target, String source,
			String statusCode, Item[] items) {
		// An empty target leaves the target reference out. The source reference is always created,
		// even from a null or empty source.
		TargetRef targetRef_TEMP = TextUtils.isEmpty(target) ? null
				: new TargetRef(target);
		SourceRef sourceRef_TEMP = new SourceRef(source);
		String cmdId_TEMP = String.valueOf(cmdId);
		// The numeric IDs are passed as strings, and the status code becomes the Data payload. The
		// two null arguments leave those Status fields unset.
		Status status = new Status(new CmdID(cmdId_TEMP),
				String.valueOf(msgRef), String.valueOf(cmdRef), cmd,
				targetRef_TEMP, sourceRef_TEMP, null, null,
				new Data(statusCode), items);
		return status;
	}

	/**
	 * serviceModel must be non-null. For a delete only the source is set. Otherwise, meta marks
	 * the data as "text/x-vcard" in "bin" format and the record's body becomes the payload. An
	 * empty address leaves the source with no URI; this is logged, not rejected.
	 */
	public static Item generateSubItem(boolean isDelete, SmsRecord serviceModel,
			String userName) {
		Item item = new Item();
		Source source = new Source();
		String luid_temp = serviceModel.address;
		if (!TextUtils.isEmpty(luid_temp)) {
			luid_temp = luid_temp + "_" + userName;
			source.setLocURI(luid_temp);
		} else {
			GlobalTool.printLog("serviceModel luid is null");
		}
		item.setSource(source);
		if (!isDelete) {
			Meta meta = new Meta();
			meta.setFormat("bin");
			meta.setType("text/x-vcard");
			item.setMeta(meta);

			ComplexData complexData = new ComplexData(serviceModel.body);
			item.setData(complexData);
		}
		return item;
	}

	/**
	 * The commands are wrapped together with a true flag and the 5000000 value, both passed
	 * straight to the Sync constructor. The null slots leave those fields unset.
	 */
	public static Sync generateSync(String target, String source, int cmdId,
			AbstractCommand[] commandArr) {
		Target targetObject = new Target();
		targetObject.setLocURI(target);
		Source sourceObject = new Source();
		sourceObject.setLocURI(source);

		Sync sync = new Sync(new CmdID(String.valueOf(cmdId)), true, null,
				targetObject, sourceObject, null, 5000000, commandArr);
		return sync;
	}
}
