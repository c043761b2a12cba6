package unnamed

/** The Kuaishou home tab as its presenter sees it: the balance. */
interface DramaKSHomeView {

    fun balanceInfoCallback(balanceInfo: UserData.BalanceInfo)
}
