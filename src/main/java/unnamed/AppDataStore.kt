/*
 * Persists app, user and per-drama values in three MMKV stores obtained from MmkvManager: a user
 * store, a settings store and a flow store. Every method looks up its store on each call. When the
 * lookup yields null, setters silently do nothing and getters fall back to null, 0, an empty list
 * or the current time. Composite values such as usage records, usage state and the history list
 * are saved as fastjson strings. Daily counts reset when their saved lastTime is not today
 * according to DateUtils.isToday.
 */
package unnamed

import android.text.TextUtils
import android.text.format.DateUtils
import com.alibaba.fastjson.JSON
import com.syvetor.basis.utils.date.DateStyle
import com.tencent.mmkv.MMKV
import java.util.Date

object AppDataStore {

    /**
     * Key and store names are decoded once, when the object is first used; each store name picks
     * the MMKV instance that the keys below are read from and written to.
     */
    private val userStoreName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val usageRecordKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val usageStateKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val settingsStoreName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val accountIdKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val loginChannelKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val loginMethodKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val sessionTokenKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val appChannelKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val firstLaunchTimeKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val flowStoreName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    /**
     * Prefix joined to a caller-supplied name by getCounter and incrementCounter, so each name
     * gets its own Long key.
     */
    private val counterKeyPrefix = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val historyListKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val markedDateKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val expireTimeKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val displayNameKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val regionKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val nicknameKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val authSecretKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val deviceTokenKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val countryCodeKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val notificationEnabledKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val lastActiveDayKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val avatarUrlKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * Overwrites the whole saved state with its JSON form; incrementUsageState is the only caller
     * shown.
     */
    private fun saveUsageState(state: UsageState) {
        val mmkv = MmkvManager.getInstance().getMmkv(userStoreName) ?: return
        mmkv.encode(usageStateKey, JSON.toJSONString(state))
    }

    /**
     * Returns null when the store is missing, nothing is saved, or the JSON fails to parse, so a
     * corrupt entry behaves like a fresh start for incrementUsageState.
     */
    private fun getUsageState(): UsageState? {
        val mmkv = MmkvManager.getInstance().getMmkv(userStoreName) ?: return null
        return try {
            val json = mmkv.decodeString(usageStateKey, "") ?: ""
            if (!TextUtils.isEmpty(json)) JSON.parseObject(json, UsageState::class.java) else null
        } catch (e: Exception) { null }
    }

    /**
     * Reads what setStoredValue wrote under the drama's id in the flow store and keeps the number
     * only while the first part still equals gzdpDrama.current. A missing store or gzdpDrama, no
     * entry, a mismatched first part, or a second part that is absent or not a Long all give 0.
     */
    fun getStoredValue(drama: DramaItem?): Long {
        val mmkv = MmkvManager.getInstance().getMmkv(flowStoreName) ?: return 0L
        val gzdp = drama?.gzdpDrama ?: return 0L
        val value = mmkv.decodeString(gzdp.id.toString(), "") ?: ""
        if (!TextUtils.isEmpty(value)) {
            val parts = value.split(*arrayOf<String>(), ignoreCase = true)
            if (parts[0] == gzdp.current.toString()) {
                return try { parts[1].toLong() } catch (e: Exception) { 0L }
            }
        }
        return 0L
    }

    /**
     * Settings-store getters like this return null both when the store is unavailable and when the
     * key was never written.
     */
    fun getSessionToken(): String? = MmkvManager.getInstance().getMmkv(settingsStoreName)?.decodeString(sessionTokenKey, null)

    fun getAccountId(): String? = MmkvManager.getInstance().getMmkv(settingsStoreName)?.decodeString(accountIdKey, null)

    fun getDeviceToken(): String? = MmkvManager.getInstance().getMmkv(settingsStoreName)?.decodeString(deviceTokenKey, null)

    /**
     * Sets expiry one hour ahead: with now = 1,000,000 ms the stored value is 1,000,000 +
     * 3,600,000 = 4,600,000.
     */
    fun refreshExpireTime() { setExpireTime(System.currentTimeMillis() + 3600000L) }

    fun getAppChannel(): String? = MmkvManager.getInstance().getMmkv(settingsStoreName)?.decodeString(appChannelKey, null)

    /**
     * The saved text is the same CodeFormatter output that isNewDay looks for, so calling this
     * makes isNewDay return false until that output changes.
     */
    fun saveLastActiveDay() {
        val mmkv = MmkvManager.getInstance().getMmkv(settingsStoreName) ?: return
        mmkv.encode(lastActiveDayKey, CodeFormatter.format(AppHelper.getApplication()))
    }

    fun getNickname(): String? = MmkvManager.getInstance().getMmkv(settingsStoreName)?.decodeString(nicknameKey, null)

    fun getDisplayName(): String? = MmkvManager.getInstance().getMmkv(settingsStoreName)?.decodeString(displayNameKey, null)

    /**
     * Written to the user store; until then getFirstLaunchTime keeps returning the current time.
     */
    fun setFirstLaunchTime(value: Long) {
        val mmkv = MmkvManager.getInstance().getMmkv(userStoreName) ?: return
        mmkv.encode(firstLaunchTimeKey, value)
    }

    fun setCountryCode(value: String) {
        val mmkv = MmkvManager.getInstance().getMmkv(settingsStoreName) ?: return
        mmkv.encode(countryCodeKey, value)
    }

    /**
     * A value of 0 here is treated as unset by getExpireTime, which then replaces it.
     */
    fun setExpireTime(value: Long) {
        MmkvManager.getInstance().getMmkv(userStoreName)?.encode(expireTimeKey, value)
    }

    fun getAvatarUrl(): String? = MmkvManager.getInstance().getMmkv(settingsStoreName)?.decodeString(avatarUrlKey, null)

    fun setNickname(value: String) {
        val mmkv = MmkvManager.getInstance().getMmkv(settingsStoreName) ?: return
        mmkv.encode(nicknameKey, value)
    }

    fun setDeviceToken(value: String) {
        val mmkv = MmkvManager.getInstance().getMmkv(settingsStoreName) ?: return
        mmkv.encode(deviceTokenKey, value)
    }

    fun setDisplayName(value: String) {
        MmkvManager.getInstance().getMmkv(settingsStoreName)?.encode(displayNameKey, value)
    }

    fun setAuthSecret(value: String) {
        val mmkv = MmkvManager.getInstance().getMmkv(settingsStoreName) ?: return
        mmkv.encode(authSecretKey, value)
    }

    fun setNotificationEnabled(value: Boolean) {
        val mmkv = MmkvManager.getInstance().getMmkv(settingsStoreName) ?: return
        mmkv.encode(notificationEnabledKey, value)
    }

    fun setSessionToken(value: String) {
        val mmkv = MmkvManager.getInstance().getMmkv(settingsStoreName) ?: return
        mmkv.encode(sessionTokenKey, value)
    }

    fun setRegion(value: String) {
        val mmkv = MmkvManager.getInstance().getMmkv(settingsStoreName) ?: return
        mmkv.encode(regionKey, value)
    }

    /**
     * Saves today's date in YYYY_MM_DD style; isMarkedToday compares against a string made with
     * the same style.
     */
    fun markToday() {
        val mmkv = MmkvManager.getInstance().getMmkv(userStoreName) ?: return
        mmkv.encode(markedDateKey, DateUtils2.formatDateByStyle(Date(), DateStyle.YYYY_MM_DD))
    }

    fun getAuthSecret(): String? = MmkvManager.getInstance().getMmkv(settingsStoreName)?.decodeString(authSecretKey, null)

    fun getRegion(): String? = MmkvManager.getInstance().getMmkv(settingsStoreName)?.decodeString(regionKey, null)

    /**
     * Never returns null: a missing store, no saved value or unparsable JSON all give an empty
     * list.
     */
    fun getHistoryList(): List<String> {
        val mmkv = MmkvManager.getInstance().getMmkv(userStoreName) ?: return emptyList()
        val value = mmkv.decodeString(historyListKey, "") ?: ""
        return try {
            if (!TextUtils.isEmpty(value)) JSON.parseArray(value, String::class.java) else emptyList()
        } catch (e: Exception) { emptyList() }
    }

    fun setAppChannel(value: String) {
        val mmkv = MmkvManager.getInstance().getMmkv(settingsStoreName) ?: return
        mmkv.encode(appChannelKey, value)
    }

    /**
     * Defaults to true when the key was never written; returns null only when the settings store
     * is unavailable.
     */
    fun isNotificationEnabled(): Boolean? = MmkvManager.getInstance().getMmkv(settingsStoreName)?.decodeBool(notificationEnabledKey, true)

    fun setLoginChannel(value: String) {
        MmkvManager.getInstance().getMmkv(settingsStoreName)?.encode(loginChannelKey, value)
    }

    fun getLoginMethod(): String? = MmkvManager.getInstance().getMmkv(settingsStoreName)?.decodeString(loginMethodKey, null)

    fun setAccountId(value: String) {
        MmkvManager.getInstance().getMmkv(settingsStoreName)?.encode(accountIdKey, value)
    }

    /**
     * A missing store counts as a new day. Otherwise the check is a case-sensitive containment
     * test of today's formatted value within the saved last-active text, not an equality test.
     */
    fun isNewDay(): Boolean {
        val mmkv = MmkvManager.getInstance().getMmkv(settingsStoreName) ?: return true
        val today = CodeFormatter.format(AppHelper.getApplication())
        return !mmkv.decodeString(lastActiveDayKey, "")!!.contains(today, ignoreCase = false)
    }

    fun getLoginChannel(): String? = MmkvManager.getInstance().getMmkv(settingsStoreName)?.decodeString(loginChannelKey, null)

    fun getCountryCode(): String? = MmkvManager.getInstance().getMmkv(settingsStoreName)?.decodeString(countryCodeKey, null)

    /**
     * A stored 0 counts as unset, so it persists a fresh expiry through refreshExpireTime and
     * returns now plus one hour. If the store is missing, the write is skipped but the one-hour
     * value is still returned.
     */
    fun getExpireTime(): Long {
        val value = MmkvManager.getInstance().getMmkv(userStoreName)?.decodeLong(expireTimeKey, 0L) ?: 0L
        return if (value == 0L) {
            refreshExpireTime()
            System.currentTimeMillis() + 3600000L
        } else value
    }

    fun setAvatarUrl(value: String) {
        val mmkv = MmkvManager.getInstance().getMmkv(settingsStoreName) ?: return
        mmkv.encode(avatarUrlKey, value)
    }

    /** 是否已领取提现引导（本次运行内） */
    private var withdrawGuideGot = false

    /**
     * Reads only the in-memory field, which is not persisted and starts as false in each process.
     */
    fun isGetWithdrawGuide(): Boolean = withdrawGuideGot

    /**
     * False when nothing was marked or the store is missing, since null never equals the formatted
     * date.
     */
    fun isMarkedToday(): Boolean {
        val todayStr = DateUtils2.formatDateByStyle(Date(), DateStyle.YYYY_MM_DD)
        return todayStr == getMarkedDate()
    }

    /**
     * Same fallback rules as getUsageState but for the separate usage-record key and type.
     */
    fun getUsageRecord(): UsageRecord? {
        val mmkv = MmkvManager.getInstance().getMmkv(userStoreName) ?: return null
        return try {
            val json = mmkv.decodeString(usageRecordKey, "") ?: ""
            if (!TextUtils.isEmpty(json)) JSON.parseObject(json, UsageRecord::class.java) else null
        } catch (e: Exception) { null }
    }

    private fun saveUsageRecord(record: UsageRecord) {
        val mmkv = MmkvManager.getInstance().getMmkv(userStoreName) ?: return
        mmkv.encode(usageRecordKey, JSON.toJSONString(record))
    }

    /**
     * Read-modify-write of the saved record. Example: todayCount 4, totalCount 10 and lastTime
     * yesterday become todayCount 1 and totalCount 11, with lastTime set to now.
     */
    fun incrementUsageRecord() {
        val record = getUsageRecord() ?: UsageRecord()
        val todayCount = record.todayCount
        val totalCount = record.totalCount
        if (DateUtils.isToday(record.lastTime)) {
            record.todayCount = todayCount + 1
        } else {
            record.todayCount = 1
        }
        record.totalCount = totalCount + 1
        record.lastTime = System.currentTimeMillis()
        saveUsageRecord(record)
    }

    /**
     * Hides a stale day's count: a state with todayCount 5 and lastTime yesterday reports 0 until
     * incrementUsageState runs today.
     */
    fun getUsageCount(): Int = getUsageState()?.takeIf { DateUtils.isToday(it.lastTime) }?.todayCount ?: 0

    /**
     * Same daily rollover as incrementUsageRecord, applied to the UsageState key, so the two
     * tallies advance independently.
     */
    fun incrementUsageState() {
        val state = getUsageState() ?: UsageState()
        val todayCount = state.todayCount
        val totalCount = state.totalCount
        if (DateUtils.isToday(state.lastTime)) {
            state.todayCount = todayCount + 1
        } else {
            state.todayCount = 1
        }
        state.totalCount = totalCount + 1
        state.lastTime = System.currentTimeMillis()
        saveUsageState(state)
    }

    /**
     * Returns 0 for a name never incremented or when the user store is unavailable.
     */
    fun getCounter(name: String): Long = MmkvManager.getInstance().getMmkv(userStoreName)?.decodeLong(counterKeyPrefix + name, 0L) ?: 0L

    /**
     * Reads through getCounter and writes back one more, so a first call stores 1; these counters
     * never reset by day.
     */
    fun incrementCounter(name: String) {
        val mmkv = MmkvManager.getInstance().getMmkv(userStoreName) ?: return
        val current = getCounter(name)
        mmkv.encode(counterKeyPrefix + name, current + 1L)
    }

    /**
     * Replaces the whole saved list with its JSON array; getHistoryList parses it back.
     */
    fun setHistoryList(list: List<String>) {
        MmkvManager.getInstance().getMmkv(userStoreName)?.encode(historyListKey, JSON.toJSONString(list))
    }

    /**
     * Falls back to the current time both when the store is missing and when setFirstLaunchTime
     * has not run.
     */
    fun getFirstLaunchTime(): Long {
        val mmkv = MmkvManager.getInstance().getMmkv(userStoreName) ?: return System.currentTimeMillis()
        return mmkv.decodeLong(firstLaunchTimeKey, System.currentTimeMillis())
    }

    /**
     * Key is the drama id as text and the value is current, a comma, then value. For example, id
     * 42, current 3 and value 1500 store "3,1500" under "42". Nothing is written when drama or its
     * gzdpDrama is null.
     */
    fun setStoredValue(drama: DramaItem?, value: Long) {
        val mmkv = MmkvManager.getInstance().getMmkv(flowStoreName) ?: return
        val gzdp = drama?.gzdpDrama ?: return
        mmkv.encode(gzdp.id.toString(), gzdp.current.toString() + "," + value)
    }

    fun setLoginMethod(value: String) {
        MmkvManager.getInstance().getMmkv(settingsStoreName)?.encode(loginMethodKey, value)
    }

    /**
     * Returns the date string saved by markToday, or null when nothing was marked or the store is
     * missing.
     */
    fun getMarkedDate(): String? = MmkvManager.getInstance().getMmkv(userStoreName)?.decodeString(markedDateKey, null)
}
