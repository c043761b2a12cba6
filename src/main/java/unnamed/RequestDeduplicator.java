/*
 * Sends each request through ApiClient unless an identical one has already succeeded or is still
 * in flight. Completed keys are kept as true flags in an MMKV store and survive restarts, while
 * in-flight keys live only in an in-memory list. request checks both before posting, and the
 * success and error callbacks remove the key from the in-flight list.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class RequestDeduplicator {
    
    private static volatile RequestDeduplicator instance;
    private static final String storeName = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Thread-safe list, because callbacks may run on other threads; its contents are lost when the
     * process ends, leaving only the persisted success flags to block repeats.
     */
    private final List<String> pendingKeys = new CopyOnWriteArrayList<>();

    private RequestDeduplicator() {}

    /**
     * The key is persisted before it is removed from the pending list; if the MMKV store is null,
     * success is not recorded and the same key can be sent again later.
     */
    private void onSuccess(String key, RequestParams params, JSONObject response) {
        // Remember the completed request so it is not sent again
        MMKV mmkv = MmkvManager.getInstance().getMmkv(storeName);
        if (mmkv != null) {
            mmkv.encode(key, true);
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + params.toString() + StringDecoder.decode(new byte[]{}, new byte[]{});
        pendingKeys.remove(key);
    }

    /**
     * Nothing is persisted on error, so a later request call with the same key tries again.
     */
    private void onError(RequestParams params, String key, VolleyError error) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + params.toString() + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage();
        pendingKeys.remove(key);
    }

    public static RequestDeduplicator getInstance() {
        if (instance == null) {
            synchronized (RequestDeduplicator.class) {
                if (instance == null) {
                    instance = new RequestDeduplicator();
                }
            }
        }
        return instance;
    }

    // Sends the request unless it already succeeded once or is still in flight
    public void request(RequestParams params) {
        // Plain concatenation, so owner "a" with testName "bc" and owner "ab" with testName "c"
        // both give "abc" and count as the same request.
        String key = params.owner + params.testName;
        try {
            MMKV mmkv = MmkvManager.getInstance().getMmkv(storeName);
            // decodeBool returns false for a key never written, so unseen requests pass this
            // check.
            if (mmkv != null && mmkv.decodeBool(key)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + params.toString() + StringDecoder.decode(new byte[]{}, new byte[]{});
                return;
            }
            if (pendingKeys.contains(key)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + params.toString() + StringDecoder.decode(new byte[]{}, new byte[]{});
                return;
            }
            // Marked pending before posting, so repeat calls made while the request is in flight
            // return at the pending check.
            pendingKeys.add(key);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + params.toString() + StringDecoder.decode(new byte[]{}, new byte[]{});
            ApiClient.getInstance().postRequest(
                params,
                response -> onSuccess(key, params, response),
                error -> onError(params, key, error)
            );
        } catch (Exception e) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + params.toString() + StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage();
            // Clearing the key when posting throws lets the same request be attempted again.
            pendingKeys.remove(key);
        }
    }
}
