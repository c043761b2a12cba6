/*
 * Holds the display state of one fragment tab: visibility, title, tab index, counts and position.
 * Equality and hashing use only these six values and ignore the fragment, so two states over
 * different fragments with equal values count as equal.
 */
package unnamed

import androidx.fragment.app.Fragment

class FragmentState(var fragment: Fragment) {

    /** 是否可见 */
    var visible = false

    /** 标题 */
    var title: String? = null

    /** 对应的TunbId */
    var tabIndex: Int = 0

    /** 总数 */
    var total: Int = 0

    /** 已加载数 */
    var loadedCount: Int = 0

    /** 当前位置 */
    var position = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This requires the exact same runtime class, so a subclass instance never equals a plain
        // FragmentState.
        if (javaClass != other?.javaClass) {
            return false
        }
        other as FragmentState
        if (visible != other.visible) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (total != other.total) {
            return false
        }
        if (loadedCount != other.loadedCount) {
            return false
        }
        if (position != other.position) {
            return false
        }
        if (tabIndex != other.tabIndex) {
            return false
        }
        return true
    }

    /**
     * This combines the same fields as equals, each step multiplying by 31. All of them are
     * mutable, so changing one while the object sits in a hash-based collection changes its hash.
     */
    override fun hashCode(): Int {
        var result = visible.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + total
        result = 31 * result + loadedCount
        result = 31 * result + position
        result = 31 * result + tabIndex
        return result
    }

}
