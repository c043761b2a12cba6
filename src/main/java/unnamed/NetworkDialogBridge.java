/*
 * Static helpers that read arguments from a JSONObject and return results as JSON strings, either
 * directly or through a dsbridge CompletionHandler. They cover ARouter navigation, network type
 * detection, toasts, vibration, a loading dialog, key-value storage through MmkvJsonStore, and
 * file downloads through DownloadDispatcher. The class keeps no state of its own:
 * showLoadingDialog returns the dialog, and the caller must hold it and pass it back to reuse or
 * dismiss it. downloadFile, findCachedFiles and logoutApp answer later through their handler, and
 * downloadFile also sends interim states through setProgressData before it calls complete.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.base.dialog.LoadingV2Dialog;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.net.download.update.NotificationInstallCreator;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public final class NetworkDialogBridge {

    /**
     * Does nothing if param is null or has no path. The flag read from param decides whether the
     * caller's NavCallback is used. Navigation errors are caught and only printed, so the caller
     * gets no failure signal.
     */
    public static void openRouterPath(JSONObject param, NavCallback callback) {
        if(param == null){
            return;
        }
        String path = param.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean isHaveCallback = param.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if(TextUtils.isEmpty(path)){
            return;
        }
        try {
            Postcard routerPath = ARouter.getInstance().build(Uri.parse(path));
            if(isHaveCallback){
                // Passes a null context, so only the callback ties the result back to the caller.
                routerPath.navigation(null,callback);
            }else{
                routerPath.navigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Serializes the user service's current user object with fastjson, so the field names come
     * from that object's getters.
     */
    public static String getUserInfo() {
        return JSON.toJSONString(ComponentManager.ComponentRegistry.getInstance().getUserService().getUserInfo());
    }

    /**
     * Returns false for a null param or an empty link. Otherwise the answer comes entirely from
     * AppHelper.checkPermission against the application context.
     */
    public static boolean checkUrlCanOpen(JSONObject param) {
        if(param == null){
            return false;
        }
        String link = param.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        return AppHelper.checkPermission(AppHelper.getApplication(), link);
    }
    /**
     * The handler is completed only from the logout callback, and always with an empty JSON object
     * "{}". The caller learns that logout finished, not any result from it.
     */
    public static void logoutApp(Context context, CompletionHandler<String> handler){
        ComponentManager.ComponentRegistry.getInstance()
                .getAccountService().logout(context, () -> {
                    JSONObject jsonObject = new JSONObject();
                    handler.complete(jsonObject.toString());
                });
    }

    /**
     * Picks one decoded label in several stages. A disconnected device gives an empty string. A
     * connected device is first tested with isMobileNetworkConnected. Only after that does the
     * code inspect the active NetworkInfo. If that info is null or unavailable, the initial
     * decoded default stays in result.
     */
    public static String getNetworkType() {
        String result = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (NetworkUtils.isConnected()) {
            // isMobileNetworkConnected looks at the NetworkInfo for
            // ConnectivityManager.TYPE_ETHERNET, so this branch is taken when that interface is
            // connected or connecting.
            if (isMobileNetworkConnected()) {
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                NetworkInfo ni = getActiveNetworkInfo();
                if (ni != null && ni.isAvailable()) {
                    // The values 1 and 0 are the platform's ConnectivityManager.TYPE_WIFI and
                    // TYPE_MOBILE. Any other type falls to the last else branch and gets its own
                    // label.
                    if (ni.getType() == 1) {
                        result = StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else if (ni.getType() == 0) {
                        // Cellular subtypes are sorted into four fixed groups, each with its own
                        // label. For example, subtype 13 lands in the third group.
                        switch (ni.getSubtype()) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                            case 16:
                                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                                break;
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                            case 17:
                                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                                break;
                            case 13:
                            case 18:
                                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                                break;
                            case 20:
                                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                                break;
                            default:
                                // Unlisted subtypes are matched by name, ignoring case, against
                                // three decoded names. A match gets one label and anything else
                                // gets a fallback.
                                String subtypeName = ni.getSubtypeName();
                                if (subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{})) || subtypeName.equalsIgnoreCase(
                                        StringDecoder.decode(new byte[]{}, new byte[]{})) || subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    result = StringDecoder.decode(new byte[]{}, new byte[]{});
                                } else {
                                    result = StringDecoder.decode(new byte[]{}, new byte[]{});
                                }
                                break;
                        }
                    } else {
                        result = StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                }
            }
        } else {
            result = "";
        }
        // The label is wrapped as a single-key JSON object. A disconnected device still returns
        // that object, with an empty value.
        JSONObject networkJo = new JSONObject();
        try {
            networkJo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return networkJo.toString();
    }

    /**
     * Returns quietly on a null object or an empty tip.
     */
    public static void showToast(JSONObject ob) {
        if(ob == null){
            return;
        }
        String tip = ob.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        // The toast is posted to the UI thread so this method can be called from any thread.
        BackgroundExecutor2.runOnUiThread(() -> {
            ToastHelper.makeText(AppHelper.getApplication(), tip, Toast.LENGTH_SHORT).show();
        });
    }


    // Adds the current time, encrypts and Base64-encodes the payload; falls back to the plain JSON on failure
    public static String getUpdateUtcTimestamp(JSONObject ob) {
        try {
            // This put modifies the caller's JSONObject in place. The plain JSON returned from the
            // catch block therefore already contains the time if the failure happened after this
            // line.
            ob.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            byte[] encryption = PayloadDecryptor.encrypt(ob.toString().getBytes(), Base64.NO_WRAP | Base64.CRLF);
            // Base64 with NO_WRAP gives a single line with no line breaks, so the result can be
            // embedded directly in JSON or a URL parameter.
            return new String(Base64.encode(encryption, Base64.NO_WRAP), StandardCharsets.UTF_8);
        }catch (Exception e){
            e.printStackTrace();
            return ob.toString();
        }
    }

    /**
     * Null-tolerant, so the value returned by showLoadingDialog can be passed here even when no
     * activity was available.
     */
    public static void dismissLoadingDialog(LoadingV2Dialog dialog) {
        if(dialog != null){
            dialog.dismiss();
        }
    }

    public static void vibration(JSONObject ob) {
        // Falls back to 500 milliseconds when the key is absent or not a number.
        int duration = ob.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 500);
        Vibrator vibrator = (Vibrator) AppHelper.getApplication().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Devices without a vibrator are skipped silently.
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(duration);
        }
    }

    /**
     * Always completes the handler with a single boolean flag, true only when IntentUtils2.openUrl
     * reports success. A JSONException is printed and still completes the handler, with whatever
     * was put before it.
     */
    public static void queryUrlOpenable(Context context, JSONObject data, CompletionHandler<String> handler) {
        JSONObject res = new JSONObject();
        String link = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            if (IntentUtils2.openUrl(context, link)) {
                res.put(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            } else {
                res.put(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.complete(res.toString());
    }

    /**
     * Returns false at each step that yields null: the service, the interface info or its state.
     * Both CONNECTED and CONNECTING count as connected.
     */
    public static boolean isMobileNetworkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) Utils.getApp().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (connectivity == null) {
            return false;
        }
        NetworkInfo mMobileNetworkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (mMobileNetworkInfo == null) {
            return false;
        }
        NetworkInfo.State state = mMobileNetworkInfo.getState();
        if (state == null) {
            return false;
        }
        return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
    }
    /**
     * A missing URL becomes an empty string, and a missing file name becomes the current time in
     * milliseconds. For example, 1700000000000 would become the name "1700000000000".
     */
    public static void startDownload(JSONObject data) {
        boolean isWifi = data.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        String url = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        String fileName = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(System.currentTimeMillis()));
        CacheEntryKey key = new CacheEntryKey();
        key.setWifiOnly(isWifi);
        key.setUrl(url);
        key.setFileName(fileName);
        DownloadRequest request = DownloadRequest.create();
        request.setFileGenerator(new CacheDirFileGenerator());
        // The DefaultDownloadListener is attached only when the wifi-only flag is false, so
        // wifi-only downloads run without it.
        if(!isWifi) {
            request.setListener(new DefaultDownloadListener());
        }
        request.setNotificationCreator(new NotificationInstallCreator());
        request.setFileAccess(new FileAccessTask());
        DownloadDispatcher.getInstance().start(key, request);
    }

    /**
     * Passes the whole JSON object through, so MmkvJsonStore decides which fields act as key and
     * value. readPlistTimestamp and deletePlistTimestamp use the same object shape.
     */
    public static boolean savePlistTimestamp(JSONObject data) {
        return MmkvJsonStore.put(data);
    }

    /**
     * Converts the window's notch height from pixels to density-independent pixels, rounded. A
     * device without a notch gives whatever WindowCompat reports for that case.
     */
    public static double getPlistTimestampUpdate(Activity act) {
        return DisplayScale.pxToDpRounded(WindowCompat.getNotchHeight(act));
    }


    /**
     * An empty URL starts nothing, and the handler is never called. The file name defaults to the
     * URL, and the directory defaults to a decoded name resolved by DiskFileNamer.
     */
    public static void downloadFile(JSONObject data, CompletionHandler<String> handler) {
        String url = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        String fileName = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        String dir = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if(!TextUtils.isEmpty(url)){
            CacheEntryKey key = new CacheEntryKey();
            key.setWifiOnly(false);
            key.setUrl(url);
            key.setFileName(fileName);
            DownloadRequest request = DownloadRequest.create();
            request.setFileGenerator(new DiskFileNamer(dir));
            request.setFileAccess(new FileAccessTask());
            // Each callback sends a JSON object whose state field is 0 on start, 1 on progress, 2
            // on success and -1 on error. Start and progress are interim updates through
            // setProgressData, while success and error finish the call through complete.
            request.setListener(new DownloadProgressListener(new DownloadCallback() {
                @Override
                public void onSuccess(File file) {
                    JSONObject updateData = new JSONObject();
                    try {
                        updateData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handler.complete(updateData.toString());
                }

                @Override
                public void onError(Throwable t) {
                    JSONObject updateData = new JSONObject();
                    try {
                        updateData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handler.complete(updateData.toString());
                }

                @Override
                public void onStart() {
                    JSONObject updateData = new JSONObject();
                    try {
                        updateData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handler.setProgressData(updateData.toString());
                }

                @Override
                public void onDownloadProgress(long progress, long size) {
                    JSONObject updateData = new JSONObject();
                    String showPercentage;
                    // Ratio of bytes so far to total size. For example, progress 512 with size
                    // 2048 gives 0.25, which is formatted from 25.0 plus a decoded suffix. A ratio
                    // above 1, such as a zero size with some progress giving Infinity, uses a
                    // fixed decoded text instead.
                    double v =  (double)progress / (double)size;
                    if(v > 1){
                        showPercentage = StringDecoder.decode(new byte[]{}, new byte[]{});
                    }else{
                        showPercentage = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),(v * 100)) + StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                    try {
                        updateData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), progress);
                        updateData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), size);
                        updateData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), showPercentage);
                        updateData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handler.setProgressData(updateData.toString());
                }
            }));
            DownloadDispatcher.getInstance().start(key, request);
        }
    }

    /**
     * Returns null when the connectivity service is unavailable. getNetworkType checks that null
     * before it uses the result.
     */
    public static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivity = (ConnectivityManager) Utils.getApp().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (connectivity == null) {
            return null;
        } else {
            return connectivity.getActiveNetworkInfo();
        }
    }

    public static String readPlistTimestamp(JSONObject data) {
        return MmkvJsonStore.get(data);
    }

    public static void deletePlistTimestamp(JSONObject data) {
        MmkvJsonStore.remove(data);
    }

    /**
     * Reuses the dialog passed in. Otherwise it builds one on the activity behind the context, or
     * on the tracked top activity. If neither exists it returns null and nothing is shown.
     */
    public static LoadingV2Dialog showLoadingDialog(Context context, LoadingV2Dialog loadingDialog, JSONObject data) {
        if(loadingDialog == null){
            Activity activity = ActivityUtils.getActivityByContext(context);
            if(activity == null){
                activity = ActivityTracker.getInstance().getTopActivity();
            }
            if(activity != null) {
                loadingDialog = new LoadingV2Dialog(activity);
            }
        }
        if(loadingDialog != null){
            // Without data the dialog keeps its existing image and cancelable setting. When the
            // block flag is true the dialog cannot be cancelled, and an absent flag leaves it
            // cancelable.
            if (data != null) {
                String url = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                boolean isBlock = data.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                loadingDialog.setImageUrl(url);
                loadingDialog.setCancelable(!isBlock);
            }
            loadingDialog.show();
        }
        return loadingDialog;
    }

    // Returns the entries whose downloaded file exists in the cache folder and is a valid package archive
    public static void findCachedFiles(JSONObject data, CompletionHandler<String> handler) {
        // With no array under the key, the method returns and the handler is never completed.
        JSONArray arrays = data.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if(arrays != null){
            int length = arrays.length();
            // The file checks run on a background executor. Any exception is only printed and
            // leaves the handler uncompleted.
            BackgroundExecutor.getInstance().execute(() -> {
                try {
                    JSONArray array = new JSONArray();
                    for(int i = 0; i< length; i++){
                        JSONObject obj = arrays.getJSONObject(i);
                        String url = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                        // The file name defaults to the URL. It is passed through
                        // DiskFileNamer.prefixKeyForFolder to match the name that DiskFileNamer
                        // gives files on disk.
                        final String fileName = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
                        File[] files = DiskFileNamer.getExternalCacheFile(obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))).listFiles();
                        if(files != null) {
                            for (File file : files) {
                                if (file.getName().equals(DiskFileNamer.prefixKeyForFolder(fileName)) && !file.isDirectory()) {
                                    if (AppUtils2.isPackageArchiveValid(AppHelper.getApplication(), file.getAbsolutePath())) {
                                        array.put(obj);
                                    }
                                    // Stops at the first file whose name matches, whether or not
                                    // the archive was valid. An entry with an invalid archive is
                                    // dropped from the output.
                                    break;
                                }
                            }
                        }
                    }
                    JSONObject res = new JSONObject();
                    // The result holds the qualifying input objects unchanged and in input order,
                    // so an empty array means nothing was found.
                    res.put(StringDecoder.decode(new byte[]{}, new byte[]{}), array);
                    handler.complete(res.toString());
                }catch (Exception e){
                    e.printStackTrace();
                }
            });
        }
    }
}
