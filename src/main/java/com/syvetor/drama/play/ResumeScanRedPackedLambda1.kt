/*
 * Resumes RadarRedPacketsCenter only when the given string is non-null and DataCenter reports it
 * as a contained marker; for null or unknown strings it does nothing.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter

internal class ResumeScanRedPackedLambda1 : (String?) -> Unit {
    override fun invoke(it: String?) {
        if (it != null && DataCenter.getInstance().containsMarker(it)) {
            RadarRedPacketsCenter.getInstance().resume()
        }
    }
}
