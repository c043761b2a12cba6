/*
 * Mutable holder of dialog settings: enabled with a count of one by default, and the text fields
 * start empty.
 */
package unnamed

class DialogConfig {
    var isEnabled: Boolean = true
    var count: Int = 1
    var name: String = ""
    var title: String? = ""
    var subtitle: String? = ""
    var description: String? = ""
    var footer: String? = ""
}
