/*
 * Collapses concurrent ad loads that share a controller tag so that only one proceeds. requestAd
 * pushes each request onto a single worker thread, where doRequestAd decides and answers callback
 * with true when the request is joined to, or held back by, existing work for that tag. It answers
 * false when the caller should go on loading, which includes the empty-tag case. Tags of loading
 * controllers map in requestGroup to one leading key and a list of later keys queued behind it.
 * When the leader's load ends, every queued controller is destroyed and the tag's group is
 * dropped. loadingAdIds separately records tags whose non-loading request is still in flight.
 */
package unnamed;

import android.text.TextUtils;

import java.util.AbstractMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdRequestQueue {

    public static class InstanceHolder {
        private static final AdRequestQueue instance = new AdRequestQueue();

        private InstanceHolder() {
        }

        public static AdRequestQueue getInstance() {
            return instance;
        }
    }

    public static AdRequestQueue getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Tag to inner map; the inner map holds at most one leading key, whose list collects the keys
     * queued behind it.
     */
    private final ConcurrentHashMap<String, ConcurrentHashMap<AdRequestKey, CopyOnWriteArrayList<AdRequestKey>>> requestGroup = new ConcurrentHashMap<>();

    /**
     * Tags of requests taken on the non-loading path, kept until their load fails or completes.
     */
    private final CopyOnWriteArrayList<String> loadingAdIds = new CopyOnWriteArrayList<>();

    /**
     * Because a leader key is put only when the inner map is empty, the first non-null list found
     * here is the leader's queue. The method returns null for a null tag or an absent group.
     */
    private List<AdRequestKey> getLoadingRequest(AdController adController) {
        String adId = adController.getTag();
        if (adId == null) {
            return null;
        }
        if (requestGroup.containsKey(adId)) {
            ConcurrentHashMap<AdRequestKey, CopyOnWriteArrayList<AdRequestKey>> concurrentHashMap = requestGroup.get(adId);
            if (concurrentHashMap != null && !concurrentHashMap.isEmpty()) {
                for (AdRequestKey key : ((AbstractMap<AdRequestKey, CopyOnWriteArrayList<AdRequestKey>>) concurrentHashMap).keySet()) {
                    CopyOnWriteArrayList<AdRequestKey> adRequests = concurrentHashMap.get(key);
                    if (adRequests != null) {
                        return adRequests;
                    }
                }
            }
        }
        return null;
    }

    private void doRequestAd(AdController adController, ResultCallback3 callback) {
        String adId = adController.getTag();
        if (TextUtils.isEmpty(adId)) {
            callback.onSuccess(false);
            return;
        }
        // Keys compare by the wrapped controller, so setRequest must run before the key is used in
        // any map.
        AdRequestKey adRequestKey = new AdRequestKey();
        AdRequestKey.setRequest(adRequestKey, adController);

        if (adController.isLoading()) {
            // A tag already in flight from the non-loading path blocks this loading request, which
            // is answered with true and never becomes a leader.
            if (loadingAdIds.contains(adId)) {
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                );
                String reason = adController.getTag() + StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                );
                callback.onSuccess(true);
                return;
            }
            ConcurrentHashMap<AdRequestKey, CopyOnWriteArrayList<AdRequestKey>> concurrentHashMap;
            if (requestGroup.containsKey(adId)) {
                concurrentHashMap = requestGroup.get(adId);
                if (concurrentHashMap == null) {
                    concurrentHashMap = new ConcurrentHashMap<>();
                }
            } else {
                concurrentHashMap = new ConcurrentHashMap<>();
                requestGroup.put(adId, concurrentHashMap);
            }
            // A leader already exists for this tag, so this request is answered with true and is
            // neither stored nor queued.
            if (!concurrentHashMap.isEmpty()) {
                callback.onSuccess(true);
                return;
            }
            concurrentHashMap.put(adRequestKey, new CopyOnWriteArrayList<>());
            // Once the leading request finishes, destroy every request queued behind it
            AdRequestKey.getRequest(adRequestKey).addListener(new AdLoadCallback(adController) {
                @Override
                public void onAdFailed(String errorMsg) {
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    );
                    String msg2 = adController.getTag() + StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    );
                    List<AdRequestKey> loadingRequest = getLoadingRequest(adController);
                    if (loadingRequest == null) return;
                    for (AdRequestKey key : loadingRequest) {
                        // Only queued keys are destroyed; the leading controller is not in its own
                        // list and is left alone.
                        AdRequestKey.getRequest(key).destroy();
                    }
                    // Dropping the group lets the next loading request with this tag become a
                    // leader again.
                    requestGroup.remove(adController.getTag());
                }
                @Override
                public void onAdLoaded() {
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    );
                    String msg2 = adController.getTag() + StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    );
                    List<AdRequestKey> loadingRequest = getLoadingRequest(adController);
                    if (loadingRequest == null) return;
                    for (AdRequestKey key : loadingRequest) {
                        AdRequestKey.getRequest(key).destroy();
                    }
                    requestGroup.remove(adController.getTag());
                }
            });
            callback.onSuccess(false);
        } else {
            // A leading request for this tag exists: queue this one behind the first entry
            if (requestGroup.containsKey(adId)) {
                // Example: a loading request for tag A is the leader; a later non-loading request
                // for A is appended to its list here and answered with true, and it is destroyed
                // when the leader finishes.
                ConcurrentHashMap<AdRequestKey, CopyOnWriteArrayList<AdRequestKey>> hashMap = requestGroup.get(adId);
                if (hashMap != null && !hashMap.isEmpty()) {
                    for (AdRequestKey key : ((AbstractMap<AdRequestKey, CopyOnWriteArrayList<AdRequestKey>>) hashMap).keySet()) {
                        CopyOnWriteArrayList<AdRequestKey> list = hashMap.get(key);
                        if (list == null) {
                            list = new CopyOnWriteArrayList<>();
                            hashMap.put(key, list);
                        }
                        list.add(adRequestKey);
                        callback.onSuccess(true);
                        return;
                    }
                }
            }
            // The listener is attached before the tag is recorded, so the tag is removed once this
            // load fails or completes.
            AdRequestKey.getRequest(adRequestKey).addListener(new AdLoadCallback(adController) {
                @Override
                public void onAdFailed(String errorMsg) {
                    loadingAdIds.remove(adId);
                }
                @Override
                public void onAdLoaded() {
                    loadingAdIds.remove(adId);
                }
            });
            loadingAdIds.add(adId);
            callback.onSuccess(false);
        }
    }

    /**
     * Single worker thread: doRequestAd runs one request at a time, so its check-then-put steps on
     * the maps never interleave between two requests.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public void requestAd(AdController adController, ResultCallback3<Boolean> callback) {
        // callback is invoked on the worker thread, not on the caller's thread.
        Runnable task = () -> doRequestAd(adController, callback);
        executorService.execute(task);
    }

    /**
     * AdLoadListener subclass that holds the controller it was created for.
     */
    public static class AdLoadCallback extends AdLoadListener {
        public final AdController request;
        public AdLoadCallback(AdController adController) {
            this.request = adController;
        }
    }

    /**
     * Map key wrapping a controller; equals and hashCode delegate to it, so two keys around the
     * same controller are equal, and a key whose request is unset throws on either call.
     */
    public static class AdRequestKey {
        private AdController request;

        private AdRequestKey() {
        }

        public static AdController setRequest(AdRequestKey key, AdController value) {
            key.request = value;
            return value;
        }
        public static AdController getRequest(AdRequestKey key) {
            return key.request;
        }
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof AdRequestKey)) return false;
            AdRequestKey that = (AdRequestKey) obj;
            return this.request.equals(that.request);
        }
        @Override
        public int hashCode() {
            return request.hashCode();
        }
    }
}
