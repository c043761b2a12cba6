package unnamed

/** Where a content page is placed (position id and name), its channels and the session it belongs to. */
class ContentParams(var posId: String?, var posName: String?) {
    var channelIds: MutableList<String>? = null
    var sessionId: String? = null
}
