/*
 * Answers every DrawPageHost page callback (data, load, error, event, recycle) with no action;
 * only container creation does real work.
 */
package com.syvetor.drama.review

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import unnamed.DrawPageHost

class DrawAdListener : DrawPageHost {
    override fun onPageData(pageInfo: Map<String, Any>) {
    }

    override fun onPageLoaded(pageInfo: Map<String, Any>) {
    }

    override fun onPageError(errorInfo: Map<String, Any>?) {
    }

    override fun onPageEvent(eventType: Int, eventData: Map<String, Any>?) {
    }

    override fun onPageRecycled() {
    }

    override fun createContainer(parentView: ViewGroup): View {
        // Each item gets a bare FrameLayout tied to the parent's context, and bindItem leaves it
        // empty.
        return FrameLayout(parentView.context)
    }

    override fun bindItem(
        container: View,
        items: List<String>,
        currentIndex: Int,
        totalCount: Int,
        loader: DrawPageHost.Loader,
        additionalInfo: Map<String, Any>
    ) {
    }
}
