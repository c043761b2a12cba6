package unnamed

import com.bytedance.sdk.dp.IDPAdListener

/** The ad listener of a draw page: the app takes no action on its ads. */
class DrawFeedAdListener : IDPAdListener()
