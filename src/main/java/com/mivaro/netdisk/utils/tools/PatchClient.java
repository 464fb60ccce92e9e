/*
 * Applies a patch file to the installed APK through a native library, writing the rebuilt APK to
 * the given path.
 */
package com.mivaro.netdisk.utils.tools;

import android.content.Context;

public class PatchClient {

    private static boolean loaded = false;

    private static void loadNativeLibrary() {
        if (!loaded) {
            loaded = true;
            System.loadLibrary("PatchDroid");
        }
    }

    public static void applyPatch(Context context, String patchPath, String newApkPath) {
        loadNativeLibrary();
        // The installed APK at ApplicationInfo.sourceDir is the base the patch is applied to.
        applyPatchToOldApk(context.getApplicationInfo().sourceDir, patchPath, newApkPath);
    }

    private static native int applyPatchToOldApk(String oldApkPath, String patchPath, String newApkPath);
}
