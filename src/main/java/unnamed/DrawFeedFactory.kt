/*
 * Builds a draw-feed widget through DPSdk with fixed display options and wraps it in a holder that
 * acts as a DrawPageHost navigator. The holder is created first and handed to the feed listener,
 * then filled with the widget and its fragment, and its page methods move one step from
 * currentPage.
 */
package unnamed

import androidx.fragment.app.Fragment

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPWidget

class DrawFeedFactory {
    fun createDrawHolder(
        enableRefresh: Boolean = true,
        progressBarStyle: Int = 2,
        host: DrawPageHost
    ) = DrawFeedHolder().let { holder ->
        val widget: IDPWidget? = DPSdk.factory().createDraw(
            DPWidgetDrawParams.obtain()
                .enableRefresh(enableRefresh)
                .progressBarStyle(progressBarStyle)
                .drawContentType(1)
                .drawChannelType(1)
                .showGuide(false)
                .hideFollow(true)
                .hideChannelName(true)
                .hideClose(true, null)
                // 监听
                .listener(DrawFeedListener(host, holder))
                // 广告监听
                .adListener(DrawFeedAdListener())
        ).also {
            // If createDraw returns null, both fields stay null and the navigation calls do
            // nothing.
            holder.widget = it
            holder.fragment = it?.fragment
        }
        holder
    }

    class DrawFeedHolder : DrawPageHost.Navigator {

        var fragment: Fragment? = null
        var widget: IDPWidget? = null

        /**
         * Starts at -1 before any page is known, so nextPage from here asks for page 0.
         */
        var currentPage = -1

        override fun previousPage() {
            try {
                widget?.setCurrentPage(currentPage - 1)
            } catch (e: Exception) {}
        }

        override fun nextPage() {
            try {
                widget?.setCurrentPage(currentPage + 1)
            } catch (e: Exception) {}
        }

        override fun pause() {}
        override fun resume() {}
    }

}
