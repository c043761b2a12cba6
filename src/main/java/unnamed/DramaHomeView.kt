package unnamed

/** The home tab as its presenter sees it: the dramas by heat type, the recent watches, the balance and the user. */
interface DramaHomeView : DramaHomeListener, UserInfoView {

    fun allDramaListByHeatTypeCallback(dramaTypeList: List<HeatDrama>)

    fun dramaListHistoryCallback(dramaList: List<DramaItem>)

    fun balanceInfoCallback(info: UserData.BalanceInfo)

    fun userModeCallback(userMode: String?)
}
