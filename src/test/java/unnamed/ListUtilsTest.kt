package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test

/** The batches that the select-episode list pages its episodes in: full batches in order, the rest in the last. */
class ListUtilsTest {

    @Test
    fun listIsSplitIntoFullBatchesAndARest() {
        val episodes = (1..50).toList()
        val batches = ListUtils.partition(episodes, 21)
        assertEquals(listOf(21, 21, 8), batches.map { it.size })
        assertEquals(episodes, batches.flatten())
        assertEquals(listOf(listOf(1, 2)), ListUtils.partition(listOf(1, 2), 21))
        assertEquals(emptyList<List<Int>>(), ListUtils.partition(emptyList<Int>(), 21))
    }
}
