package unnamed

/** The presenter of the Kuaishou play page: the page talks to the content SDK itself, so it has nothing to pass on. */
class KsDramaPlayPresenter : Presenter {

    override fun resume() {
    }

    override fun pause() {
    }

    override fun destroy() {
    }
}
