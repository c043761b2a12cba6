package unnamed

/** A home page that tells where its drama list starts (the main page places the new-user guide there). */
interface DramaDataTopProvider {

    /** The top of the drama list, in pixels from the top of the page. */
    fun getDramaDataTop(): Int
}
