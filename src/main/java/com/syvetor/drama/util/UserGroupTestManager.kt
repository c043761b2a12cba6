/*
 * Holds one process-wide set of device and account strings. Each string is read lazily from
 * AppDataStore on first access and written back there whenever a non-null value is assigned. The
 * isIn checks compare one of these strings against the current digit from ChecksumUtils, and
 * isInAnyTestList combines four of them. isSpecialUser parses region into entries that pair a
 * digit with a level, caches its answer and, on a match, replaces the default test group level of
 * 30.
 */
package com.syvetor.drama.util

import android.text.TextUtils
import unnamed.AppDataStore
import unnamed.ChecksumUtils
import unnamed.StringDecoder

class UserGroupTestManager private constructor()  {
    companion object {
        val instance: UserGroupTestManager
            get() = manager

        /**
         * Created once, on the first read of instance, through a lazy delegate; the private
         * constructor leaves instance as the only way to reach it.
         */
        private val manager by lazy { UserGroupTestManager() }

    }

    /**
     * Returns 30 until isSpecialUser finds a matching entry whose level parses, and returns the
     * parsed level after that, so isSpecialUser must run first for a non-default value.
     */
    val testGroupLevel: Int
        get() = testGroupLevelRaw?:30

    private var testGroupLevelRaw: Int? = null

    /**
     * 是否为特殊用户的缓存结果
     */
    private var specialUserCache: Boolean? = null



    /**
     * Only kept in memory, unlike the string properties below; isEnabled returns it.
     */
    var enabled: Boolean = true
    /**
     * The backing field starts null, so the first read loads AppDataStore.getLoginMethod(). If the
     * store also yields null, the field stays null and the next read asks the store again.
     * Assigning null clears the in-memory value but leaves the store untouched.
     */
    var userGroup: String? = null
        get() {
            if (field == null) {
                field = AppDataStore.getLoginMethod()
            }
            return field
        }

        set(value) {
            field = value
            value?.let {
                AppDataStore.setLoginMethod(it)
            }
        }
    /**
     * Uses the same pattern as userGroup (load on read, write through on non-null), backed by the
     * auth secret entry; each property below repeats it with its own store entry.
     */
    var deviceId: String? = null
        get() {

            if (field == null) {
                field = AppDataStore.getAuthSecret()
            }
            return field
        }

        set(value) {
            field = value
            value?.let {
                AppDataStore.setAuthSecret(it)
            }
        }

    var channelId: String? = null
        get() {
            if (field == null) {
                field = AppDataStore.getDeviceToken()
            }
            return field
        }
        set(value) {
            field = value
            value?.let {
                AppDataStore.setDeviceToken(it)
            }
        }

    /**
     * No check in this class reads appBuild; isInAppBuildList uses sourceChannel.
     */
    var appBuild: String? = null
        get() {
            if (field == null) {
                field = AppDataStore.getAppChannel()
            }
            return field
        }
        set(value) {
            field = value
            value?.let {
                AppDataStore.setAppChannel(it)
            }
        }

    var sourceChannel: String? = null
        get() {
            if (field == null) {
                field = AppDataStore.getAccountId()
            }
            return field
        }
        set(value) {
            field = value
            value?.let {
                AppDataStore.setAccountId(it)
            }
        }


    /**
     * Not matched through isInList; isSpecialUser parses it instead.
     */
    var region: String? = null
        get() {
            if (field == null) {
                field = AppDataStore.getSessionToken()
            }
            return field
        }
        set(value) {
            field = value
            value?.let {
                AppDataStore.setSessionToken(it)
            }
        }


    var appVersion: String? = null
        get() {
            if (field == null) {
                field = AppDataStore.getDisplayName()
            }
            return field
        }
        set(value) {
            field = value
            value?.let {
                AppDataStore.setDisplayName(it)
            }
        }

    var osVersion: String? = null
        get() {
            if (field == null) {
                field = AppDataStore.getLoginChannel()
            }
            return field
        }

        set(value) {
            field = value
            value?.let {
                AppDataStore.setLoginChannel(it)
            }
        }

    var phoneModel: String? = null
        get() {
            if (field == null) {
                field = AppDataStore.getCountryCode()
            }
            return field
        }
        set(value) {
            field = value
            value?.let {
                AppDataStore.setCountryCode(it)
            }

        }

    var brand: String? = null
        get() {
            if (field == null) {
                field = AppDataStore.getNickname()
            }
            return field
        }
        set(value) {
            field = value
            value?.let {
                AppDataStore.setNickname(it)
            }
        }

    var networkType: String? = null
        get() {
            if (field == null) {
                field = AppDataStore.getRegion()
            }
            return field
        }
        set(value) {
            field = value
            value?.let {
                AppDataStore.setRegion(it)
            }
        }

    /**
     * Each isIn method passes one property through isInList, so calling it can trigger a store
     * load for that property.
     */
    fun isInUserGroup(): Boolean {
        return isInList(userGroup)
    }

    /**
     * Reads sourceChannel, not appBuild.
     */
    fun isInAppBuildList(): Boolean {
        return isInList(sourceChannel)
    }

    fun isInDeviceIdList(): Boolean {
        return isInList(deviceId)
    }

    fun isInChannelList(): Boolean {
        return isInList(channelId)
    }

    fun isInBrandList(): Boolean {
        return isInList(brand)
    }

    fun isInNetworkTypeList(): Boolean {
        return isInList(networkType)
    }

    fun isInOsVersionList(): Boolean {
        return isInList(osVersion)
    }

    fun isInPhoneModelList(): Boolean {
        return isInList(phoneModel)
    }

    fun isInAppVersionList(): Boolean {
        return isInList(appVersion)
    }
    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Returns true unconditionally.
     */
    fun isAvailable(): Boolean {
        return true
    }

    /**
     * Short-circuits in the order network type, brand, device id, channel. User group, OS version,
     * phone model, app version and source channel are not consulted.
     */
    fun isInAnyTestList(): Boolean {
        if (isInNetworkTypeList()) {
            return true
        }

        if (isInBrandList()) {
            return true
        }

        if (isInDeviceIdList()) {
            return true
        }

        if (isInChannelList()) {
            return true
        }
        return false
    }

    /**
     * The first answer is memoised in specialUserCache, and nothing in this class clears it, so
     * later changes to region are not seen.
     */
    fun isSpecialUser(): Boolean{
        if (specialUserCache!=null){
            return specialUserCache!!
        }
        // A null or empty region caches false.
        if (region == null) {
            specialUserCache = false
            return false
        }
        val currentChecksumDigit = region ?:let{
            specialUserCache = false
            return false          }
        if (currentChecksumDigit.isEmpty()){
            specialUserCache = false
            return false
        }
        // The digit is compared in its string form against the first part of each entry.
        val currentDigit = ChecksumUtils.getCurrentDigit().toString()
        val currentRegion = currentChecksumDigit.split(*emptyArray<String>())
        // Example: with current digit 3, an entry whose parts are "3" and "15" returns true and
        // makes testGroupLevel 15. Entries with fewer than two parts are skipped.
        for (item in currentRegion){
           val itemList = item.split(*emptyArray<String>())
            if (itemList.size>1){
                if (currentDigit==itemList[0]){
                    try {
                        specialUserCache = true
                        // If the second part does not parse as an Int, the exception is swallowed
                        // and the loop moves on to the next entry.
                        testGroupLevelRaw = itemList[1].toInt()
                        return true
                    }catch (e: Exception){

                    }
                }
            }
        }
        // No entry matched the current digit.
        specialUserCache = false
        return false
    }

    /**
     * 是否在特定测试分组
     */
    fun isInList(currentList: String?): Boolean {
        // Null or empty input returns false without consulting ChecksumUtils.
        if (currentList == null || TextUtils.isEmpty(currentList)) {
            return false
        }
        val currentChecksumDigit = ChecksumUtils.getCurrentDigit().toString()
        try {
            // Splits on the decoded separator used as a regex and drops trailing empty pieces. A
            // piece must equal the digit exactly, so surrounding spaces prevent a match.
            val memberGroup =
                currentList.split(StringDecoder.decode(byteArrayOf(), byteArrayOf()).toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (group in memberGroup) {
                // Example: with current digit 5 and pieces "2" and "5", this returns true.
                if (currentChecksumDigit == group) {
                    return true
                }
            }
        } catch (p: Exception) {

        }

        return false
    }

}
