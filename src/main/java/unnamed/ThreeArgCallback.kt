package unnamed

/** Told the outcome of a red packet's ad: the reward id, the ad's eCPM and whether it succeeded. */
interface ThreeArgCallback {
    operator fun invoke(rewardId: String?, adEcpm: String, isSuccess: Boolean)
}
