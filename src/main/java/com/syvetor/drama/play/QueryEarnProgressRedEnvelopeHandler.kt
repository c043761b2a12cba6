/*
 * Passes an earn-progress response on to the presenter's host.
 */
package com.syvetor.drama.play

import unnamed.EarnProgressResponse

class QueryEarnProgressRedEnvelopeHandler(
    private val presenter: DramaPlayPresenter,
) : (EarnProgressResponse?) -> Unit {

    override fun invoke(response: EarnProgressResponse?) {
        if (response != null) {
            // Only one bean is applied, and the radar one is used only when there is no progress
            // red-pack; a null response or a null host does nothing.
            if (response.progressRedpack != null) {
                presenter.host?.applyProgressRedpackBean(response.progressRedpack)
            } else if (response.radarRedpack != null) {
                presenter.host?.applyRadarRedpackBean(response.radarRedpack)
            }
        }
    }
}
