/*
 * Queues file downloads through the system DownloadManager on a worker thread and keeps two
 * broadcast receivers alive while any named download is still pending. The completion receiver
 * looks up the finished download by id, passes its stored local URI to AppHelper.startFileIntent
 * and drops its name from tasks. The second receiver compares each matching broadcast's data with
 * notifyTasks and passes a matching name to AppUtils2.launchApp. A lazily built singleton
 * registers both receivers in its constructor. Once both lists are empty, unregisterReceivers
 * tears them down and clears the singleton, so the next getInstance call builds and registers a
 * fresh one.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <pre>
 *      desc   : 应用下载器
 * </pre>
 */
public class AppDownloader {

    /**
     * Relative directory, under the app's external files dir, that every download is written into.
     */
    private static final String downloadDirectory = Environment.DIRECTORY_DOWNLOADS + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile AppDownloader instance;
    /**
     * Maps the id returned by enqueue to the caller's downloadName, because the completion
     * broadcast carries only the id.
     */
    private ConcurrentHashMap<Long, String> downloadNames;
    private BroadcastReceiver completeReceiver;
    private BroadcastReceiver packageReceiver;
    private DownloadManager downloadManager;
    /**
     * Names of tracked downloads not yet completed; a synchronized list because worker threads add
     * to it and receivers remove from it.
     */
    private List<String> tasks;
    /**
     * Names whose later matching broadcast should launch the app; while any remain, the receivers
     * stay registered even after all downloads finish.
     */
    private List<String> notifyTasks;
    private Context context;


    /**
     * 构造
     */
    private AppDownloader(Context context) {
        // Keeps the application context, since the singleton outlives any single caller.
        this.context = context.getApplicationContext();
        tasks = Collections.synchronizedList(new ArrayList<String>());
        notifyTasks = Collections.synchronizedList(new ArrayList<String>());
        downloadNames = new ConcurrentHashMap<>();
        // Receivers are registered before any download is enqueued, so no completion broadcast can
        // arrive unobserved.
        registerReceivers();
    }

    /**
     * 开始下载任务
     */
    private void startDownload(final String name, String urlStr, String downloadName,
            boolean notifyOnCompletion) {
        // The manager is fetched lazily on the first download; the completion receiver queries
        // this same field.
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        try {
            Uri uri = Uri.parse(urlStr);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // A null name falls back to the current time in milliseconds, giving a name such as
            // "1700000000000", which then gets the suffix below.
            String fileName = name == null ? String.valueOf(System.currentTimeMillis()) : name;
            // The suffix is appended only when it is missing, so a name that already ends with it
            // is not doubled.
            if (!fileName.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                fileName += StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            // Removes whatever already exists at the target path before the new request is queued.
            File file = context.getExternalFilesDir(downloadDirectory + File.separator + fileName);
            if (file.exists()) {
                file.delete();
            }
            request.setDestinationInExternalFilesDir(context, downloadDirectory, fileName);
            // A null name gives a description that is just the decoded suffix.
            request.setDescription((name != null ? name : "") + StringDecoder.decode(new byte[]{}, new byte[]{}));
            request.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            long downloadId = downloadManager.enqueue(request);
            // Only downloads with a non-empty downloadName are tracked. Others never hold the
            // receivers open, yet their completion still triggers the idle check.
            if (!TextUtils.isEmpty(downloadName)) {
                downloadNames.put(downloadId, downloadName);
                tasks.add(downloadName);
                if (notifyOnCompletion) {
                    notifyTasks.add(downloadName);
                }
            }
        } catch (Exception ex) {
            // startDownload runs on a worker thread, so any failure, such as a bad URL or an
            // enqueue error, posts its toast to the main looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.makeText(context,
                            name + StringDecoder.decode(new byte[]{}, new byte[]{})
                            , Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 获取实例
     */
    public static AppDownloader getInstance(Context context) {
        // The context argument is used only when the instance is first created; later calls ignore
        // it.
        if (instance == null) {
            synchronized (AppDownloader.class) {
                if (instance == null) {
                    instance = new AppDownloader(context);
                }
            }
        }
        return instance;
    }


    /**
     * 注册广播
     */
    private void registerReceivers() {
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context mContext, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, mContext, intent);
                String action = intent.getAction();
                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    // The scheme-specific part of the data URI is the name looked up in
                    // notifyTasks; for data "x:abc" it is "abc".
                    String publishName = intent.getData().getSchemeSpecificPart();
                    // The name is removed after launching, so a repeated broadcast for it does
                    // nothing more.
                    if (notifyTasks.contains(publishName)) {
                        AppUtils2.launchApp(mContext, publishName);
                        notifyTasks.remove(publishName);
                        releaseIfIdle();
                    }
                }
            }
        };
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        packageFilter.addDataScheme(StringDecoder.decode(new byte[]{}, new byte[]{}));
        context.registerReceiver(packageReceiver, packageFilter);

        completeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context mContext, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, mContext, intent);
                String action = intent.getAction();
                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    // A missing extra yields -1, which matches no download, so no file intent is
                    // started.
                    long ext = intent.getLongExtra(
                            StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(ext);
                    String downloadedPackageUri = null;
                    Cursor c = null;
                    try {
                        c = downloadManager.query(query);
                        // An empty cursor leaves the URI null. Query errors are printed and
                        // swallowed, and the finally block closes the cursor either way.
                        if (c.moveToFirst()) {
                            downloadedPackageUri = c.getString(c
                                    .getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                    if (downloadedPackageUri != null) {
                        AppHelper.startFileIntent(downloadedPackageUri, context);
                    }
                    // For an untracked id, get returns null and the remove leaves tasks unchanged,
                    // but releaseIfIdle still runs. The map entry itself is not removed here.
                    String downloadName = downloadNames.get(ext);
                    tasks.remove(downloadName);
                    releaseIfIdle();
                }
            }
        };
        context.registerReceiver(completeReceiver, new IntentFilter(
                StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    /**
     * 注销广播
     */
    private void unregisterReceivers() {
        // Unregisters both receivers, empties all tracking state and nulls the singleton, so this
        // object is finished and getInstance must build a new one.
        context.unregisterReceiver(packageReceiver);
        context.unregisterReceiver(completeReceiver);
        tasks.clear();
        notifyTasks.clear();
        downloadNames.clear();
        instance = null;
    }

    /**
     * 释放资源
     */
    public static void destroy() {
        // Does nothing when no instance exists, for example after an idle release.
        if (instance != null) {
            instance.unregisterReceivers();
        }
    }

    /**
     * 空闲时释放
     */
    private void releaseIfIdle() {
        // Both lists must be empty; a pending launch name alone keeps the receivers registered.
        if (tasks.isEmpty() && notifyTasks.isEmpty()) {
            unregisterReceivers();
        }
    }

    /**
     * 后台下载
     */
    public void downloadInBackground(final String name, final String url,
            final String downloadName, final boolean notifyOnCompletion) {
        // Starts a new thread for every call, with no limit on how many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startDownload(name, url, downloadName, notifyOnCompletion);
            }
        }).start();
    }
}
