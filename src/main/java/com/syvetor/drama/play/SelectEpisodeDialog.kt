/*
 * Shows a bottom dialog for choosing an episode of a drama. It splits the episodes into pages of
 * 21, each shown as a TabEpisodePageFragment inside a ViewPager2 linked to a TabLayout, and opens
 * on the page holding the last played episode. Picking an episode closes the dialog without
 * animation and passes the episode to onEpisodeClickListener. Cancelling passes null instead. A
 * header shows the title, the episode total and the user's ticket count, and a ticket entry leads
 * to another page through ARouter; operate modes four and five hide that entry.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.animation.AnimationSet
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syvetor.basis.base.dialog.AnimationDialog
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil

import org.greenrobot.eventbus.EventBus

import unnamed.AnimationHelper
import unnamed.DramaItem
import unnamed.ListUtils
import unnamed.PlayEvent
import unnamed.StringDecoder

/**
 * 选集dialog
 */
class SelectEpisodeDialog(
    val activity: FragmentActivity,
    val dramaItem: DramaItem,
    var onEpisodeClickListener: (DramaItem.Episode?) -> Unit,
    var onTicketContentClickListener:() -> Unit,
    var onTabChangeClickListener:() -> Unit,

) : AnimationDialog(activity, R.style.drama_common_animation_dialog) {
    /**
     * Enters with a slide-up animation, paired with the slide-down in getOutAnimation.
     */
    override fun getInAnimation(): AnimationSet? {
        return AnimationHelper.slideInUp(context)
    }

    override fun getOutAnimation(): AnimationSet? {
        return AnimationHelper.slideOutDown(context)
    }

    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_detail_select_episode_dialog
    }

    /**
     * Wires every view from the layout, so it needs getLayoutResource's layout to be in place;
     * each lookup is null-checked except the tab layout and pager.
     */
    override fun init() {
        window?.let {
            BarUtils.setNavBarColor(it, ContextCompat.getColor(it.context, R.color.color_ffffff));
            BarUtils.setNavBarVisibility(it, false);
        }
        val dramaTitle = this.findViewById<TextView>(R.id.drama_title)
        val episodeTotal = this.findViewById<TextView>(R.id.drama_episode_total)
        val currentTicketCount = this.findViewById<TextView>(R.id.current_tickect_count)
        val tabLayout = this.findViewById<TabLayout>(R.id.tab_episode_layout)
        val viewPager2 = this.findViewById<ViewPager2>(R.id.tab_episode_view_pager)
        //我的福利包容器
        val ticketContentContainer = this.findViewById<Group>(R.id.g_tickect)
        val ticketDescTxt = this.findViewById<TextView>(R.id.drama_mine_desc)

        ticketDescTxt?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        val goDescrTxt = this.findViewById<TextView>(R.id.tv_more_tickect_desc)

        goDescrTxt?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        //剧名
        dramaTitle?.text = dramaItem.gzdpDrama.title
        //总集数
        episodeTotal?.text =
            if (dramaItem.gzdpDrama.status == 0) "${dramaItem.gzdpDrama.total}" + StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf())
                .plus(
                    dramaItem.gzdpDrama.total
                ).plus('\u96c6')

        //跳转福利包
        this.findViewById<View>(R.id.ticket_content)?.run {
            // Closing with dismiss() rather than cancel keeps the cancel listener from reporting a
            // null episode. The callback and the PlayEvent both fire before the page request is
            // made.
            setOnClickListener {
                dismiss()
                onTicketContentClickListener.invoke()
                //发送事件
                EventBus.getDefault().post(PlayEvent(1))
                // The value handed back by requestFuliPage is joined with a decoded separator and
                // the drama code to form one string extra.
                DramaRouterPath.requestFuliPage {
                    ARouter.getInstance()
                        .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        .withString(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            it + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaItem.dramaCode()
                        )
                        .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                        .navigation()
                }
            }

        }


        OperateModeUtil.getInstance().getOperateMode() {
            //隐藏入口
            if (it == OperateModeUtil.MODE_FOUR || it == OperateModeUtil.MODE_FIVE) {
                // INVISIBLE keeps the entry's space in the layout, so the header does not shift
                // between modes.
                ticketContentContainer?.visibility = View.INVISIBLE
            } else {
                ticketContentContainer?.visibility = View.VISIBLE
            }
        }

        //请求观影券
        DataCenter.getInstance().requestUserMovieTicket { count, _ ->
            currentTicketCount?.text = "$count"
        }


        val episodes = dramaItem.episodes
        //每页显示集数
        val TabEpisodeMaxSize = 21
        // 分割集数为组，index 用于 Tab 标题以及数据传递（用于自动滚动）
        val episodePager = ListUtils.partition(episodes, TabEpisodeMaxSize)
        //上次播放集数
        val lastPlayEpisode = dramaItem.gzdpDrama.current

        val tabs = ArrayList<EpisodeTab>()

        //将上次播放集数作为参数，让tab根据lastPlayEpisode的值，给子fragment进行适配器的数据分配以此来模拟自动滚动，tab根据lastPlayEpisode的值指向哪一个适配器的数据集来作为tab页的默认选中tab，例如第45集为第三个tab页
        var tabCurrentIndex = 0
        episodePager.forEach {
            // Assumes each chunk has at least one episode.
            val lastEpisodeIndex = it[it.size - 1].episodeIndex
            val title =
                if (it.size > 1) it[0].episodeIndex.toString()
                    .plus("-").plus(lastEpisodeIndex) else it[0].episodeIndex.toString()

            // Counts the pages that end before the last played episode, which assumes ascending
            // episodeIndex. With 45, pages ending at 21 and 42 count and the one ending at 63 does
            // not, so the index is 2, the third tab.
            if (lastEpisodeIndex < lastPlayEpisode) {
                tabCurrentIndex++
            }

            val episodeFragment = TabEpisodePageFragment().apply {

                this.episodes = ArrayList<DramaItem.Episode>().apply {
                    this.addAll(it)
                }
                // Every page gets the same last played number, not an index within its own chunk.
                this.currentIndex = lastPlayEpisode
                // Closes without the out animation and without cancelling, so the chosen episode
                // is reported and null is not.
                this.onItemClickListener = { episode ->
                    dismissNoAnimation()
                    onEpisodeClickListener.invoke(episode)
                }
            }

            tabs.add(EpisodeTab(title, episodeFragment))
        }

        val adapter = EpisodeTabsAdapter(activity, tabs)
        viewPager2?.adapter = adapter

        tabLayoutMediator = TabLayoutMediator(
            tabLayout!!, viewPager2!!
        ) { tab, position ->
            tab.setCustomView(R.layout.gz_drama_detail_select_episode_tab)
            // The mediator's configure step styles the first selected tab, because the selection
            // listener below is added only later.
            updateTabTextView(tab, position == tabCurrentIndex)
            tab.text = tabs[position].title
            // Returning true consumes long presses on the tab so nothing further acts on them.
            tab.view.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    return true
                }
            })
            tab.view.setOnClickListener {

            }
        }
        tabLayoutMediator?.attach()

        // Posting defers the jump until the pager has been laid out with its adapter. The listener
        // is registered after the jump, so onTabChangeClickListener fires only for changes made
        // after opening.
        viewPager2.post {
            viewPager2.setCurrentItem(tabCurrentIndex)
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.run {
                        updateTabTextView(this, true)
                    }
                    onTabChangeClickListener.invoke()
                }

                @SuppressLint("ResourceAsColor")
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.run {
                        updateTabTextView(this, false)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }


        // Back presses and outside touches report null so the caller knows no episode was chosen.
        setOnCancelListener {
            onEpisodeClickListener.invoke(null)
        }
    }

    companion object {
        /**
         * Builds and shows the dialog in one call and returns it so the caller can keep a
         * reference.
         */
        fun showDialog(
            activity: FragmentActivity,
            dramaItem: DramaItem,
            onEpisodeClickListener: (DramaItem.Episode?) -> Unit,
            onTicketContentClickListener:() -> Unit,
            onTabChangeClickListener:() -> Unit,
            ): SelectEpisodeDialog {
            val dialog =
                SelectEpisodeDialog(activity, dramaItem,onEpisodeClickListener,onTicketContentClickListener,onTabChangeClickListener)
            dialog.show()
            return dialog
        }
    }

    private var tabLayoutMediator: TabLayoutMediator? = null


    /**
     * 更新分页标签的显示
     */
    private fun updateTabTextView(tab: TabLayout.Tab, isSelect: Boolean) {
        // Selected tabs get bold text, a decoded colour and a visible underline. Unselected tabs
        // get normal weight, another decoded colour and an INVISIBLE underline, so their width
        // stays the same.
        if (isSelect) {
            val textView = tab.customView!!.findViewById<TextView>(android.R.id.text1)
            val divider = tab.customView!!.findViewById<View>(R.id.under_line)
            textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            textView.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            divider.visibility = View.VISIBLE
        } else {
            val textView = tab.customView!!.findViewById<TextView>(android.R.id.text1)
            val divider = tab.customView!!.findViewById<View>(R.id.under_line)
            textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            textView.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            divider.visibility = View.INVISIBLE
        }
    }

    /**
     * Hands ViewPager2 the page fragments prepared in init instead of making new ones.
     */
    class EpisodeTabsAdapter(activity: FragmentActivity, tabs: List<EpisodeTab>) :
        FragmentStateAdapter(activity) {

        var tabs: List<EpisodeTab> = tabs

        override fun getItemCount(): Int {
            return tabs.size
        }

        /**
         * Returns the same stored instance for a given position each time it is asked.
         */
        override fun createFragment(position: Int): TabEpisodePageFragment {
            return tabs[position].fragment
        }
    }

    /**
     * Pairs a tab's title with the fragment that shows its episodes.
     */
    class EpisodeTab(title: String, fragment: TabEpisodePageFragment) {
        var title = title

        var fragment = fragment
    }
}
