/*
 * start picks the in-progress and final files from the request's file generator, gathers the
 * listeners and hands the work to the background executor. run streams the response into the
 * in-progress file, moves it to the final file, runs the request's file task and reports each
 * step. Every report is posted to the main thread, where the gathered listeners receive it in
 * order. One shared OkHttp client serves all downloads.
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs downloads: fetches the entry's address in the background into the file its request names, checks the
 * finished file, and reports to the request's listener and, when it has one, to its notification, on the main thread.
 */
public class DownloadDispatcher {

    /**
     * One dispatcher for the process, so every download shares its client.
     */
    private static final DownloadDispatcher instance = new DownloadDispatcher();

    private final OkHttpClient client = new OkHttpClient();

    public static DownloadDispatcher getInstance() {
        return instance;
    }

    public void start(CacheEntryKey key, DownloadRequest request) {
        File cacheFile = request.fileGenerator.getCacheFile(key);
        File file = request.fileGenerator.getFile(key);
        DownloadTask task = new DownloadTask(key, request, file);
        // The request's own listener comes first and the notification's listener second, so each
        // report reaches them in that order.
        List<DownloadListener> listeners = new ArrayList<>();
        if (request.listener != null) {
            listeners.add(request.listener);
        }
        Activity activity = ActivityUtils.getTopActivity();
        // The notification listener needs the page in front, so without one the download runs with
        // only the request's listener.
        if (request.notificationCreator != null && activity != null) {
            listeners.add(request.notificationCreator.create(task).createListener(task, activity));
        }
        if (key.isWifiOnly() && !NetworkUtils.isWifiConnected()) {
            // A Wi-Fi-only download starts only on Wi-Fi
            report(listeners, listener -> listener.onDownloadFailed(new IOException(key.getUrl())));
            // The failure's message is the address, and nothing is handed to the executor.
            return;
        }
        BackgroundExecutor2.getExecutor().execute(() -> run(task, cacheFile, listeners));
    }

    private void run(DownloadTask task, File cacheFile, List<DownloadListener> listeners) {
        report(listeners, DownloadListener::onDownloadStart);
        try {
            Request httpRequest = new Request.Builder().url(task.key.getUrl()).build();
            try (Response response = client.newCall(httpRequest).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException(task.key.getUrl() + " " + response.code());
                }
                // contentLength is -1 when the server sends no length, and that -1 is then passed
                // as the total in every progress report.
                long total = body.contentLength();
                // Making the folders first lets a cache file in a new folder be opened; the result
                // of mkdirs is ignored, so a failure surfaces as the FileOutputStream error.
                File parent = cacheFile.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(cacheFile)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // An effectively final copy for the lambda, so each posted report keeps
                        // the count at its own chunk, for example 8192 then 16384 after two full
                        // reads.
                        long progress = done;
                        report(listeners, listener -> listener.onDownloadProgress(progress, total));
                    }
                }
            }
            // When the generator gives one file for both, no rename happens; otherwise a failed
            // rename fails the download before the file task or the completion report.
            if (!cacheFile.equals(task.file) && !cacheFile.renameTo(task.file)) {
                throw new IOException(task.file.getPath());
            }
            FileTask fileAccess = task.request.fileAccess;
            if (fileAccess != null) {
                // The file task is given the final file just before it runs, on this background
                // thread.
                fileAccess.file = task.file;
                fileAccess.execute();
            }
            report(listeners, listener -> listener.onDownloadComplete(task.file));
        } catch (Exception e) {
            // Any exception, from the request, the stream, the rename or the file task, becomes
            // one failure report, after the start report already sent.
            report(listeners, listener -> listener.onDownloadFailed(e));
        }
    }

    private interface Report {
        void to(DownloadListener listener);
    }

    private void report(List<DownloadListener> listeners, Report report) {
        // The list is read later on the main thread; start never changes it after handing it over,
        // so every report sees the same listeners.
        BackgroundExecutor2.runOnMainThread(() -> {
            for (DownloadListener listener : listeners) {
                report.to(listener);
            }
        });
    }
}
