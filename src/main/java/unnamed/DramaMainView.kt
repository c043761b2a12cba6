/*
 * Declares the calls the presenter makes on the main screen: the tab request's result, the tab and
 * mode pages, and the new-user flow. That flow covers tips, a red packet dialog whose open timer
 * can be started, paused and resumed, two separate loading views, the award and the purchase page.
 */
package unnamed

/** The main screen as DramaMainPresenter sees it (DramaMainFragment implements it). */
interface DramaMainView {
    fun requestTabSuccess(sourceType: Int, mode: Int)
    fun showTabPage(mainTabs: List<FragmentState>)
    fun showModePage(mode: Int)
    fun showNewUserTip(show: Boolean)
    fun showNewUserUnLockSuccessTip()
    fun showNewUserRedPocketDialog(enableOpenTimber: Boolean)
    fun newUserRedPocketDialogIsDismiss(): Boolean
    fun startNewUserRedPocketDialogOpenTimber()
    fun pauseNewUserRedPocketDialogOpenTimber()
    fun resumeNewUserRedPocketDialogOpenTimber()
    fun showNewUserRedPocketLoadingView()
    fun dismissNewUserRedPocketLoadingView()
    fun showNewUserRedPocketLoadingView2()
    fun dismissNewUserRedPocketLoadingView2()
    fun receiveAward(show: Boolean, awardResult: UserInfo?)
    fun showFloatWindow()
    fun goToInnerBuyPage(isNewUser: Boolean)
}
