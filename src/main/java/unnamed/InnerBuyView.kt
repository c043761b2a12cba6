package unnamed

/** The membership purchase page as its presenter sees it. */
interface InnerBuyView {

    /** The dramas of the carousel, and the position to show first. */
    fun carouselDramasCallback(dramaItemList: List<DramaItem?>, centerPosition: Int)

    /** The membership goods on sale. */
    fun goodsListCallback(goodsList: List<UserData.MemberInfo.MemberGoods>)

    /** The end of a purchase: whether it made the user a member, with the order id or the failure message. */
    fun orderWithCommodityCallback(success: Boolean, value: String?)
}
