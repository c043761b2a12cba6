/*
 * Sets the unlock text for lottery and level-withdraw users once the global ad award ticket count
 * arrives. It first writes the single episode index between two decoded strings. If the balance
 * bean lists more than one unlocked episode, it replaces that text. A run matching the award count
 * shows a first-last range, and anything else shows the indices joined.
 */
package com.syvetor.drama.play

import unnamed.DramaItem
import unnamed.StringDecoder
import unnamed.UserInfo

class CanUserMovieTicketTextLambda(
    private val activity: DramaPlayActivity,
    private val episode: DramaItem.Episode,
    private val addMovieTicketSuccessMovieTicketBalanceBean: UserInfo?,
) : Function1<Int, Unit> {
    override fun invoke(flGlobalAdAwardTicketTime: Int) {
        activity.tvFlUseMovieTicketLotteryAndLevelWithdrawUser.setText(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + episode.episodeIndex.toString() +
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        addMovieTicketSuccessMovieTicketBalanceBean?.unlockedEpisodes?.let { unlockedEpisodes ->
            if (unlockedEpisodes.size > 1) {
                val firstItem = unlockedEpisodes.get(0)
                val lastItem = unlockedEpisodes.get(unlockedEpisodes.size - 1)
                // Only the first and last entries are checked against the award count. For
                // example, episodes 3 to 7 with a count of 5 give 7 - 3 == 4, so the range 3-7 is
                // shown.
                if (lastItem - firstItem == (flGlobalAdAwardTicketTime - 1)) {
                    activity.tvFlUseMovieTicketLotteryAndLevelWithdrawUser.setText(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + firstItem.toString() + "-" +
                            lastItem.toString() + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                } else {
                    var unlockNumber = ""
                    unlockedEpisodes.forEach {
                        if (unlockNumber != "") {
                            unlockNumber += ""
                        }
                        unlockNumber += it.toString()
                    }
                    activity.tvFlUseMovieTicketLotteryAndLevelWithdrawUser
                        .setText(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + unlockNumber +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                }
            }
        }
    }
}
