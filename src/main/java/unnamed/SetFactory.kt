package unnamed

import java.util.TreeSet

/** Sorted sets for episode lists. */
object SetFactory {

    @JvmStatic
    fun <T> newTreeSet(): TreeSet<T> = TreeSet()
}
