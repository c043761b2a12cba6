package unnamed;

import com.tencent.mmkv.MMKV;

import java.util.LinkedHashSet;
import java.util.Set;

/** Opens the app's MMKV stores by name and clears them all on a reset. */
public final class MmkvManager {

    private static final MmkvManager INSTANCE = new MmkvManager();

    private final Set<String> openedIds = new LinkedHashSet<>();

    private MmkvManager() {
    }

    public static MmkvManager getInstance() {
        return INSTANCE;
    }

    public static MmkvManager getStorage() {
        return INSTANCE;
    }

    public static MMKV defaultStore() {
        return MMKV.defaultMMKV();
    }

    /** Sets MMKV up on the app's context; comes before the first store is opened. */
    public void init() {
        MMKV.initialize(AppHelper.getApplication());
    }

    public MMKV getMmkv(String id) {
        synchronized (openedIds) {
            openedIds.add(id);
        }
        return MMKV.mmkvWithID(id);
    }

    public MMKV getMMKV(String id) {
        return getMmkv(id);
    }

    /** Empties the default store and every store opened through this manager. */
    public void clearAll() {
        defaultStore().clearAll();
        synchronized (openedIds) {
            for (String id : openedIds) {
                MMKV.mmkvWithID(id).clearAll();
            }
        }
    }
}
