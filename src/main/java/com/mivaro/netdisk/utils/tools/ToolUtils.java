/*
 * Static helpers for an Android client: pixel conversion, photo rotation, Bitmap/Base64 and
 * hex/hash encoding, a form POST that shares a cookie store, share and login navigation, device
 * and network checks, and human-readable size formatting. The class keeps no mutable state of its
 * own; postForm reads and fills the cookie store returned by AppPreferences. Several helpers build
 * on each other: getChannelCode reads getMetaData, getUserAgent joins getOsVersion and
 * getVersionName, and getFileSha1 encodes its digest with bytesToHex and rethrows through
 * sneakyThrow. readPictureDegree or getExifRotation give an angle that rotateBitmap can apply, and
 * base64ToBitmap decodes the format that bitmapToBase64 writes.
 */
package com.mivaro.netdisk.utils.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.prefs.AppPreferences;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.ui.logon.LogonActivity;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ToolUtils {

    /**
     * Scales by the display density and rounds half away from zero. With density 1.5, 3 dip gives
     * 4.5 + 0.5 = 5.0, so 5, and -3 dip gives -4.5 - 0.5 = -5.0, so -5.
     */
    public static int dipToPx(Context context, int dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * density + (dipValue >= 0 ? 0.5F : -0.5F));
    }

    /** 照片 EXIF 记录的旋转角度 */
    public static int readPictureDegree(String path) {
        // Only the three pure rotation tags map to an angle. Mirrored, transposed and missing
        // orientations give 0, and an unreadable file also gives 0 instead of throwing.
        try {
            switch (new android.media.ExifInterface(path).getAttributeInt(
                    android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_NORMAL)) {
            case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case android.media.ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Rotate a bitmap
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {

        // postRotate turns the image clockwise about the origin, and createBitmap shifts the
        // result back into view, so 90 or 270 swaps width and height. Filtering is on, so the
        // rotated pixels are interpolated; the source bitmap is left as it is.
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

    }

    /**
     * 动态替换图片尺寸
     */
    public static String resizeImageUrl(int resize, String imageUrl) {

        // Maps the resize code to a WxH string. Codes 3 and any unknown value both give "120x120".
        String imgSize = "120x120";

        switch (resize) {
            case 1:
                imgSize = "78x78";
                break;
            case 2:
                imgSize = "120x90";
                break;
            case 3:
                imgSize = "120x120";
                break;
            case 4:
                imgSize = "800x600";
                break;
            default:
                imgSize = "120x120";
                break;
        }

        String resultUrl = null;
        try{
            // Replaces every literal "${imgSize}" token, so "a/${imgSize}.jpg" with resize 4
            // becomes "a/800x600.jpg". A null imageUrl throws here, is swallowed, and the method
            // returns null.
            resultUrl = imageUrl.replace("${imgSize}", imgSize);
        } catch (Exception e) {

        }

        return resultUrl;
    }

    /**
     * 获取渠道号
     */
    public static String getChannelCode(Context context , String channelKey) {
        // The result is the fixed prefix alone when the manifest value is null or empty, otherwise
        // prefix, underscore and value; a meta value "abc" gives "2_abc".
        String channel = "2";
        String metaChannelValue = getMetaData(context, channelKey);
        if (!TextUtils.isEmpty(metaChannelValue)) {
            channel = new StringBuilder(String.valueOf(channel)).append(
                    "_").toString();
            channel = new StringBuilder(String.valueOf(channel)).append(
                    metaChannelValue).toString();
        }

        return channel;

    }


    /**
     * 从Manifest文件中读取配置信息
     *
     * @param context 上下文
     * @param key     要读取的元数据的键值
     * @return 元数据的值
     */
    public static String getMetaData(Context context, String key) {
        // getMetaData can return null, not only "", when the meta-data bundle exists but lacks the
        // key, so callers should test with TextUtils.isEmpty as getChannelCode does.
        String metaValue = "";

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            // Bundle.getString returns null for a missing key. The "" default survives only when
            // the package lookup fails or the application declares no meta-data.
            metaValue = metaData == null ? "" : metaData.getString(key);

        } catch (NameNotFoundException e) {
            // A missing package only logs, so the "" default is returned.
            e.printStackTrace();
        }

        return metaValue;
    }




    /**
     * 将Bitmap以Base64方式进行编码，压缩级别为100
     *
     * @param bm 待编码的Bitmap
     * @return Bitmap的Base64编码字符串
     */
    public static String bitmapToBase64(Bitmap bm) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and the full image is kept.
        bm.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        // Base64.DEFAULT wraps the output with line breaks; base64ToBitmap decodes with the same
        // flag.
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * MD5 大写十六进制摘要
     *
     * @param src 待加密字符串
     * @return 加密字符串，出错时返回"abc"
     */
    public static String md5Upper(String src) {

        // 十六进制字符
        final char md5String[] = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try {

            // getBytes() here uses the platform default charset, unlike md5Lower, which encodes
            // UTF-8; non-ASCII input can therefore hash differently between the two.
            byte[] btInput = src.getBytes();

            MessageDigest mdInst = MessageDigest.getInstance("MD5");

            mdInst.update(btInput);

            byte[] md = mdInst.digest();

            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int, so the shift alone would carry the sign bits;
                // masking with 0xf keeps only the high nibble. For byte 0xAB (-85) the high nibble
                // is 0xA, giving 'A', and the low nibble gives 'B'.
                str[k++] = md5String[byte0 >>> 4 & 0xf];
                str[k++] = md5String[byte0 & 0xf];
            }

            // An MD5 digest is 16 bytes, so the result is 32 uppercase hex characters.
            return new String(str);

        } catch (Exception e) {

            e.printStackTrace();

            return "abc";
        }
    }

    /**
     * 获取格式化后的时间字符串
     *
     * @param style 格式样式
     * @param time  日期对象
     * @return 日期字符串
     */
    public static String formatDate(String style, Date time) {
        if (time == null) {
            return "";
        }

        // A new formatter is built on each call, using the default locale; an invalid style
        // pattern throws IllegalArgumentException to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat(style);
        return sdf.format(time);
    }

    /**
     * POST 表单提交
     *
     * @param postUrl 请求URL
     * @param params  参数
     * @param charSet 编码集，如： UTF-8，GBK，GB2312
     * @return 请求执行结果
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String postForm(String postUrl, Map<String, String> params,
                                  String charSet) throws ClientProtocolException, IOException {

        // 创建参数队列
        List<NameValuePair> formparams = new ArrayList<NameValuePair>();

        // A null or empty map still posts an empty form body.
        if (params != null && !params.isEmpty()) {
            for (Entry<String, String> entry : params.entrySet()) {
                formparams.add(new BasicNameValuePair(entry.getKey(), entry
                        .getValue()));
            }
        }

        // charSet is used twice: to percent-encode the form here and to decode the response body
        // at the end.
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams,
                charSet);

        HttpPost httppost = new HttpPost(postUrl);

        httppost.setEntity(entity);

        DefaultHttpClient httpclient = new DefaultHttpClient();
        // The shared store sends the saved cookies with this request, and the client writes any
        // cookies set by the response back into the same store.
        httpclient.setCookieStore(AppPreferences.getCookieStore());

        try {
        HttpResponse response = httpclient.execute(httppost);

        HttpEntity httpEntity;
        // Any status other than 200 returns null without reading the body.
        if (response.getStatusLine().getStatusCode() == 200) {
            // On a 200 response the SNRetCode header is expected; getFirstHeader returns null when
            // it is absent, and the chained getValue then throws NullPointerException. The value
            // is lowercased before the check.
            String SNRetCode = response.getFirstHeader("SNRetCode").getValue()
                    .toLowerCase();
            // A lowercased code ending in 'e' is returned in place of the body, so callers cannot
            // tell it from a body that happens to be the same text.
            if (SNRetCode.endsWith("e")) {
                return SNRetCode;
            }

            httpEntity = response.getEntity();
        } else {

            return null;
        }

        // The body is read into a String while this expression is evaluated, before the finally
        // block runs. Reading it after shutdown would fail because the connection is already
        // released.
        return EntityUtils.toString(httpEntity, charSet);
        } finally {
            // Each call builds and shuts down its own client, so no connection pool outlives the
            // request.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * 二进制转化为16进制字符串。
     */
    public static String bytesToHex(byte[] buf) {
        // The capacity is only an initial size; the buffer grows to the 2 characters per byte that
        // are appended.
        StringBuffer ret = new StringBuffer(buf.length);
        for (byte b : buf) {
            // Masking with 0xFF turns a negative byte into its unsigned value, so -1 gives "ff". A
            // single-digit result is zero-padded: byte 10 gives "a", written as "0a".
            String val = Integer.toHexString(b & 0xFF);
            if (val.length() == 1) {
                ret.append("0").append(val);
            } else {
                ret.append(val);
            }
        }
        return String.valueOf(ret);
    }

    /**
     * 分享应用 首选第三方分享应用方式
     */
    public static void shareImage(Context context, String shareText, Bitmap bitmap) {

        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        Activity activity = (Activity) context;
        Intent intent = new Intent(Intent.ACTION_SEND);
        ContentResolver cr = context.getContentResolver();
        intent.setType("image/*");
        // insertImage writes the bitmap into the shared image store, and the content URI it
        // returns is what the receiving app reads.
        Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(cr, bitmap,
                null, null));
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share));
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        // "sms_body" carries the same text for messaging apps that read that extra instead of
        // EXTRA_TEXT.
        intent.putExtra("sms_body", shareText);

        try {

            // The result arrives in the caller's onActivityResult with request code 2. If no
            // activity can handle the chooser, the exception is caught and a toast is shown.
            activity.startActivityForResult(
                    Intent.createChooser(intent,
                            context.getString(R.string.share_choose_application)),
                    2);

        } catch (Exception e) {

            Toast.makeText(context, "不存在分享组件", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 保存Bitmap到指定路径
     *
     * @param bitmap   Bitmap对象
     * @param filePath 保存路径
     */
    public static void saveBitmap(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        // Missing parent directories are created first. A bare file name has no parent, so
        // getParentFile returns null and this line throws.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(filePath);
            // The bitmap is written as lossless PNG whatever the file's extension; any failure
            // only logs, and the file may be left empty or partly written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // fos is closed again here so the stream is released when compress or flush throws
            // before the close inside the try.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 跳转到登录页面
     */
    public static void redirectToLogon(String retCode, String retMsg,
                                       Activity context) {

        // A null or empty message shows no toast but is still logged.
        if (retMsg != null && retMsg.length() > 0) {
            Toast.makeText(context, retMsg, Toast.LENGTH_LONG).show();
        }

        LogUtil.logWarn("toLogon The msg is " + retMsg);

        // 如果是未登录，则视为需要跳转至登录页面
        if (retCode
                .equalsIgnoreCase("pan_interceptor_0000_e")) {
            Intent intent = new Intent(context, LogonActivity.class);
            intent.putExtra("isNormal", true);
            context.startActivity(intent);
            // overridePendingTransition must follow startActivity to set the animation of that
            // transition.
            context.overridePendingTransition(R.anim.activity_rightside_in,
                    R.anim.activity_leftside_out);

            // MainActivity stays alive under the login screen. Any other calling activity is
            // finished and so removed from the back stack.
            if (context instanceof MainActivity) {

                LogUtil.logInfo("Don't finish()");
            } else {

                context.finish();
            }

        }
    }

    public static boolean isSdCardMounted() {
        // Only the fully mounted state counts, so read-only or removed media return false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }


    /**
     * 检测Aviary必要插件是否已经安装
     */
    public static boolean isAviaryInstalled(Context context) {
        // Installation is judged by whether any activity resolves this custom action.
        // MATCH_DEFAULT_ONLY keeps only activities that also declare CATEGORY_DEFAULT.
        Intent intent = new Intent("com.mivaro.netdisk.plug.aviary");
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> packages = packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        return packages.size() > 0;
    }


    /**
     * 从InputStream读取数据到Byte数组中
     *
     * @param in     InputStream
     * @param length 字节数组长度
     * @return 包含InputStream中的内容的字节数组
     * @throws IOException
     */
    public static byte[] readBytes(InputStream in, int length)
            throws IOException {

        // Reads one byte at a time until exactly length bytes are filled. A length of 0 returns an
        // empty array without reading, and a negative length throws NegativeArraySizeException.
        byte[] result = new byte[length];
        int tempInt;
        int offset = 0;
        while (offset < length) {
            tempInt = in.read();
            // End of stream before length bytes throws EOFException. The bytes already consumed
            // are lost to the caller.
            if (tempInt == -1)
                throw new EOFException();
            result[offset] = (byte) tempInt;
            offset++;
        }

        return result;
    }

    /**
     * 检测视频播放插件是否已经安装
     */
    public static boolean isVideoPlayerInstalled(Context context) {
        // Same resolution rule as isAviaryInstalled, for the video-play action.
        Intent intent = new Intent("com.mivaro.netdisk.media.video_play_action");
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> packages = packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (packages.size() > 0) {
            return true;
        }

        return false;
    }




    /**
     *
     * 获取指定包的版本号，失败时返回-1
     */
    public static int getVersionCode(Context context, String packageName) {
        int versionCode = -1;
        try {
            // A missing package or any other failure keeps -1.
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }



    /**
     * 文件大小显示，单位为KB、MB、GB
     */
    public static String formatFileSize(String size) {
        String result = "";
        try {
            // An unparsable or null string throws here, and the catch returns "".
            Float fileSize = Float.valueOf(size);
            // "###.##" prints at most two decimals and drops trailing zeros, rounding half-even.
            DecimalFormat df = new DecimalFormat("###.##");
            // Everything under 1 MiB is shown in KB, bytes included: "512" gives "0.5KB" and
            // "1536" gives "1.5KB".
            if (fileSize < 1048576F) {
                float temp = fileSize / 1024F;
                result = df.format(new Float(temp).doubleValue()) + "KB";
            } else if (!(fileSize < 1048576F)
                    && !(fileSize >= 1073741824F)) {
                float temp = fileSize / 1048576F;
                result = df.format(new Float(temp).doubleValue()) + "MB";
            } else {
                // 1 GiB and above is shown in GB with no larger unit; "3221225472" gives "3GB".
                float temp = fileSize / 1073741824F;
                result = df.format(new Float(temp).doubleValue()) + "GB";
            }
        } catch (Exception e) {

        }
        return result;
    }



    /**
     * 文件大小一般显示组件
     */
    public static String formatFileSizeShort(String size) {
        String result = "";
        try {
            Float fileSize = Float.valueOf(size);
            DecimalFormat df = new DecimalFormat("###.##");
            // Same thresholds and rounding as formatFileSize, but with one-letter units: "1536"
            // gives "1.5K" and "1572864" gives "1.5M".
            if (fileSize < 1048576F) {
                float size1 = (float) fileSize / 1024;
                float temp = (float) size1;
                result = df.format(new Float(temp).doubleValue()) + "K";
            } else if (!(fileSize < 1048576F)
                    && !(fileSize >= 1073741824F)) {
                float size2 = (float) fileSize / 1024 / 1024;
                float temp = (float) size2;
                result = df.format(new Float(temp).doubleValue()) + "M";
            } else {

                float size2 = (float) fileSize / 1024 / 1024 / 1024;
                float temp = (float) size2;
                result = df.format(new Float(temp).doubleValue()) + "G";
            }
        } catch (Exception e) {

        }
        return result;
    }



    /**
     * 检查网络状态
     *
     * @param context 上下文
     * @return 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context, a missing service or no active network all give false. isAvailable
        // reports availability, not a completed connection.
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                if ((networkInfo != null) && (networkInfo.isAvailable())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 格式化存储空间的大小，形式为XX.XG或XX.XT，最多保留一位小数
     */
    public static String formatStorageSize(String lengthLong) {
        // This method has no catch, so an unparsable string throws NumberFormatException to the
        // caller.
        Double storageSize = Double.valueOf(lengthLong);
        String formatSize = null;
        DecimalFormat df = new DecimalFormat("###.#");
        // The size is first expressed in GiB. "10737418240" is 10 GiB and gives "10G".
        double size = storageSize / 1073741824f;
        // From 1024 GiB the value is divided again: 5497558138880 bytes is 5120 GiB, which gives
        // "5T". "###.#" keeps at most one decimal.
        if (size >= 1024f) {
            formatSize = String.valueOf(df.format(new Double(size / 1024)
                    .doubleValue()));
            formatSize += "T";
        } else {
            formatSize = String.valueOf(df.format(new Double(size)
                    .doubleValue()));
            formatSize += "G";
        }

        return formatSize;
    }



    /**
     * 分享应用 首选第三方分享应用方式
     */
    public static void shareText(Context context, String shareText) {
        // The context must be an Activity, as in shareImage.
        Activity activity = (Activity) context;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        PackageManager pm = activity.getPackageManager();
        // Lists every activity that accepts a plain-text send so that each can get its own
        // explicit intent.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share,
                PackageManager.MATCH_DEFAULT_ONLY);

        if (!resInfo.isEmpty()) {
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfo) {
                Intent targeted = new Intent(Intent.ACTION_SEND);
                targeted.setType("text/plain");
                ActivityInfo activityInfo = info.activityInfo;
                String packageNames = activityInfo.packageName;
                // Bluetooth targets and this app's own packages are left out of the chooser.
                if (packageNames.contains("bluetooth")
                        || activityInfo.name.contains("bluetooth")
                        || packageNames.contains("com.mivaro.netdisk")) {
                    continue;
                }
                targeted.putExtra(Intent.EXTRA_SUBJECT,
                        context.getString(R.string.share));
                targeted.putExtra(Intent.EXTRA_TEXT, shareText);
                // Package and class are both set, so each intent opens exactly one listed
                // activity.
                targeted.setPackage(activityInfo.packageName);
                targeted.setClassName(activityInfo.packageName, activityInfo.name);
                targetShareIntents.add(targeted);
            }

            try{

                // The list can still be empty here when every resolver was filtered out.
                if (targetShareIntents.size() == 0) {

                    Toast.makeText(activity, "不存在分享组件", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The first explicit intent becomes the chooser's main target and is removed from
                // the list, so it does not appear twice. The rest go in EXTRA_INITIAL_INTENTS,
                // listed first in the chooser.
                Intent chooser = Intent.createChooser(targetShareIntents.remove(0),
                        context.getString(R.string.share_choose_application));

                if (chooser != null) {
                    // Intent implements Parcelable, so toArray with this empty array yields the
                    // Parcelable[] that EXTRA_INITIAL_INTENTS needs.
                    Parcelable[] array = new Parcelable[]{};
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetShareIntents.toArray(array));
                    activity.startActivity(chooser);
                }
            } catch (Exception e) {

                Toast.makeText(activity, "不存在分享组件", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(activity, "不存在分享组件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检查当前wifi是否进行了连接
     *
     * @param context 上下文
     * @return 是否已经连接无线局域网
     */
    public static boolean isWifiConnected(Context context) {
        WifiManager wifiMgr = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiConnection = wifiMgr.getConnectionInfo();

        // An IP of 0 means no address is assigned yet, so Wi-Fi that is switched on but not
        // associated counts as not connected.
        int ip = (wifiConnection == null) ? 0 : wifiConnection.getIpAddress();

        // getSystemService must return a WifiManager; a null manager would throw above.
        boolean wifiEnabled = wifiMgr.isWifiEnabled() && (ip != 0);

        return wifiEnabled;
    }

    /**
     * 获取当前连接网络的类型，返回wifi、wap或null
     *
     * @param context 上下文
     * @return 网络类型
     */
    public static String getNetworkType(Context context) {
        if (context != null) {

            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            String type = null;
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager
                        .getActiveNetworkInfo();

                if (networkInfo != null) {
                    // The type name is lowercased, so "WIFI" and "MOBILE" match in any case.
                    String name = networkInfo.getTypeName().toLowerCase();

                    if (name != null) {
                        if ("mobile".equals(name)) {
                            String extra = networkInfo.getExtraInfo();
                            if (extra != null) {
                                extra = extra.toLowerCase();
                                // Mobile networks give "wap" only for these four APN names,
                                // compared after lowercasing. Any other mobile APN, a null extra,
                                // or a network type other than mobile or Wi-Fi gives null.
                                if ("cmwap".equals(extra)
                                        || "3gwap".equals(extra)
                                        || "uniwap".equals(extra)
                                        || "ctwap".equals(extra)) {

                                    type = "wap";
                                }
                            }
                        } else if ("wifi".equals(name)) {
                            type = "wifi";
                        }
                    }
                }
            }

            return type;
        }
        return null;
    }


    /**
     * 分享应用 首选第三方分享应用方式
     */
    public static void shareTextFiltered(Context context, String shareText) {
        // Same chooser construction as shareText, but with a longer exclusion list.
        Activity activity = (Activity) context;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(share,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (!resolveInfos.isEmpty()) {

            List<Intent> targetShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resolveInfos) {
                Intent targeted = new Intent(Intent.ACTION_SEND);
                targeted.setType("text/plain");
                ActivityInfo activityInfo = info.activityInfo;
                String packageNames = activityInfo.packageName;
                // Besides Bluetooth and this app, any package or activity name containing "mail"
                // or "mms" is also dropped, so mail and MMS clients are not offered.
                if (packageNames.contains("bluetooth")
                        || activityInfo.name.contains("bluetooth")
                        || packageNames.contains("mail")
                        || activityInfo.name.contains("mail")
                        || packageNames.contains("mms")
                        || activityInfo.name.contains("mms")
                        || packageNames.contains("com.mivaro.netdisk")) {
                    continue;
                } else {
                    LogUtil.logInfo("FunctionUtil",
                            "ActivityInfo Name is " + activityInfo.name);
                    targeted.putExtra(Intent.EXTRA_SUBJECT,
                            context.getString(R.string.share));
                    targeted.putExtra(Intent.EXTRA_TEXT, shareText);
                    targeted.setPackage(activityInfo.packageName);
                    targeted.setClassName(activityInfo.packageName,
                            activityInfo.name);
                    targetShareIntents.add(targeted);

                }

            }

            try {
                if (targetShareIntents.size() == 0) {
                    Toast.makeText(activity, "不存在分享组件", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent chooser = Intent.createChooser(targetShareIntents.remove(0),
                        context.getString(R.string.share_choose_application));

                if (chooser != null) {
                    Parcelable[] array = new Parcelable[]{};
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetShareIntents.toArray(array));
                    activity.startActivity(chooser);
                }
            } catch (Exception e) {
                Toast.makeText(activity, "不存在分享组件", Toast.LENGTH_SHORT).show();
            }

        } else {

            Toast.makeText(activity, "不存在分享组件", Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * 判断是否为邮箱或手机号
     */
    public static boolean isValidAccount(String account) {
        Pattern p1, p2;
        // Matches exactly 11 digits beginning with 1, so "10000000000" passes and a 12-digit
        // number fails.
        p1 = Pattern.compile("^[1][0-9]{10}$");
        p2 = Pattern
                .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");

        Matcher m1 = p1.matcher(account);
        // Both patterns are anchored with ^ and $, so find() behaves as a whole-string match. A
        // null account throws NullPointerException.
        boolean result_m1 = m1.find();
        Matcher m2 = p2.matcher(account);
        boolean result_m2 = m2.find();

        return (result_m1 || result_m2);
    }


    /**
     * 获取程序版本
     *
     */
    public static String getVersionName(Context context) {
        String version = "";

        try {
            String pkName = context.getPackageName();
            // versionName can itself be null when the manifest declares none.
            version = context.getPackageManager().getPackageInfo(pkName, 0).versionName;

        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            LogUtil.logDebug(e.getMessage());
        }


        return version;
    }


    /**
     * 判断是否含有非空格字符 (空字符串、多个Space皆视为空白字符串)
     */
    public static boolean hasNonBlank(String text) {
        boolean nonBlank = false;
        // Only U+0020 counts as blank; tabs, newlines and other whitespace count as non-blank
        // characters.
        int word = '\u0020';
        int length = text.length();
        int blankCount = 0;

        for (int i = 0; i < length; i++) {
            // 当前字符
            char currentWord = text.charAt(i);
            // 当前字符与空格字符相比
            if (currentWord == word) {
                blankCount++;
            }
        }

        // The text is blank only when every character is a space. "" gives 0 == 0, so false, and "
        // a" gives 2 != 3, so true. A null text throws on length().
        if (blankCount != length) {
            // 当存在非空格字符时，字符串中必存在不为空的字符
            nonBlank = true;
        }

        return nonBlank;
    }


    /**
     * Base64串转化成图片
     */
    public static Bitmap base64ToBitmap(String input) {

        Bitmap bitmap = null;

        try {

            // Malformed Base64 throws IllegalArgumentException, which is caught and yields null.
            // Bytes that are not a decodable image make decodeByteArray return null.
            byte[] bytes = Base64.decode(input, Base64.DEFAULT);

            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        } catch (Exception e) {

            e.printStackTrace();

        }


        return bitmap;

    }


    /**
     * 获取Android版本
     */
    public static String getOsVersion(Context context) {
        // The context argument is not read; the value comes from the build constants.
        return Build.VERSION.RELEASE;
    }


    /**
     * 获取用户浏览器信息
     */
    public static String getUserAgent(Context context) {
        // Joins a fixed "2", the platform word, the OS release and the app version name with
        // underscores; release "13" and version "1.0" give "2_Android_13_1.0".
        return "2" + "_"
                + "Android" + "_" + getOsVersion(context) + "_" + getVersionName(context);

    }


    /**
     * 判断是否为图片文件
     */
    public static boolean isImageFile(String file) {
        boolean isImage = false;

        if (file != null) {

            // Takes the text after the last dot. With no dot, lastIndexOf gives -1, so the whole
            // string is compared; a bare "png" counts as an image.
            String imageType = file.substring(file.lastIndexOf(".")
                    + 1, file.length());

            // Only these five extensions are accepted, ignoring case, so "a.JPG" is an image and
            // "a.webp" is not.
            if (imageType.equalsIgnoreCase("jpg")
                    || imageType.equalsIgnoreCase("png")
                    || imageType.equalsIgnoreCase("bmp") || imageType.equalsIgnoreCase("jpeg") || imageType.equalsIgnoreCase("gif")) {

                isImage = true;

            }
        }

        return isImage;
    }


    /**
     * 从本地文件获取文件sha1值
     */
    public static String getFileSha1(String fileName) {

        File file = new File(fileName);
        InputStream in = null;

        try {

            in = new FileInputStream(file);
            MessageDigest digester;

            try {

                digester = MessageDigest.getInstance("SHA-1");

            } catch (NoSuchAlgorithmException e) {

                throw e;
            }

            // A 10 MiB buffer is allocated on every call, so the file is hashed in chunks of at
            // most that size.
            byte[] bytes = new byte[10 * 1024 * 1024];
            int byteCount;

            try {

                // The loop stops when read returns -1 at end of file.
                while ((byteCount = in.read(bytes)) > 0) {
                    digester.update(bytes, 0, byteCount);
                }

            } catch (OutOfMemoryError e) {

                throw e;
            }

            bytes = digester.digest();
            // SHA-1 gives 20 bytes, so the result is 40 lowercase hex characters.
            return bytesToHex(bytes);

        } catch (Throwable throwable) {

            // Every failure, including FileNotFoundException for a missing file, reaches the
            // caller as its original Throwable even though the method declares no checked
            // exceptions.
            throw sneakyThrow(throwable);
        } finally {

            // The stream is closed whether hashing succeeded or not; a failing close is rethrown
            // the same way.
            if (in != null) {

                try {

                    in.close();
                } catch (IOException e) {

                    throw sneakyThrow(e);
                }
            }
        }
    }


    /**
     * The RuntimeException return type only lets callers write "throw sneakyThrow(t)" so the
     * compiler sees a throw. The method never returns normally.
     */
    private static RuntimeException sneakyThrow(Throwable t) {

        if (t == null) {
            throw new NullPointerException("t");
        }

        return ToolUtils.sneakyThrow2(t);
    }


    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow2(Throwable t) throws T {
        // Generic casts are erased, so this cast is not checked at runtime, and the original
        // checked Throwable is thrown without being wrapped.
        throw (T) t;
    }


    /**
     * Lowercase hex digits, indexed by nibble value 0–15.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


    /**
     * 获取照片旋转角度
     */
    public static int getExifRotation(String filePath) {
        int rotationDegree = 0;
        try {
            // Gives the same angles as readPictureDegree. An IOException is printed and leaves 0.
            ExifInterface exif = new ExifInterface(filePath);
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotationDegree;
    }

    /**
     * 判断本地文件是否存在
     */
    public static boolean isFileExists(String filePath) {

        // Null and "" both give false without touching the file system.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File localFile = new File(filePath);

        return localFile.exists();
    }


    /**
     * MD5, 小写加密
     *
     * @param string 待加密的内容字符串
     * @return 加密后的MD5值
     */
    public static String md5Lower(String string) {
        String encodeString = "";
        byte[] hash;
        try {
            // The text is encoded as UTF-8 before hashing; if MD5 or UTF-8 is unavailable, the
            // method returns "".
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            return encodeString;
        } catch (UnsupportedEncodingException e) {
            return encodeString;
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Values below 0x10 would print as one digit, so a '0' is added first; byte 0x05 gives
            // "05", keeping the result at 32 characters.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        encodeString = hex.toString();
        return encodeString;
    }


}
