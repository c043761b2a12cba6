package unnamed

/** A home tab: where its drama list starts, and its page loading shown or hidden. */
interface DramaHomeListener : DramaDataTopProvider {

    fun showLoading()

    fun hideLoading()
}
