package unnamed

import com.bytedance.sdk.dp.IDPDrawListener

/** Keeps a draw page's current item in its holder and hands each move on to the app's page host. */
class DrawFeedListener(
    private val host: DrawPageHost,
    private val holder: DrawFeedFactory.DrawFeedHolder
) : IDPDrawListener() {
    override fun onDPPageChange(position: Int, map: MutableMap<String, Any>?) {
        holder.currentPage = position
        host.onPageData(map ?: emptyMap())
    }
}
