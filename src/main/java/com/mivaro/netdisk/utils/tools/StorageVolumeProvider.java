/*
 * Lists storage volumes by calling StorageManager's getVolumePaths and getVolumeState through
 * reflection. getVolumes keys the first returned path as "internal" and the second as "external",
 * and checks each one's state with isVolumeMounted.
 */
package com.mivaro.netdisk.utils.tools;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.lang.reflect.Method;
import java.util.HashMap;

public class StorageVolumeProvider implements VolumeProvider{

	private Context context;
	public StorageVolumeProvider(Context context) {
		super();
		this.context = context;
	}

	@Override
	public HashMap<String, StorageVolumeInfo> getVolumes() {
		HashMap<String, StorageVolumeInfo> sdCards = new HashMap<String, StorageVolumeInfo>();
		
		String pathInternal = null;
		String pathExternal = null;
		String[] volumes = null;

		// Any reflection failure is printed and leaves volumes null, so the method returns an
		// empty map rather than null.
		try {
			StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			Method getVolumePaths = sm.getClass().getMethod("getVolumePaths");
			volumes = (String[]) getVolumePaths.invoke(sm);
		} catch (Exception e) { 
			e.printStackTrace(); 
		}
		if (volumes != null && volumes.length > 0) {
			pathInternal = volumes[0];
			StorageVolumeInfo info = new StorageVolumeInfo();
			info.setMountPoint(pathInternal);
			info.setMounted(isVolumeMounted(context, pathInternal));
			sdCards.put("internal", info);
			
			// Paths beyond the second are ignored: for ["/a", "/b", "/c"] the map holds two
			// entries and "/c" is dropped.
			if(volumes.length >= 2) {
				pathExternal = volumes[1];
				info = new StorageVolumeInfo();
				info.setMountPoint(volumes[1]);
				info.setMounted(isVolumeMounted(context, pathExternal));
				sdCards.put("external", info);
			}
		}
		return sdCards;
	}

    /**
     * Returns true only when the reflected state string equals Environment.MEDIA_MOUNTED; a null
     * path, any other state or a reflection error gives false.
     */
    protected boolean isVolumeMounted(Context context, String path) {
    	boolean mounted = false;
        if (path == null) {
        	mounted = false;
        } else {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            try {
                Method mtd = sm.getClass().getMethod("getVolumeState", String.class);
                String state = (String) mtd.invoke(sm, path);
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                	mounted = true;
                }
            } catch (Exception e) { 
            	mounted = false;
        		e.printStackTrace();
        	}
        }
        return mounted;
	}    
}
