package unnamed

/** The search page as its presenter sees it. */
interface DramaSearchView {

    /** Dramas whose title holds what is being typed. */
    fun searchDramaTipCallback(list: List<DramaItem>)

    /** Dramas found for a submitted search. */
    fun searchDramaResultCallback(list: List<DramaItem>)

    /** The kept search words, newest first. */
    fun searchRecordListCallback(list: List<String>)

    fun allSeeDramaListCallback(list: List<DramaItem>)

    fun guestYouLikeDramaListCallback(list: List<DramaItem>)
}
