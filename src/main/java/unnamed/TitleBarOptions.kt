package unnamed

/** Asks a [com.syvetor.basis.base.activity.BaseTitleBarActivity] for a title bar (back arrow and the page title); a page without one gives null. */
class TitleBarOptions
