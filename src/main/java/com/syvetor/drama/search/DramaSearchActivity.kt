/*
 * Runs a drama search screen that shows one of three panels at a time: recommendations with search
 * history, live input suggestions, or search results. Typed text goes through the TextWatcher to
 * setSearchKey and then to presenter.loadDramaTips. The presenter answers through the
 * DramaSearchView callbacks, which fill DramaSearchAdapter instances and call switchShow to pick
 * the visible panel. curShowType records that panel and drives both switchShow and onResume.
 * isIgnoreInputChange brackets programmatic setText calls, so filling the box from the hint or a
 * history tag updates mSearchKey without asking for suggestions before searchDrama runs.
 */
package com.syvetor.drama.search

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.syvetor.basis.base.decoration.RecycleViewDivider
import com.syvetor.basis.base.dialog.LoadingV2Dialog
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterActivity2
import com.syvetor.drama.util.DramaUtil
import com.syvetor.drama.view.ScrollStateScrollView
import com.syvetor.drama.view.SearchFlowLayout
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.BackgroundExecutor2
import unnamed.DimenUtils
import unnamed.DramaItem
import unnamed.DramaSearchView
import unnamed.SensorsTracker3
import unnamed.StringDecoder
import unnamed.TitleBarOptions

class DramaSearchActivity : BasePresenterActivity2<DramaSearchPresenter>(), DramaSearchView {
    /**
     * Starts at 0, which matches no SHOW_TYPE constant, so the first
     * switchShow(SHOW_TYPE_RECOMMEND) in initView is not cut short by its equality check.
     */
    private var curShowType: Int = 0
    private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * Every view below is resolved lazily on first read, so none may be touched before the layout
     * from layoutResID is in place.
     */
    private val backV: View by lazy { findViewById(R.id.back_v) }

    private val inputEt: EditText by lazy {
        findViewById(R.id.input_et)
    }

    private val clearSearchKeyV: View by lazy { findViewById(R.id.clear_search_key_v) }

    private val searchConfirmTv: TextView by lazy { findViewById(R.id.search_confirm_tv) }

    private val searchRecordTextTv: TextView by lazy { findViewById(R.id.search_record_text_tv) }

    private val recommendScrollView: ScrollStateScrollView by lazy { findViewById(R.id.recommend_scroll_view) }

    private val deleteRecordV: View by lazy { findViewById(R.id.delete_record_v) }

    private val searchRecordEmptyTextTv: TextView by lazy { findViewById(R.id.search_record_empty_text_tv) }

    private val guestYouLikeTextTv: TextView by lazy { findViewById(R.id.guest_you_like_text_tv) }

    private val searchResultTextTv: TextView by lazy { findViewById(R.id.search_result_text_tv) }

    private val searchRecordCfl: SearchFlowLayout by lazy { findViewById(R.id.search_record_cfl) }

    private val guestYouLikeRecyclerView: RecyclerView by lazy { findViewById(R.id.guest_you_like_recycler_view) }

    private val inputtingRecyclerView: RecyclerView by lazy { findViewById(R.id.inputting_recycler_view) }

    private val searchResultScrollView: ScrollStateScrollView by lazy { findViewById(R.id.search_result_scrollView) }

    private val searchResultNumberTv: TextView by lazy { findViewById(R.id.search_result_number_tv) }

    private val searchResultRecyclerView: RecyclerView by lazy { findViewById(R.id.search_result_recycler_view) }

    private val allSeeRecyclerView: RecyclerView by lazy { findViewById(R.id.all_see_recycler_view) }

    private val noResultTv: TextView by lazy { findViewById(R.id.no_result_tv) }

    private val allSeeTextTv: TextView by lazy { findViewById(R.id.all_see_text_tv) }

    /**
     * Last non-blank text seen by the input watcher; it is the key passed to searchDrama and added
     * to history, and it changes only through setSearchKey.
     */
    private var mSearchKey = ""

    /**
     * True only while the activity writes into inputEt itself; setText fires onTextChanged
     * synchronously, so setting the flag, calling setText and clearing it covers exactly that one
     * callback.
     */
    private var isIgnoreInputChange = AtomicBoolean(false)


    /**
     * Created on the first showLoading; it cannot be cancelled by the user, so it stays up until
     * hideLoading, which only searchDramaResultCallback calls.
     */
    private val loadingV2Dialog by lazy {
        LoadingV2Dialog(this, ContextCompat.getColor(this, R.color.color_000000)).apply {
            setCancelable(false)
        }
    }

    /**
     * Any exception thrown by dismiss is caught and ignored.
     */
    private fun hideLoading() {
        try {
            loadingV2Dialog.dismiss()
        } catch (e: Exception) {
        }
    }

    private fun initInputEditText() {
        // This hint doubles as the fallback query when the confirm button is tapped with an empty
        // box.
        inputEt.hint = DramaUtil.sourceTag
        inputEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The clear button is shown for any non-empty text, including whitespace only.
                if (!TextUtils.isEmpty(s)) {
                    clearSearchKeyV.visibility = View.VISIBLE
                } else {
                    clearSearchKeyV.visibility = View.GONE
                }

                // Returns before setSearchKey, so mSearchKey keeps the previous key; for example,
                // typing "abc" and then replacing it with spaces leaves mSearchKey as "abc".
                if (s.isBlank()) {
                    //输入为空白时展示推荐
                    switchShow(SHOW_TYPE_RECOMMEND)
                    return
                }


                // Runs even while isIgnoreInputChange is set, which keeps mSearchKey equal to the
                // programmatically set text before searchDrama reads it.
                setSearchKey(s.toString())

                // Programmatic writes stop here, so a hint or history search does not also trigger
                // a suggestion request.
                if(isIgnoreInputChange.get() == true){
                    return
                }
                val searchKey = s

                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + searchKey
                if (TextUtils.isEmpty(searchKey)) {
                    (inputtingRecyclerView.adapter as? DramaSearchAdapter)?.clearData()
                    inputEt.post{
                        switchShow(SHOW_TYPE_RECOMMEND)
                    }
                } else {
                    SensorsTracker3.trackSearchFinish()
                    // Each user edit with non-blank text requests suggestions; the reply arrives
                    // in searchDramaTipCallback, which switches to the inputting panel.
                    presenter.loadDramaTips(s.toString())

                }
            }

        })
    }

    /**
     * 初始化输入提示列表
     */
    private fun initInputTipRecyclerView() {
        inputtingRecyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            this
        )
        // setSearchKey pushes the current key into this adapter.
        val adapter = DramaSearchAdapter()
        adapter.recyclerView = inputtingRecyclerView
        adapter.adapterModuleName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        adapter.needSpannableString = true
        inputtingRecyclerView.adapter = adapter
        inputtingRecyclerView.setHasFixedSize(true)
        inputtingRecyclerView.addItemDecoration(
            RecycleViewDivider(
                this,
                LinearLayout.VERTICAL,
                DimenUtils.getDimen(R.dimen.gz_dp_0_5),
                Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
            )
        )
        // The adapter stores the previous scroll state, and onScrollStop fires only on a change
        // into idle. For example, DRAGGING, then SETTLING, then IDLE calls it once, at IDLE.
        inputtingRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (recyclerView.adapter is DramaSearchAdapter) {
                    val lastState =
                        (recyclerView.adapter as DramaSearchAdapter).recyclerViewOnScrollStateChangedLastState
                    /**
                     * 从滑动变成静止
                     */
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastState != RecyclerView.SCROLL_STATE_IDLE) {
                        (recyclerView.adapter as DramaSearchAdapter).onScrollStop()
                    }
                    (recyclerView.adapter as DramaSearchAdapter).recyclerViewOnScrollStateChangedLastState = newState
                }
            }
        })
    }

    /**
     * 初始化猜你喜欢和大家正在看的列表
     */
    private fun initRecommendRecyclerView() {
        // Vertical scrolling is turned off so the list lays out in full inside
        // recommendScrollView; scroll-stop signals for it come from that scroll view's listener in
        // initScrollView.
        guestYouLikeRecyclerView.layoutManager = object : androidx.recyclerview.widget.LinearLayoutManager(
            this
        ) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        val adapter = DramaSearchAdapter()
        adapter.recyclerView = guestYouLikeRecyclerView
        adapter.adapterModuleName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        guestYouLikeRecyclerView.adapter = adapter
        guestYouLikeRecyclerView.setHasFixedSize(true)
        // One divider height is shared by the guess-you-like and everyone-watching lists.
        val dividerHeight = DimenUtils.getDimen(R.dimen.gz_dp_0_5)
        guestYouLikeRecyclerView.addItemDecoration(
            RecycleViewDivider(
                this,
                LinearLayout.VERTICAL, dividerHeight,
                Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
            )
        )

        // Also non-scrolling; this list sits inside searchResultScrollView, which forwards its
        // scroll-stop to this adapter.
        allSeeRecyclerView.layoutManager = object : androidx.recyclerview.widget.LinearLayoutManager(
            this
        ) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        val allSeeAdapter = DramaSearchAdapter()
        allSeeAdapter.recyclerView = allSeeRecyclerView
        allSeeAdapter.adapterModuleName =
            StringDecoder.decode(byteArrayOf(), byteArrayOf())

        allSeeRecyclerView.adapter = allSeeAdapter
        allSeeRecyclerView.setHasFixedSize(true)
        allSeeRecyclerView.addItemDecoration(
            RecycleViewDivider(
                this,
                LinearLayout.VERTICAL, dividerHeight,
                Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
            )
        )
    }

    /**
     * 初始化滚动视图的滚动状态监听，只在滚动结束时，让列表里的item更新view
     */
    private fun initScrollView() {
        recommendScrollView.setScrollStateListener(object : ScrollStateScrollView.ScrollStateListener {

            // Because the inner list cannot scroll, the outer scroll view's stop is the only
            // scroll-stop signal its adapter receives.
            override fun onScrollStop() {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                if (guestYouLikeRecyclerView.adapter is DramaSearchAdapter) {
                    (guestYouLikeRecyclerView.adapter as DramaSearchAdapter).onScrollStop()
                }
            }

            override fun onScrollStart() {

            }


        })

        // searchResultScrollView hosts both the result list and the everyone-watching list, so one
        // stop notifies both adapters.
        searchResultScrollView.setScrollStateListener(object : ScrollStateScrollView.ScrollStateListener {
            override fun onScrollStop() {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())

                if (searchResultRecyclerView.adapter is DramaSearchAdapter) {
                    (searchResultRecyclerView.adapter as DramaSearchAdapter).onScrollStop()
                }

                if (allSeeRecyclerView.adapter is DramaSearchAdapter) {
                    (allSeeRecyclerView.adapter as DramaSearchAdapter).onScrollStop()
                }
            }

            override fun onScrollStart() {
            }
        })
    }

    /**
     * Non-scrolling like the recommendation lists; its height is set explicitly in
     * searchDramaResultCallback.
     */
    private fun initSearchResultRecyclerView() {
        // Nested in searchResultScrollView, so it relies on the explicit height rather than its
        // own scrolling.
        searchResultRecyclerView.layoutManager = object : androidx.recyclerview.widget.LinearLayoutManager(
            this
        ) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        val adapter = DramaSearchAdapter()
        adapter.recyclerView = searchResultRecyclerView
        adapter.adapterModuleName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        adapter.needSpannableString = true
        searchResultRecyclerView.adapter = adapter
        searchResultRecyclerView.setHasFixedSize(true)
        searchResultRecyclerView.addItemDecoration(
            RecycleViewDivider(
                this,
                LinearLayout.VERTICAL,
                DimenUtils.getDimen(R.dimen.gz_dp_0_5),
                Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
            )
        )
    }

    /**
     * 同步搜索key到输入提示列表和搜索结果列表。
     */
    private fun setSearchKey(searchKey: String) {
        // The equality guard skips reassigning both adapters when the key is unchanged.
        if (mSearchKey != searchKey) {
            mSearchKey = searchKey
            val inputtingRecyclerViewAdapter =
                inputtingRecyclerView.adapter as? DramaSearchAdapter
            inputtingRecyclerViewAdapter?.mSearchKey = mSearchKey
            val startSearchResult =
                searchResultRecyclerView.adapter as? DramaSearchAdapter
            startSearchResult?.mSearchKey = mSearchKey
        }
    }

    private fun showLoading() {
        try {
            loadingV2Dialog.show()
        } catch (e: Exception) {
        }

    }


    /**
     * Listeners and adapters are set up before switchShow and the presenter loads, so callbacks
     * find adapters attached; the safe casts in the callbacks would otherwise skip the data.
     */
    override fun initView() {
        BarUtils.setNavBarColor(this, Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        findViewById<ViewGroup>(R.id.root_rl).setBackgroundColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        backV.setOnClickListener {
            finish()
        }
        initInputEditText()
        clearSearchKeyV.setOnClickListener {
            inputEt.setText("")
            switchShow(SHOW_TYPE_RECOMMEND)
        }
        searchConfirmTv.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        searchRecordTextTv.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        searchRecordEmptyTextTv.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        guestYouLikeTextTv.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        searchResultTextTv.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        noResultTv.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        allSeeTextTv.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // The confirm button searches by mSearchKey, which the text watcher keeps in step with the
        // box.
        searchConfirmTv.setOnClickListener {
            /**
             *  点击搜索的两种场景
             *  1.输入的不为空，就一律以输入的为准。
             *  2.输入为空，拿输入框的hint去搜索。
             */
            if (inputEt.text.isNullOrEmpty() || inputEt.text.isBlank()) {
                // Hint path: setText runs the watcher with the flag set, so setSearchKey(hint)
                // runs first and searchDrama receives the hint; this path does not add a history
                // tag.
                if (!TextUtils.isEmpty(inputEt.hint)) {
                    KeyboardUtils.hideSoftInput(this)
                    isIgnoreInputChange.set(true)
                    inputEt.setText(inputEt.hint)
                    presenter.searchDrama(mSearchKey, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    isIgnoreInputChange.set(false)
                    showLoading()
                }
            } else {
                // Typed-text path: the only branch that adds the key to search history.
                KeyboardUtils.hideSoftInput(this)

                showLoading()
                presenter.searchDrama(mSearchKey, StringDecoder.decode(byteArrayOf(), byteArrayOf()))


                // addTag runs on a background executor, and the records are saved only when it
                // returns true.
                BackgroundExecutor2.runInBackground {
                    if (searchRecordCfl.addTag(mSearchKey)) {
                        presenter.saveRecordsAsync(searchRecordCfl.getTagList())
                    }
                }
            }
        }
        // The empty-history view is shown at once, then the stored records and the on-screen tags
        // are both cleared.
        deleteRecordV.setOnClickListener {
            showSearchRecordNoDataView(true)
            presenter.clearRecords()
            searchRecordCfl.setTagList(listOf())

        }

        // A history tag click goes through the same flag, setText, searchDrama sequence as the
        // hint path, so the tag becomes mSearchKey before the search.
        searchRecordCfl.setOnTagClickListener {
            KeyboardUtils.hideSoftInput(this)

            //From History searchClick

            isIgnoreInputChange.set(true)
            inputEt.setText(it)
            presenter.searchDrama(mSearchKey, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            isIgnoreInputChange.set(false)
            showLoading()
        }
        initRecommendRecyclerView()
        initInputTipRecyclerView()
        initSearchResultRecyclerView()

        initScrollView()

        // The recommendation panel is shown first; history and recommendation lists fill in later
        // through their callbacks.
        switchShow(SHOW_TYPE_RECOMMEND)
        presenter.loadSearchRecords()
        presenter.loadRecommendDramas()

    }

    override fun layoutResID(): Int = R.layout.gz_drama_search_activity
    /**
     * The presenter receives this activity as its DramaSearchView, which is how every callback
     * below is reached.
     */
    override fun newBasePresenter(): DramaSearchPresenter = DramaSearchPresenter(this)

    /**
     * Returns null, so no TitleBarOptions are supplied.
     */
    override fun titleBarOptions(): TitleBarOptions? {
        return null
    }

    override fun onResume() {
        super.onResume()

        // Only the adapters of the panel recorded in curShowType get onResume; hidden panels are
        // not notified.
        when (curShowType) {
            SHOW_TYPE_RECOMMEND -> {
                if (guestYouLikeRecyclerView.adapter is DramaSearchAdapter) {
                    (guestYouLikeRecyclerView.adapter as DramaSearchAdapter).onResume()
                }
            }

            SHOW_TYPE_INPUTTING -> {
                if (inputtingRecyclerView.adapter is DramaSearchAdapter) {
                    (inputtingRecyclerView.adapter as DramaSearchAdapter).onResume()
                }
            }

            SHOW_TYPE_SEARCH_RESULT -> {
                if (searchResultRecyclerView.adapter is DramaSearchAdapter) {
                    (searchResultRecyclerView.adapter as DramaSearchAdapter).onResume()
                }

                if (allSeeRecyclerView.adapter is DramaSearchAdapter) {
                    (allSeeRecyclerView.adapter as DramaSearchAdapter).onResume()
                }
            }
        }

    }

    /**
     * Replaces the suggestion list with the presenter's results.
     */
    override fun searchDramaTipCallback(list: List<DramaItem>) {
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + list.size
        (inputtingRecyclerView.adapter as? DramaSearchAdapter)?.setNewData(list)

        // The switch is posted to run on a later main-thread pass, after setNewData has been
        // applied.
        inputtingRecyclerView.post {
            switchShow(SHOW_TYPE_INPUTTING)
        }
    }

    /**
     * isShow true means the empty state: the tag layout and delete button are hidden and the empty
     * text is shown.
     */
    private fun showSearchRecordNoDataView(isShow: Boolean) {
        if (isShow) {
            searchRecordCfl.visibility = View.GONE
            searchRecordEmptyTextTv.visibility = View.VISIBLE
            deleteRecordV.visibility = View.GONE
        } else {
            searchRecordCfl.visibility = View.VISIBLE
            searchRecordEmptyTextTv.visibility = View.GONE
            deleteRecordV.visibility = View.VISIBLE
        }
    }

    @SuppressLint("")
    override fun searchDramaResultCallback(list: List<DramaItem>) {
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + list.size
        // The loading dialog opened by each search path is closed here, whether or not results
        // came back.
        hideLoading()
        searchResultNumberTv.text =
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + "${list.size}" + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // An empty result shows noResultTv in place of the list; the panel still switches below,
        // so that message becomes visible.
        if (list.isEmpty()) {
            noResultTv.visibility = View.VISIBLE
            searchResultRecyclerView.visibility = View.GONE
        } else {
            noResultTv.visibility = View.GONE
            searchResultRecyclerView.visibility = View.VISIBLE
            (searchResultRecyclerView.adapter as? DramaSearchAdapter)?.setNewData(list)

            //按条目数和分割线设置列表高度
            val params = searchResultRecyclerView.layoutParams
            val dividerHeight = DimenUtils.getDimen(R.dimen.gz_dp_0_5)
            // The height is n item heights plus n - 1 dividers; with d as gz_dp_0_5 and h as
            // gz_dp_101, 3 items give 2*d + 3*h. coerceAtLeast(0) keeps the divider count at 0
            // when n is 0.
            params.height = dividerHeight * (list.size - 1).coerceAtLeast(0) + DimenUtils.getDimen(R.dimen.gz_dp_101) * list.size
            searchResultRecyclerView.requestLayout()
        }

        // Posted like the tip callback, so the panel changes after the data and layout request are
        // queued.
        searchResultRecyclerView.post {
            switchShow(SHOW_TYPE_SEARCH_RESULT)
        }
    }

    /**
     * An empty record list shows the empty-history view; otherwise the tags replace the flow
     * layout's contents.
     */
    override fun searchRecordListCallback(list: List<String>) {
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + list
        if (list.isEmpty()) {
            showSearchRecordNoDataView(true)
        } else {
            showSearchRecordNoDataView(false)
            searchRecordCfl.setTagList(list)
        }
    }

    /**
     * Fills the everyone-watching list shown inside the search result panel.
     */
    override fun allSeeDramaListCallback(list: List<DramaItem>) {
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + list.size
        (allSeeRecyclerView.adapter as? DramaSearchAdapter)?.setNewData(list)
    }

    /**
     * Fills the guess-you-like list shown inside the recommendation panel.
     */
    override fun guestYouLikeDramaListCallback(list: List<DramaItem>) {
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + list.size
        (guestYouLikeRecyclerView.adapter as? DramaSearchAdapter)?.setNewData(list)

    }

    /**
     * @param showType 1-展示推荐；2-展示输入提示；3-展示搜索结果
     */
    private fun switchShow(showType: Int) {
        // Returns early when the panel is already shown, so the history or empty toggle below is
        // not recomputed on a repeat call.
        if (curShowType == showType) {
            return
        }
        when (showType) {
            SHOW_TYPE_RECOMMEND -> {
                recommendScrollView.visibility = View.VISIBLE
                inputtingRecyclerView.visibility = View.GONE
                searchResultScrollView.visibility = View.GONE

                // History visibility is taken from the tags currently held by searchRecordCfl.
                if (searchRecordCfl.getTagList().size > 0) {
                    showSearchRecordNoDataView(false)
                } else {
                    showSearchRecordNoDataView(true)
                }
                curShowType = SHOW_TYPE_RECOMMEND
            }

            SHOW_TYPE_INPUTTING -> {
                recommendScrollView.visibility = View.GONE
                inputtingRecyclerView.visibility = View.VISIBLE
                searchResultScrollView.visibility = View.GONE
                curShowType = SHOW_TYPE_INPUTTING
            }

            SHOW_TYPE_SEARCH_RESULT -> {
                recommendScrollView.visibility = View.GONE
                inputtingRecyclerView.visibility = View.GONE
                searchResultScrollView.visibility = View.VISIBLE
                curShowType = SHOW_TYPE_SEARCH_RESULT
            }

        }

    }

    /**
     * The three SHOW_TYPE values are the only states switchShow and onResume act on.
     */
    companion object {
        const val SHOW_TYPE_RECOMMEND: Int = 1
        const val SHOW_TYPE_INPUTTING: Int = 2
        const val SHOW_TYPE_SEARCH_RESULT: Int = 3
        fun startActivity(context: Context) {
            val intent = Intent(context, DramaSearchActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as an application or service context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
