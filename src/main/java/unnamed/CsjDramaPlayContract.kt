package unnamed

/** The drama page over the content SDK as its presenter sees it: the drama's detail, the page's listener and widget. */
interface CsjDramaPlayContract {

    fun requestDramaDetailResult(dramaItem: DramaItem?)

    fun requestDramaDetailOnIGZDPDramaListener(drama: DramaItem): DramaEventListener

    fun requestDramaDetailResultDpWidget(gzDPWidget: DpWidget)

    fun closeOnClick()
}
