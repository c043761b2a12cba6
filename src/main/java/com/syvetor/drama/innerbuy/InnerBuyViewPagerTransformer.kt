/*
 * Scales ViewPager2 pages by their distance from the selected slot, so neighbours shrink toward
 * 0.7 of full size. Position 0 is the selected page, and -1 and 1 are its direct neighbours. Pages
 * farther out stay at the minimum scale. The pivot sits on the edge that faces the selected page.
 */
package com.syvetor.drama.innerbuy

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Detail: 会员内购商品列表ViewPage转换器。
 */
class InnerBuyViewPagerTransformer : ViewPager2.PageTransformer {
    /**
     * Scale used for any page one or more slots away.
     */
    private val mMinScale = 0.7f
    private val mDefaultScale = 1f

    override fun transformPage(page: View, position: Float) {
        val pageWidth = page.width
        page.pivotY = (page.height / 2).toFloat()
        page.pivotX = (pageWidth / 2).toFloat()
        if (position < -1) {
            page.scaleX =
                mMinScale
            page.scaleY = mMinScale
            page.pivotX = pageWidth.toFloat()
        } else if (position <= 1) {
            if (position < 0) {
                // Grows linearly from 0.7 at -1 to 1 at 0. At -0.5 it gives 0.5*0.3+0.7 = 0.85.
                val scaleFactor = (position + 1) * (1 - mMinScale) + mMinScale
                page.scaleX = scaleFactor
                page.scaleY = scaleFactor
                page.pivotX =
                    pageWidth.toFloat() //smaller at the left ,pivotX should be width to match its center
            } else {
                // Mirror of the left-side formula. At 0.25 it gives 0.75*0.3+0.7 = 0.925.
                val scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale
                page.scaleX =
                    scaleFactor
                page.scaleY = scaleFactor
                page.pivotX =
                    0f
            }
        } else {
            // A page beyond the right neighbour shrinks toward its left edge, the edge nearer the
            // selected page.
            page.pivotX = 0f
            page.scaleX = mMinScale
            page.scaleY = mMinScale
        }
    }
}
