package unnamed

/** The presenter of an MVP page: the page passes its resume, pause and destroy on to it. */
interface Presenter {

    fun resume()

    fun pause()

    /** The page is going away: drop the view and stop pending work. */
    fun destroy()
}
