/*
 * Connects a search screen to the data layer, sending results back through callbacks on a nullable
 * view. It handles keyword searches, live suggestions, the search history (load, save, clear) and
 * two recommendation lists. Searches and suggestions report the submit and the result count to the
 * tracker. History is read on the io scheduler and delivered on the main thread, and writes go
 * through a background executor. `destroy` disposes the two held subscriptions and drops the view,
 * so later results are ignored.
 */
package com.syvetor.drama.search

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.DramaUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.AppDataStore
import unnamed.BackgroundExecutor2
import unnamed.CommonUtils
import unnamed.DramaItem
import unnamed.DramaSearchView
import unnamed.Presenter
import unnamed.SensorsTracker3
import unnamed.StringDecoder

/**
 * Every callback goes through `view?.`, so results that arrive after `destroy` clears the view are
 * dropped.
 */
class DramaSearchPresenter(private var view: DramaSearchView? = null) : Presenter {

    /**
     * These are set only once `loadSearchRecords` or `loadDramaTips` has run, so every access
     * first checks `isInitialized`.
     */
    private lateinit var recordDisposable: Disposable
    private lateinit var tipDisposable: Disposable

    fun searchDrama(keyword: String, entryType: String) {
        // An empty keyword returns an empty list at once, with no tracking and no request.
        if (CommonUtils.isEmpty(keyword)) {
            view?.searchDramaResultCallback(emptyList())
            return
        }

        // 神策搜索提交
        SensorsTracker3.trackSearchSubmit(keyword, entryType)

        // The result count reported to the tracker is the size of the list that is then passed to
        // the view.
        DataCenter.instance.searchDrama(keyword) {
            // 神策搜索结果
            SensorsTracker3.trackSearchResult(keyword, entryType, it.size)

            view?.searchDramaResultCallback(it)
        }
    }


    override fun destroy() {
        // Reading a lateinit before it is set throws, so each disposable is disposed only if it
        // was assigned.
        if (::recordDisposable.isInitialized) {
            recordDisposable.dispose()
        }
        if (::tipDisposable.isInitialized) {
            tipDisposable.dispose()
        }
        view = null
    }

    fun loadSearchRecords() {
        recordDisposable = Observable
                .create<List<String>> {
                    // This runs on an io thread and emits once without completing.
                    val dramaEntries = AppDataStore.getHistoryList()
                    it.onNext(dramaEntries)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    view?.searchRecordListCallback(it)
                }
    }

    fun loadDramaTips(keyword: String) {
        // The previous suggestion subscription is disposed, so an earlier keyword's late result no
        // longer reaches the view.
        if (::tipDisposable.isInitialized) {
            tipDisposable.dispose()
        }
        if (CommonUtils.isEmpty(keyword)) {
            view?.searchDramaTipCallback(emptyList())
            return
        }

        // 神策搜索提交
        SensorsTracker3.trackSearchSubmit(keyword, StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        // There is no `subscribeOn` or `observeOn`, so results arrive on whatever thread
        // `DataCenter` calls back on.
        tipDisposable = Observable
                .create<List<DramaItem>> { emitter ->
                    DataCenter.instance.searchDrama(keyword) {
                        emitter.onNext(it)
                    }
                }
                .subscribe {
                    // 神策搜索结果
                    SensorsTracker3.trackSearchResult(keyword, StringDecoder.decode(byteArrayOf(), byteArrayOf()), it.size)

                    view?.searchDramaTipCallback(it)
                }

    }

    fun clearRecords() {
        // Writing an empty list clears the stored history off the calling thread.
        BackgroundExecutor2.execute {
            AppDataStore.setHistoryList(emptyList())
        }
    }

    fun loadRecommendDramas() {
        // The first callback fills the all-see list and the second fills the guess-you-like list.
        DataCenter.instance.requestRecommendDramaIds({ dramaIdList ->
            DataCenter.instance.requestDramaDetail(dramaIdList) {
                // If fewer details come back than ids were sent (for example 10 ids and 8
                // details), `fetchUpDpDramaAtTheEnd` runs with flag 1 before the list is
                // delivered.
                if (dramaIdList.size > it.size) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    DramaUtil.fetchUpDpDramaAtTheEnd(dramaIdList, it, 1) {
                        view?.allSeeDramaListCallback(it)
                    }
                } else {
                    view?.allSeeDramaListCallback(it)
                }
            }
        }, { dramaIdList ->
            DataCenter.instance.requestDramaDetail(dramaIdList) {
                if (dramaIdList.size > it.size) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    DramaUtil.fetchUpDpDramaAtTheEnd(dramaIdList, it, 2) {
                        view?.guestYouLikeDramaListCallback(it)
                    }
                } else {
                    view?.guestYouLikeDramaListCallback(it)
                }
            }
        })
    }

    /**
     * 异步保存记录
     */
    fun saveRecordsAsync(dramaIds: List<String>) {
        // The stored history is replaced by the given list in full.
        BackgroundExecutor2.execute(Runnable {
            AppDataStore.setHistoryList(dramaIds)
        })
    }

    override fun pause() {}

    override fun resume() {}
}
