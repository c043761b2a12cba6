package unnamed

/** One category page of the home tab: it picks its own heat type out of all of them. */
interface DramaHomeDetailView {

    fun allDramaListByHeatTypeCallback(dramaList: List<HeatDrama>)
}
