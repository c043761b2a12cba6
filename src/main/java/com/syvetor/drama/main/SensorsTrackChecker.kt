/*
 * Reports a launch only for the main router path; any other path is ignored.
 */
package com.syvetor.drama.main

import com.syvetor.drama.constant.DramaRouterPath
import unnamed.SensorsReporter

class SensorsTrackChecker : (String) -> Unit {
    override fun invoke(path: String) {
        when (path) {
            DramaRouterPath.getMainPath() -> SensorsReporter.reportLaunch()
        }
    }
}
