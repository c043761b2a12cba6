package unnamed;

import com.android.volley.Request;

/** A request that an API has put on the queue, handed back to its caller. */
public final class RequestHandle {
    private final Request<?> request;

    private RequestHandle(Request<?> request) {
        this.request = request;
    }

    public static RequestHandle create(Request<?> request) {
        return new RequestHandle(request);
    }

    public static RequestHandle from(Request<?> request) {
        return create(request);
    }

    public static RequestHandle of(Request<?> request) {
        return create(request);
    }
}
