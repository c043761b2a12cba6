package unnamed;

import android.util.Pair;

/** Receives a pay request's result: its code (0 paid, 1 cancelled, 2 failed, 3 not sent) and message. */
public interface PayCallback {

    void onResult(Pair<Integer, String> result);
}
