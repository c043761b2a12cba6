/*
 * Pauses radar red-packet scanning only for a non-null marker that DataCenter already contains.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter

val pauseScanRedPacketCallback = {
    it: String?->
    if(it != null && DataCenter.getInstance().containsMarker(it)){
        RadarRedPacketsCenter.getInstance().pause()
    }
}
