/*
 * Keeps a one-shot drama/string pair that listeners receive once it is set, applies rank and
 * type-tip styling to views by posting changes to the UI thread, and turns recommended-drama
 * config entries into DramaItem objects for one of two sources. setPendingPair accepts only the
 * first non-null pair, and any callbacks queued through onPairReady run when it arrives. The two
 * fetchUp methods top a result list up toward the size of the search id list, using the first list
 * from DataCenter's heat-type request. They always hand the result to the callback rather than
 * returning it.
 */
package com.syvetor.drama.util

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.AppHelper
import unnamed.BackgroundExecutor2
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.KsDrama
import unnamed.StringDecoder
import unnamed.UserData

object DramaUtil {
    /**
     * Set at most once by setPendingPair; nothing in this object clears it, so the first accepted
     * pair stays for the object's lifetime.
     */
    private var pendingPair: Pair<DramaItem, String>? = null
    /**
     * Listeners registered before the pair exists; the list is cleared after one flush, so each
     * listener runs once.
     */
    private val pendingCallbacks = CopyOnWriteArrayList<((DramaItem, String) -> Unit)>()
    /**
     * Guards the pair and the queue together, so a callback cannot be queued after the flush and
     * then missed.
     */
    private val lock = Any()

    var sourceTag: String = ""

    /**
     * Reads without the lock and returns null until a pair has been accepted.
     */
    fun getPendingPair() = pendingPair

    fun setPendingPair(pair: Pair<DramaItem, String>?) {
        // Null pairs and every call after the first accepted pair are ignored, so the stored pair
        // is never replaced.
        if (pendingPair != null || pair == null) return

        synchronized(lock) {
            pendingPair = pair
            // Flushing while still holding the lock stops onPairReady from queuing between the
            // assignment and the clear.
            flushPendingCallbacks()
        }
    }

    /**
     * If the pair is already set, the callback runs at once on the calling thread while holding
     * the lock; otherwise it waits for setPendingPair.
     */
    fun onPairReady(callback: (DramaItem, String) -> Unit) {
        synchronized(lock) {
            if (pendingPair != null) {
                callback(pendingPair!!.first, pendingPair!!.second)
                return
            }
            pendingCallbacks.add(callback)
        }
    }

    private fun flushPendingCallbacks() {
        // Queued callbacks run on the thread that called setPendingPair, in the order they were
        // added, before the queue is cleared.
        if (pendingCallbacks.isNotEmpty()) {
            for (callback in pendingCallbacks) {
                callback(pendingPair!!.first, pendingPair!!.second)
            }
            pendingCallbacks.clear()
        }
    }

    // Index 0..2 shows the matching rank background, anything else hides the view
    fun showRankBg(view: View, index: Int) {
        // Every branch posts to the UI thread, so callers may use any thread, but the change lands
        // after this returns. For example, index 1 gives drama_no2_bg.
        when (index) {
            0 -> BackgroundExecutor2.runOnUiThread { showRankOneBg(view) }
            1 -> BackgroundExecutor2.runOnUiThread { showRankTwoBg(view) }
            2 -> BackgroundExecutor2.runOnUiThread { showRankThreeBg(view) }
            else -> BackgroundExecutor2.runOnUiThread { hideView(view) }
        }
    }

    // Only index 0 shows the type tip; its style depends on the type text
    fun showTypeTip(view: TextView, index: Int, type: String) {
        // The text is set at once on the calling thread, while background, color and visibility
        // are posted. The first decoded string equal to type picks the style, and a type that
        // matches none gets the default style.
        if (index == 0) {
            view.text = type
            when (type) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> BackgroundExecutor2.runOnUiThread { showTipBg3(view) }
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> BackgroundExecutor2.runOnUiThread { showTipBg4(view) }
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> BackgroundExecutor2.runOnUiThread { showTipBg2(view) }
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> BackgroundExecutor2.runOnUiThread { showTipBg1(view) }
                else -> BackgroundExecutor2.runOnUiThread { showDefaultTip(view) }
            }
        } else {
            BackgroundExecutor2.runOnUiThread { hideTextView(view) }
        }
    }

    /**
     * The rank helpers make the view visible again because showRankBg's else branch may have set
     * the same view to GONE earlier.
     */
    private fun showRankOneBg(view: View) {
        view.visibility = View.VISIBLE
        view.background = AppCompatResources.getDrawable(AppHelper.getApplication(), R.drawable.drama_no1_bg)
    }

    private fun showRankTwoBg(view: View) {
        view.visibility = View.VISIBLE
        view.background = AppCompatResources.getDrawable(AppHelper.getApplication(), R.drawable.drama_no2_bg)
    }

    private fun showRankThreeBg(view: View) {
        view.visibility = View.VISIBLE
        view.background = AppCompatResources.getDrawable(AppHelper.getApplication(), R.drawable.drama_no3_bg)
    }

    /**
     * GONE rather than INVISIBLE, so the view takes no layout space.
     */
    private fun hideView(view: View) {
        view.visibility = View.GONE
    }

    /**
     * Each tip helper pairs a drawable with a text color from Color.parseColor, which throws
     * IllegalArgumentException if the decoded string is not a valid color.
     */
    private fun showTipBg1(view: TextView) {
        view.background = AppCompatResources.getDrawable(AppHelper.getApplication(), R.drawable.drama_type_tip_bg_1)
        view.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        view.visibility = View.VISIBLE
    }

    private fun showTipBg2(view: TextView) {
        view.background = AppCompatResources.getDrawable(AppHelper.getApplication(), R.drawable.drama_type_tip_bg_2)
        view.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        view.visibility = View.VISIBLE
    }

    private fun showTipBg3(view: TextView) {
        view.background = AppCompatResources.getDrawable(AppHelper.getApplication(), R.drawable.drama_type_tip_bg_3)
        view.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        view.visibility = View.VISIBLE
    }

    private fun showTipBg4(view: TextView) {
        view.background = AppCompatResources.getDrawable(AppHelper.getApplication(), R.drawable.drama_type_tip_bg_4)
        view.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        view.visibility = View.VISIBLE
    }

    private fun showDefaultTip(view: TextView) {
        view.background = AppCompatResources.getDrawable(AppHelper.getApplication(), R.drawable.drama_type_tip_bg_default)
        view.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        view.visibility = View.VISIBLE
    }

    private fun hideTextView(view: TextView) {
        view.visibility = View.GONE
    }

    /**
     * Keeps input order and size, and passes the same i to every element, so all results share one
     * source type.
     */
    fun convertDramaList(i: Int, list: List<UserData.ConfigInfo.RecommendDrama>): List<DramaItem> {
        val drama = arrayListOf<DramaItem>()
        list.forEach { drama.add(convertToDrama(i, it)) }
        return drama
    }

    /**
     * With i == 1 the item wraps a DramaInfo and gets dramaSourceType 1; any other i wraps a
     * KsDrama.Detail and gets dramaSourceType 2.
     */
    fun convertToDrama(i: Int, recommendDrama: UserData.ConfigInfo.RecommendDrama): DramaItem {
        val dramaItem = DramaItem()
        if (i == 1) {
            val dramaInfo = DramaInfo()
            try {
                // A null recommendId is replaced by a decoded string before toLong; if parsing
                // fails, the exception is swallowed and id keeps DramaInfo's own default.
                dramaInfo.id = recommendDrama.recommendId.let { if (it == null) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else it }.toLong()
            } catch (e: NumberFormatException) {
            }
            dramaInfo.coverImage = recommendDrama.coverUrl
            dramaInfo.title = recommendDrama.dramaName
            dramaInfo.description = recommendDrama.recommendation
            dramaItem.dramaSourceType = 1
            dramaItem.gzdpDrama = dramaInfo
            // A heat number of 0 counts as missing and is derived from the title's hash code, so
            // the same title always yields the same number.
            dramaItem.heatNum = recommendDrama.heatNum.let {
                if (it == 0L) DramaItem.hashToHeatNum(dramaInfo.title.hashCode()) else it
            }
        } else {
            val detail = KsDrama.Detail()
            try {
                // Same null and parse-failure handling as the DramaInfo branch.
                detail.id = recommendDrama.recommendId.let { if (it == null) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else it }.toLong()
            } catch (e: NumberFormatException) {
            }
            detail.coverUrl = recommendDrama.coverUrl
            detail.title = recommendDrama.dramaName
            detail.description = recommendDrama.recommendation
            val ksDrama = KsDrama()
            ksDrama.detail = detail
            dramaItem.dramaSourceType = 2
            dramaItem.ksDrama = ksDrama
            dramaItem.heatNum = recommendDrama.heatNum.let {
                if (it == 0L) DramaItem.hashToHeatNum(detail.title.hashCode()) else it
            }
        }
        return dramaItem
    }

    // Fills the positions of searched ids missing from originList with dramas from the heat list
    fun fetchUpDpDramaByIndex(searchIds: List<String>, originList: List<DramaItem>, callback: ((List<DramaItem>) -> Unit)?) {
        // Nothing needs filling when originList is at least as long as searchIds, and the callback
        // then gets originList itself.
        if ((searchIds.size - originList.size).coerceAtLeast(0) <= 0) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            callback?.invoke(originList)
            return
        }
        // Copies first, so inserts never touch the caller's list.
        val destList = originList.toMutableList()
        // The result comes only from this request's callback; if the request never calls back,
        // neither does this method.
        DataCenter.getInstance().requestAllDramaListByFirstHeatType { list ->
            val idIndexList = arrayListOf<Int>()
            // An id counts as found when some item's gzdpDrama id, with null read as 0, has the
            // same string form. Unfound positions are collected in ascending order.
            searchIds.forEachIndexed { index, id ->
                val found = destList.any { (it.gzdpDrama?.id ?: 0L).toString() == id }
                // Unused tag and message strings
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + index + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                if (!found) {
                    idIndexList.add(index)
                }
            }
            // Only the first list of the response is used, and an empty or absent one leaves the
            // copy unchanged.
            val allDramaList = list.getOrNull(0)?.items.orEmpty()
            if (allDramaList.isNotEmpty() && idIndexList.size > 0) {
                var upCount = 0
                for (item in allDramaList) {
                    // Heat items whose heatNumOf string appears in searchIds are skipped. Each
                    // accepted item goes to the next collected index: ids at positions 0 and 2
                    // found in [a, c] gives idIndexList [1] and the result [a, x, c].
                    if (!searchIds.contains(item.heatNumOf().toString())) {
                        destList.add(idIndexList[upCount], item)
                        upCount++
                    }
                    // Stops once each missing position has an item; if the heat list runs out
                    // first, the remaining positions stay empty.
                    if (upCount >= idIndexList.size) {
                        break
                    }
                }
            }
            callback?.invoke(destList)
        }
    }

    // Appends dramas from the heat list; addType 1 takes odd positions, 2 even positions, 3 any position
    fun fetchUpDpDramaAtTheEnd(searchIds: List<String>, originList: List<DramaItem>, addType: Int = 3, callback: ((List<DramaItem>) -> Unit)?) {
        // The number to append, floored at zero. For example, 5 ids and 3 results give 2.
        val upCount = searchIds.size - originList.size
        val fetchUpTotal = if (upCount < 0) 0 else upCount
        if (fetchUpTotal <= 0) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            callback?.invoke(originList)
            return
        }
        DataCenter.getInstance().requestAllDramaListByFirstHeatType { list ->
            val destList = originList.toMutableList()
            val allDramaList = list.getOrNull(0)?.items.orEmpty()
            if (allDramaList.isNotEmpty()) {
                var upCount = 0
                // An addType other than 1, 2 or 3 matches no branch, so the copy comes back
                // unchanged.
                when (addType) {
                    1 -> {
                        for ((i, item) in allDramaList.withIndex()) {
                            // Parity is checked on the heat-list index, not on destList, so
                            // addType 1 looks only at indices 1, 3, 5 and so on.
                            if (i % 2 != 0) {
                                if (!searchIds.contains(item.heatNumOf().toString())) {
                                    destList.add(item)
                                    upCount++
                                }
                            }
                            // Checked on every index, so the loop ends right after the last needed
                            // append; with too few qualifying items, fewer are added.
                            if (upCount >= fetchUpTotal) {
                                break
                            }
                        }
                    }
                    2 -> {
                        for ((i, item) in allDramaList.withIndex()) {
                            if (i % 2 == 0) {
                                if (!searchIds.contains(item.heatNumOf().toString())) {
                                    destList.add(item)
                                    upCount++
                                }
                            }
                            if (upCount >= fetchUpTotal) {
                                break
                            }
                        }
                    }
                    3 -> {
                        for (item in allDramaList) {
                            if (!searchIds.contains(item.heatNumOf().toString())) {
                                destList.add(item)
                                upCount++
                            }
                            if (upCount >= fetchUpTotal) {
                                break
                            }
                        }
                    }
                }
            }
            // New items follow the existing ones, so originList's order is kept.
            callback?.invoke(destList)
        }
    }
}
