// Stand-in for the ad SDK's load and show settings (the SDK can't be had): the container, the timeout and the maker of native ad views.
package unnamed

import android.content.Context
import android.view.ViewGroup

class AdParams {
    var container: ViewGroup? = null
    var timeout: Long = 0L
    var viewFactory: ((Int, Context, ViewGroup, AdViewParams) -> AdView)? = null
}
