package unnamed

/** A page that shows the user's level and avatar. */
interface UserInfoView {

    fun userLevelCallback(userLevel: Int)

    /** The avatar's address, or empty when the account has none bound. */
    fun userBindInfoCallback(userIconUrl: String?)
}
