/*
 * Lazily builds and caches Volley RequestQueues that send requests over OkHttp through
 * OkHttpStack. Each queue uses a disk cache under the context's cache directory and delivers
 * results through AsyncTask.SERIAL_EXECUTOR. The two synchronized getters each keep their own
 * queue with a different worker count, while createQueue builds a new started queue on every call.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

import okhttp3.OkHttpClient;

public class RequestQueueProvider {

    private static RequestQueue applicationQueue;

    private static RequestQueue contextQueue;

    private static RequestQueue sharedQueue;

    private RequestQueueProvider() {

    }

    public static synchronized RequestQueue getApplicationQueue() {
        int processors = Runtime.getRuntime().availableProcessors();
        if (RequestQueueProvider.applicationQueue == null) {
            final Application application = AppHelper.getApplication();
            // Clamps processors minus one into the range 1 to 4; for example 8 cores give 4 and 2
            // cores give 1.
            final int concurrency = Math.max(1, Math.min(4, processors - 1));
            RequestQueueProvider.applicationQueue = createQueue(application, concurrency);
        }
        return RequestQueueProvider.applicationQueue;
    }

    /**
     * The context is used only on the first call; later calls return the cached queue whatever
     * context they pass.
     */
    public static synchronized RequestQueue getContextQueue(Context context) {
        int processors = Runtime.getRuntime().availableProcessors();
        if (RequestQueueProvider.contextQueue == null) {
            // Uses at least 6 workers; for example 8 cores give 7 and 4 cores give 6.
            final int concurrency = Math.max(6, processors - 1);
            RequestQueueProvider.contextQueue = createQueue(context, concurrency);
        }
        return RequestQueueProvider.contextQueue;
    }

    public static RequestQueue createQueue(Context context, int concurrency) {
        final File diskCacheDir = new File(context.getCacheDir(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        final OkHttpClient client = new OkHttpClient.Builder()
                .build();

        final OkHttpStack httpStack = new OkHttpStack(client);
        final BasicNetwork networkAdapter = new BasicNetwork(httpStack);
        // Responses are delivered on the serial executor, one at a time, instead of on the main
        // thread.
        final RequestQueue queue = new RequestQueue(new DiskBasedCache(diskCacheDir), networkAdapter, concurrency, new ExecutorDelivery(AsyncTask.SERIAL_EXECUTOR));
        // Starting the queue creates its cache and network dispatchers; requests added to a queue
        // that was never started are never processed.
        queue.start();
        return queue;
    }
}
