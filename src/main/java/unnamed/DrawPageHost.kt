package unnamed

import android.view.View
import android.view.ViewGroup

/** The app's side of a draw (short-video feed) page: what the page reports, and the views it asks the app for. */
interface DrawPageHost {
    fun onPageData(pageInfo: Map<String, Any>)
    fun onPageLoaded(pageInfo: Map<String, Any>)
    fun onPageError(errorInfo: Map<String, Any>?)
    fun onPageEvent(eventType: Int, eventData: Map<String, Any>?)
    fun onPageRecycled()
    fun createContainer(parentView: ViewGroup): View
    fun bindItem(
        container: View,
        items: List<String>,
        currentIndex: Int,
        totalCount: Int,
        loader: Loader,
        additionalInfo: Map<String, Any>
    )

    /** Loads an item's content into a container. */
    interface Loader

    /** Moves a draw page between its items. */
    interface Navigator {
        fun previousPage()
        fun nextPage()
        fun pause()
        fun resume()
    }

    /** A built draw page, as the app keeps it. */
    interface Handle {
        fun refresh()
    }
}
