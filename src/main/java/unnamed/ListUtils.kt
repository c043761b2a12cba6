/*
 * Splits a list into consecutive batches of a fixed size, and the last batch holds any remainder.
 */
package unnamed

import java.util.ArrayList
import kotlin.math.min

/**
 * List 工具类
 */
class ListUtils {
    companion object {
        /**
         * 将列表拆分为小批（sub-list）
         *
         * @param list      数据集合
         * @param batchSize 批量大小
         * @param T         泛型类型
         * @return 批量数据集合
         */
        fun <T> partition(list: List<T>, batchSize: Int): List<List<T>> {
            val len = list.size
            // Ceiling division: 10 items with batchSize 3 give (10+2)/3 = 4 batches of sizes 3, 3,
            // 3 and 1. An empty list gives 0 batches. batchSize must be positive, because 0 throws
            // ArithmeticException here.
            val batchCount = (len + batchSize - 1) / batchSize
            val batches: MutableList<List<T>> = ArrayList(batchCount)
            var i = 0
            while (i < batchCount) {
                val fIndex = i * batchSize
                val lIndex = min((i + 1) * batchSize, len)
                // subList returns a view backed by list, so later changes to list show through the
                // batches.
                batches.add(list.subList(fIndex, lIndex))
                i++
            }
            return batches
        }
    }
}
