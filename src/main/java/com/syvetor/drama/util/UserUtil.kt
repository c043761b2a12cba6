/*
 * Keeps the process's new-user state in one Kotlin object: the red pocket flag, the withdraw guide
 * test group and the guide type. Query methods answer through callbacks. They use cached values
 * when present; otherwise they ask DataCenter, whose reply fills the caches. needShowNewUserGuide
 * first asks OperateModeUtil for the operate mode and goes on to DataCenter only in modes 4 and 5.
 * Nothing here is persisted, so all of it starts over with each process.
 */
package com.syvetor.drama.util

import com.syvetor.drama.datacenter.DataCenter
import unnamed.StringDecoder

object UserUtil {
    /**
     * Null means not fetched yet. Once DataCenter supplies a value, later fetches leave it
     * unchanged.
     */
    var newUserRedPocketFlag: Boolean? = null
    var newUserFlag: Boolean? = null
    var newUserGuideShown = false
    val logTag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    /**
     * -1 means unknown and makes isWithdrawGuideTestGroup fetch; values 1 to 4 count as the
     * experiment group.
     */
    private var withdrawGuideGroup: Int = -1
    /**
     * Set by needShowNewUserGuide: 1, 2 or 3 in operate mode 4, and 0 in mode 5 when the red
     * pocket shows.
     */
    var guideType: Int = 0

    // 新人红包：是否到了领取时间、是否还需领取奖励、用户开始时间、是否提示已领取
    private var newUserRedPocketComeTime = false
    private var needToDrawNewUserRedPocketAward = false
    var curUserStartPastTime: Long = 0L
    var receiveNewUserRedPocketTips = false

    /**
     * Runs the callback synchronously with the stored value and does no fetch.
     */
    fun isNewUserRedPocketComeTime(callback: (Boolean) -> Unit) {
        callback(newUserRedPocketComeTime)
    }

    fun setIsNewUserRedPocketComeTime(comeTime: Boolean) {
        newUserRedPocketComeTime = comeTime
    }

    fun setIsNeedToDrawNewUserRedPocketAward(need: Boolean) {
        needToDrawNewUserRedPocketAward = need
    }

    /**
     * Stores the current epoch time in milliseconds, not an elapsed duration.
     */
    fun setCurUserStartPastTime() {
        curUserStartPastTime = System.currentTimeMillis()
    }

    fun setReceiveNewUserRedPocketTips() {
        receiveNewUserRedPocketTips = true
    }

    /** 本地存的新人红包标志（不请求接口） */
    fun needShowNewUserRedPocket(): Boolean = newUserRedPocketFlag == true

    /** 本地存的提现引导分组是否在实验组内（不请求接口） */
    fun needShowWithdrawGuide(): Boolean = withdrawGuideGroup in 1..4

    fun setWithdrawGuideTestGroup(group: Int) {
        withdrawGuideGroup = group
    }

    /**
     * Any cached group other than -1, including 0, answers at once; otherwise one fetch fills both
     * caches.
     */
    fun isWithdrawGuideTestGroup(callback: (Boolean) -> Unit){
        if (withdrawGuideGroup!=-1){
            callback(withdrawGuideGroup == 1 || withdrawGuideGroup == 2 || withdrawGuideGroup == 3 || withdrawGuideGroup == 4)
            return
        }
        // The group is overwritten on every fetch, while the red pocket flag keeps its first
        // value.
        DataCenter.getInstance().checkNewUserRedPocket { showFlag, inWithdrawGuideGroup  ->
            if (newUserRedPocketFlag==null){
                newUserRedPocketFlag = showFlag
            }
            withdrawGuideGroup = inWithdrawGuideGroup
            callback(inWithdrawGuideGroup == 1 || inWithdrawGuideGroup == 2 || inWithdrawGuideGroup == 3 || inWithdrawGuideGroup == 4)
        }
    }

    /**
     * A cached flag answers synchronously. Otherwise the callback gets DataCenter's reply, even if
     * another call filled the cache first.
     */
    fun isNewUser(callback: (Boolean) -> Unit){
        if (newUserFlag!=null){
            callback(newUserFlag?:return)
            return
        }
        DataCenter.getInstance().isNewUser { inner ->
            if (newUserFlag==null){
                newUserFlag = inner
            }
            callback(inner)
        }
    }

    /**
     * 判断是否需要显示新人红包弹窗
     * @param callback Boolean 是否显示
     *           Int 提现引导分组
     */
    fun needShowNewUserRedPocket(callback: (Boolean,Int) -> Unit){
        // A group of 0 or below forces a fetch even when the flag is cached.
        if (newUserRedPocketFlag!=null && withdrawGuideGroup>0){
            callback(newUserRedPocketFlag!!, withdrawGuideGroup)
            return
        }
        DataCenter.getInstance().checkNewUserRedPocket { showFlag, inWithdrawGuideGroup  ->
            if (newUserRedPocketFlag==null){
                newUserRedPocketFlag = showFlag
            }
            withdrawGuideGroup = inWithdrawGuideGroup
            // Passes the fresh showFlag, which can differ from an earlier cached
            // newUserRedPocketFlag.
            callback(showFlag, inWithdrawGuideGroup)
        }
    }


    /**
     *  判断是否需要显示新人引导弹窗
     *  callback Boolean 是否显示
     *      guideType 提现引导类型
     */
    fun needShowNewUserGuide(callback: (Boolean,Int) -> Unit){
        // Once newUserGuideShown is true, answers (false, 3) with no lookups.
        if (newUserGuideShown){
            callback(false,3)
            return
        }
        OperateModeUtil.getInstance().getOperateMode { operateMode ->
            when(operateMode){
                // Maps the red pocket code to guideType. Example: showFlag true, code 2, phone
                // model not listed gives (true, 1); code 4 gives (true, 2); codes 1, 5 and 6 give
                // (false, 3).
                4 -> {
                    logTag
                    val log = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + newUserRedPocketFlag + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + guideType
                    DataCenter.getInstance().checkNewUserRedPocket { showFlag, code ->
                        if (newUserRedPocketFlag==null){
                            newUserRedPocketFlag = showFlag
                        }
                        withdrawGuideGroup = code
                        var isInTestGroup = false
                        if (showFlag) {
                            when(code){
                                1 -> {
                                    guideType = 3
                                }
                                4 -> {
                                    guideType = 2
                                    isInTestGroup = true
                                }
                                5,6 -> {
                                    guideType = 3
                                }
                                else -> {
                                    // Matches phoneModel against the current checksum digit in
                                    // UserGroupTestManager.
                                    if (UserGroupTestManager.instance.isInPhoneModelList()){
                                        guideType = 2
                                    }else{
                                        guideType = 1
                                    }
                                    isInTestGroup = true
                                }
                            }
                        } else {
                            // Without the red pocket, the user is outside the test group with type
                            // 3.
                            guideType = 3
                        }
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        val resultLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isInTestGroup + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + guideType
                        callback(isInTestGroup,guideType)


                    }


                }
                // Always reports true and updates neither cache. When the red pocket is not shown,
                // it reports type 1 but leaves guideType unchanged.
                5 -> {
                    logTag
                    val log = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + newUserRedPocketFlag + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + guideType

                    DataCenter.getInstance().checkNewUserRedPocket { showFlag, inWithdrawGuideGroup ->
                        if (showFlag){
                            guideType = 0
                            callback(true,guideType)
                        }else{
                            callback(true,1)
                        }

                    }

                }
                else -> {
                    // Any other operate mode reports (false, 0) and changes no state.
                    callback(false,0)
                }
            }
        }

    }
}
