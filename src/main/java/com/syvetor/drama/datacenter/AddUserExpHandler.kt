/*
 * Adds addExp to the experience passed in, looks up the experience range for the current level
 * through DataCenter, then saves the new experience and a level raised by at most one.
 */
package com.syvetor.drama.datacenter

class AddUserExpHandler(private val addExp: Long, private val center: DataCenter) : (Long, Int) -> Unit {
    override fun invoke(cacheExpire: Long, currentLevel: Int) {
        val newExp = cacheExpire + addExp
        center.getExpRangeForLv(currentLevel) { range: Pair<Long, Long>? ->
            var newLevel = currentLevel

            // Reaching range.second levels up once: 90 + 20 = 110 against range (0, 100) saves
            // currentLevel + 1. A null range keeps the level.
            if (range != null && newExp >= range.second) {
                newLevel++
            }

            // 更新经验值和等级
            center.saveUserProgress(newExp, newLevel)
        }
    }
}
