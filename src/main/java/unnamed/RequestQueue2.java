package unnamed;

import com.android.volley.Request;

/** Puts the APIs' requests on the app's shared Volley queue. */
public final class RequestQueue2 {
    private RequestQueue2() {
    }

    public static void add(Request<?> request) {
        RequestQueueProvider.getApplicationQueue().add(request);
    }

    public static void enqueue(Request<?> request) {
        add(request);
    }

    public static void addRequest(Request<?> request) {
        add(request);
    }
}
