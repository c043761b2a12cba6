/* Part of the Pangle content SDK stand-in (com.bytedance.sdk.dp): what a draw page reports; the map holds "position" and "title". */
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPDrawListener {

    /** The feed moved to the item at this position (from 0). */
    public void onDPPageChange(int position, Map<String, Object> map) {
    }
}
