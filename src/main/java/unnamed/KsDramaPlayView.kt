package unnamed

/** The Kuaishou play page as its presenter sees it. */
interface KsDramaPlayView
