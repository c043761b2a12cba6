/*
 * Assembles a JSON record of app and device attributes, signed with a lowercase hex digest, and
 * builds the keyed strings that go with it. The device-info entry points all reach
 * buildDeviceInfo, which either fills a fresh JSONObject on each call or, after
 * setCacheEnabled(true), hands off to buildCachedDeviceInfo. That cached path keeps the record in
 * static fields and refreshes only the entries that change between calls. Both paths read
 * identifiers through getIdentifier and getOaid. In debug builds these prefer an override from
 * PropertyStorage; otherwise they return a value only while AppStateManager's flag is set. The
 * remaining helpers join the channel or region id from getChannelId with a token, decoded
 * separators and the current time into single strings.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.syh.bean.MdidInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/* 负责收集和汇总应用配置与设备信息的帮助类 */
public class DeviceInfoCollector {

  /**
   * Built once with the fields that stay fixed, then changed by each cached call. It is only
   * touched inside the synchronized buildCachedDeviceInfo and is never reset once created.
   */
  private static JSONObject cachedDeviceInfo;
  /**
   * Selects the cached path in buildDeviceInfo. It is false by default, so every call builds a new
   * object until setCacheEnabled(true) is called.
   */
  private static boolean cacheEnabled;
  /**
   * Encoded identifier reused by the cached path. It is filled only while empty, so a changed raw
   * identifier is not picked up until clearCachedIdentifier resets it.
   */
  private static String cachedIdentifier;

  private static StringBuilder scratchBuilder;

  /**
   * Leaves out the forced identifier entry but still stores the encoded identifier and signs with
   * it, because getDeviceInfo passes fillIdentifiers as true.
   */
  public static JSONObject getBasicDeviceInfo(Context context) {
    return getDeviceInfo(context, false);
  }

  /**
   * Nests the record under one decoded key, with identifiers filled and without the forced
   * identifier entry.
   */
  public static JSONObject getDeviceInfoWrapped(Context context) {
    return buildDeviceInfoWrapper(context, true);
  }

  // 出错时返回原始内容
  public static PayloadObject buildWrappedPayload(PayloadObject content, boolean disableKey) {
    PayloadObject payload = new PayloadObject();
    try {
      // The first int is always 0. The second is 1 unless disableKey is set: for example,
      // disableKey false gives 0 then 1, and true gives 0 then 0, ahead of the nested content.
      payload.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
      payload.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), disableKey ? 0 : 1);
      payload.putObject(StringDecoder.decode(new byte[]{}, new byte[]{}), content);
      return payload;
    } catch (Exception e) {
      e.printStackTrace();
      return content;
    }
  }

  // 出错时返回原始内容
  public static JSONObject wrapJsonPayload(JSONObject content, boolean disableKey) {
    JSONObject payload = new JSONObject();
    try {
      // Same three fields as buildWrappedPayload, built on a plain JSONObject. Because any failure
      // hands back content unwrapped, callers cannot count on the outer fields being present.
      payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
      payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), disableKey ? 0 : 1);
      payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), content);
      return payload;
    } catch (Exception e) {
      e.printStackTrace();
      return content;
    }
  }

  /**
   * Not synchronized. The change takes effect on the next buildDeviceInfo call and does not clear
   * an existing cache.
   */
  public static void setCacheEnabled(boolean enabled) {
    cacheEnabled = enabled;
  }

  public static JSONObject getDeviceInfo(Context context, boolean forceBase64Id) {
    return buildDeviceInfo(context, forceBase64Id, true);
  }

  /**
   * forceBase64Id adds one extra identifier entry, but only together with fillIdentifiers.
   * fillIdentifiers also decides whether the encoded identifier is stored and whether the
   * identifier takes part in the signed text.
   */
  public static JSONObject buildDeviceInfo(Context context, boolean forceBase64Id, boolean fillIdentifiers) {
    if (cacheEnabled) {
      return buildCachedDeviceInfo(context, forceBase64Id, fillIdentifiers);
    }

    long startTime = SystemClock.elapsedRealtime();
    JSONObject deviceInfo = new JSONObject();

    // A null context yields an empty object rather than an exception.
    if (context != null) {
      // Only JSONException is caught here, so such a failure returns the entries put so far as a
      // partial record.
      try {
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getVersionCode());
        if (forceBase64Id && fillIdentifiers) {
          deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getIdentifier(context));
        }
        if (fillIdentifiers) {
          try {
            // If the id provider throws while encoding, the raw identifier is stored under the
            // same key instead.
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
              ComponentManager.Companion.get().getDeviceIdProvider().encodeId(getIdentifier(context)));
          } catch (Exception ex) {
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getIdentifier(context));
          }
        }

        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils2.getVersionCode(context, context.getPackageName()));
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils2.getVersionName(context, context.getPackageName()));
        // The channel is read here and again further down under a second key.
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ApkChannelReader.getChannel(context));
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ComponentManager.Companion.get().getAppInfo().getProductId());
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.SDK_INT);
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.RELEASE);
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkConfig.configKeyA);
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getTimeZoneName());
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getTimeZoneId());
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getScreenResolution(context));
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getAppIdentifier());
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getNetworkType(context));
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ApkChannelReader.getChannel(context));

        // OAID and CDID entries are added only when the provider reports them. The OAID goes
        // through getOaid, so the debug override and AppStateManager's flag still apply, and an
        // empty string can be stored even when the provider has a value.
        MdidInfoBean mdidInfo = ComponentManager.Companion.get().getDeviceIdProvider().getMdidInfo();
        if (mdidInfo != null) {
          if (mdidInfo.getOaid() != null) {
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getOaid(context));
          }
          if (mdidInfo.getCdid() != null) {
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mdidInfo.getCdid());
          }
        }

        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DisplayHelper.getInstance().getDisplayInfo(AppHelper.getApplication().getResources()));
        // A single timestamp serves both the stored time entry and the signed text, so the two
        // always agree.
        long now = System.currentTimeMillis();
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), now);

        // 拼接签名原文并计算 MD5
        StringBuilder keyBuilder = new StringBuilder();
        // Signed text: decoded prefix, configKeyA, decoded separator, identifier (only with
        // fillIdentifiers), decoded separator, now, then two decoded segments. Without identifiers
        // only the identifier slot is skipped; the separators stay.
        keyBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
          .append(SdkConfig.configKeyA)
          .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (fillIdentifiers) {
          keyBuilder.append(getIdentifier(context));
        }
        keyBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
          .append(now)
          .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
          .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String rawKey = keyBuilder.toString();
        // Lowercased so the stored hex value does not depend on the letter case HashUtil returns.
        String encodeKey = HashUtil.digestHex(rawKey).toLowerCase();
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), encodeKey);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    // 耗时统计，结果未使用
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    String costText = StringDecoder.decode(new byte[]{}, new byte[]{}) + (SystemClock.elapsedRealtime() - startTime);

    // A new object on every call, not shared with other callers.
    return deviceInfo;
  }

  /**
   * The class-level lock keeps concurrent callers from interleaving edits to the shared cache.
   * Fixed entries are put only when the cache is null. If that first fill throws JSONException
   * part way, the partial object stays, because the null check no longer passes. Entries that
   * change per call are removed and re-put each time.
   */
  public static synchronized JSONObject buildCachedDeviceInfo(Context context, boolean forceBase64Id, boolean fillIdentifiers) {
    long startTime = SystemClock.elapsedRealtime();
    // With a null context nothing is refreshed, and a copy of whatever is already cached, or an
    // empty object, is returned.
    if (context != null) {
      try {
        if (cachedDeviceInfo == null) {
          cachedDeviceInfo = new JSONObject();
          cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getVersionCode());
          cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
          cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils2.getVersionCode(context, context.getPackageName()));
          cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils2.getVersionName(context, context.getPackageName()));
          cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ApkChannelReader.getChannel(context));
          cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.SDK_INT);
          cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.RELEASE);
          cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
          cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
          cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
          cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
          cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
          cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkConfig.configKeyA);
          cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getTimeZoneName());
          cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getTimeZoneId());
          cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getScreenResolution(context));
          cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
        }

        // Removed first so that a call without forceBase64Id or fillIdentifiers drops an entry a
        // previous call may have added.
        cachedDeviceInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (forceBase64Id && fillIdentifiers) {
          cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getIdentifier(context));
        }

        // Cleared before refilling so that, with fillIdentifiers false, the encoded identifier
        // from an earlier call does not linger.
        cachedDeviceInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (fillIdentifiers) {
          String identifier = getIdentifier(context);
          // Encoding happens once. For example, the first call with identifier "abc" stores
          // encodeId("abc"), and later calls reuse it even if getIdentifier returns something
          // else, until clearCachedIdentifier empties the field.
          if (TextUtils.isEmpty(cachedIdentifier) && !TextUtils.isEmpty(identifier)) {
            cachedIdentifier = ComponentManager.Companion.get().getDeviceIdProvider().encodeId(identifier);
          }
          try {
            // When nothing has been encoded yet the field holds null, and JSONObject.put with a
            // null value removes the key rather than storing it.
            cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cachedIdentifier);
          } catch (Exception ex) {
            cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), identifier);
          }
        }

        // Product and app ids are written only while missing or empty. Once a non-empty value is
        // cached, later changes in AppInfo are not reflected.
        if (TextUtils.isEmpty(cachedDeviceInfo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))) {
          cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ComponentManager.Companion.get().getAppInfo().getProductId());
        }
        if (TextUtils.isEmpty(cachedDeviceInfo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))) {
          cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getAppIdentifier());
        }
        // Network type, channel, display info and time can change between calls, so each is
        // removed and re-put instead of being kept from the first fill.
        cachedDeviceInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
        cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getNetworkType(context));
        cachedDeviceInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
        cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ApkChannelReader.getChannel(context));

        // Unlike the entries above, OAID and CDID are not removed first. A value stored by an
        // earlier call therefore stays when the provider later reports null.
        MdidInfoBean mdidInfo = ComponentManager.Companion.get().getDeviceIdProvider().getMdidInfo();
        if (mdidInfo != null) {
          if (mdidInfo.getOaid() != null) {
            cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getOaid(context));
          }
          if (mdidInfo.getCdid() != null) {
            cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mdidInfo.getCdid());
          }
        }

        cachedDeviceInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
        cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
          DisplayHelper.getInstance().getDisplayInfo(AppHelper.getApplication().getResources()));
        long now = System.currentTimeMillis();
        cachedDeviceInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
        cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), now);

        // 拼接签名原文并计算 MD5
        StringBuilder keyBuilder = new StringBuilder(
          StringDecoder.decode(new byte[]{}, new byte[]{})
            + SdkConfig.configKeyA + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Signed text: decoded prefix, configKeyA, decoded separator, optional identifier, decoded
        // separator, now, and one trailing decoded segment. It is hashed and lowercased the same
        // way as the uncached path.
        if (fillIdentifiers) {
          keyBuilder.append(getIdentifier(context));
        }
        keyBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
          .append(now)
          .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String keyText = keyBuilder.toString();
        String signText = HashUtil.digestHex(keyText).toLowerCase();
        cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), signText);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    long endTime = SystemClock.elapsedRealtime();
    // 返回缓存的副本，复制失败时直接返回缓存
    JSONObject result;
    try {
      // Copied by serializing and reparsing the cache, so callers can change the result without
      // touching shared state. If reparsing throws, the shared cache object itself is returned.
      result = cachedDeviceInfo == null ? new JSONObject() : new JSONObject(cachedDeviceInfo.toString());
    } catch (JSONException e) {
      return cachedDeviceInfo;
    }
    StringDecoder.decode(new byte[]{}, new byte[]{});
    StringDecoder.decode(new byte[]{}, new byte[]{});
    String costText = StringDecoder.decode(new byte[]{}, new byte[]{}) + (endTime - startTime);

    return result;
  }

  /**
   * Set to an empty string rather than null, so the next cached call with a non-empty identifier
   * encodes it again.
   */
  public static void clearCachedIdentifier() {
    cachedIdentifier = "";
  }

  /**
   * Order is channel, uuid, then keyCode, followed by a digit that is 0 in debug and 1 otherwise,
   * a literal 0, and the time in ms, each behind a decoded separator. For example, channel c, uuid
   * u, keyCode k and debug false give "cuk" + sep + "1" + sep + "0" + sep + millis.
   */
  public static String buildKeyString(String channel, String keyCode, String uuid, boolean debug) {
    return channel + uuid + keyCode + StringDecoder.decode(new byte[]{}, new byte[]{})
      + (debug ? 0 : 1)
      + StringDecoder.decode(new byte[]{}, new byte[]{})
      + "0"
      + StringDecoder.decode(new byte[]{}, new byte[]{})
      + System.currentTimeMillis();
  }

  /**
   * The channel comes from getChannelId using DebugConfig's current flag. It is followed by uuid,
   * two decoded segments, randType, two more decoded segments, and the time in ms.
   */
  public static String buildSignatureString(int randType, String uuid) {
    return getChannelId(DebugConfig.isEnabled()) + uuid + StringDecoder.decode(new byte[]{}, new byte[]{})
      + StringDecoder.decode(new byte[]{}, new byte[]{}) + randType
      + StringDecoder.decode(new byte[]{}, new byte[]{})
      + StringDecoder.decode(new byte[]{}, new byte[]{})
      + System.currentTimeMillis();
  }

  public static String getAppIdentifier() {
    // Read from AppInfo on each call; nothing is kept here.
    return ComponentManager.Companion.get().getAppInfo().getAppId();
  }

  public static String appendTimestamp(String value) {
    // A decoded separator and the current time are appended only when value lacks a decoded marker
    // string. Null passes through unchanged.
    if (value != null && !value.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
      value = value + StringDecoder.decode(new byte[]{}, new byte[]{})
        + System.currentTimeMillis();
    }
    return value;
  }

  /**
   * Only in debug builds is the stored setting consulted. If it equals one decoded constant, it is
   * replaced by a second decoded constant, which is returned if non-empty. Release builds, or an
   * empty result, give configKeyB.
   */
  public static String getChannelOrDefault(boolean debug) {
    if (debug) {
      String storedChannel = SettingsStore.getInstance().getStoredString();
      if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(storedChannel)) {
        storedChannel = StringDecoder.decode(new byte[]{}, new byte[]{});
      }
      if (!storedChannel.isEmpty()) {
        return storedChannel;
      }
    }
    return SdkConfig.configKeyB;
  }

  public static String buildSignedKey(String token, String randTime, boolean debug) {
    // token goes in as keyCode and randTime as uuid, so the result reads channel + randTime +
    // token + buildKeyString's tail.
    return buildKeyString(getChannelId(debug), token, randTime, debug);
  }

  public static boolean isRegionCodeMatchA() {
    // Compares the effective channel id with a decoded constant. In debug builds the stored
    // setting decides, so the answer can differ between debug and release.
    return getChannelId(DebugConfig.isEnabled())
      .equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
  }

  public static boolean isRegionCodeMatchB() {
    // Same comparison against another decoded constant.
    return getChannelId(DebugConfig.isEnabled())
      .equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
  }

  public static boolean isRegionCodeMatchC() {
    // Same comparison against another decoded constant.
    return getChannelId(DebugConfig.isEnabled())
      .equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
  }

  public static String buildTokenString(int randType, String token, String prefix, boolean debug) {
    // Layout: prefix, token, two decoded segments, randType, separator, digit (0 in debug, 1
    // otherwise), separator, literal 0, separator, time in ms. For example, prefix p, token t,
    // randType 2 and debug true give "pt" + segments + "2" + sep + "0" + sep + "0" + sep + millis.
    return prefix + token + StringDecoder.decode(new byte[]{}, new byte[]{})
      + StringDecoder.decode(new byte[]{}, new byte[]{}) + randType
      + StringDecoder.decode(new byte[]{}, new byte[]{})
      + (debug ? 0 : 1)
      + StringDecoder.decode(new byte[]{}, new byte[]{})
      + "0"
      + StringDecoder.decode(new byte[]{}, new byte[]{})
      + System.currentTimeMillis();
  }

  public static String buildTokenWithPrefix(int randType, String token, boolean debug) {
    // getRegionSuffix's value goes in front of the token, as the prefix argument.
    return buildTokenString(randType, token, getRegionSuffix(debug), debug);
  }

  public static String getRegionSuffix(boolean debug) {
    // In debug builds the stored setting is tested for three decoded substrings in order, and the
    // constant paired with the first match is returned. Release builds, an empty setting, or no
    // match all give configKeyC.
    if (debug) {
      String storedChannel = SettingsStore.getInstance().getStoredString();
      if (!storedChannel.isEmpty()) {
        if (storedChannel.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
          return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (storedChannel.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
          return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (storedChannel.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
          return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
          return SdkConfig.configKeyC;
        }
      }
    }
    return SdkConfig.configKeyC;
  }

  public static String buildTokenWithSuffix(int randType, String token, boolean debug) {
    // getLabel ignores debug, so the prefix is the same in every build; debug still sets the flag
    // digit.
    return buildTokenString(randType, token, getLabel(debug), debug);
  }

  public static String getLabel(boolean debug) {
    return StringDecoder.decode(new byte[]{}, new byte[]{});
  }

  public static String buildTokenWithRegion(int randType, String token, boolean debug) {
    return buildTokenString(randType, token, getChannelId(debug), debug);
  }

  public static String prependRegion(String keyCode, boolean debug) {
    // Plain concatenation with no separator: channel c and keyCode k give "ck".
    return getChannelId(debug) + keyCode;
  }

  /** The server address of the environment (debug or release) that web pages and routes go under. */
  public static String getEnvironmentPrefix(boolean debug) {
    return getChannelId(debug);
  }

  public static String getChannelId(boolean debug) {
    // In debug builds a non-empty stored setting wins, otherwise a decoded constant is used.
    // Unlike getChannelOrDefault, the debug fallback is not configKeyB. Release builds always use
    // configKeyB.
    if (debug) {
      String storedChannel = SettingsStore.getInstance().getStoredString();
      if (!storedChannel.isEmpty()) {
        return storedChannel;
      } else {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
      }
    }
    return SdkConfig.configKeyB;
  }

  public static String getOaid(Context context) {
    // A non-empty debug override from PropertyStorage takes precedence over the provider.
    if (DebugConfig.isEnabled()) {
      String overrideId = PropertyStorage.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
      if (!TextUtils.isEmpty(overrideId)) {
        return overrideId;
      }
    }
    // Without the flag this returns an empty string. With it, MDID info is read directly, which is
    // why the builders check that info for null before calling here.
    if (AppStateManager.getInstance().getPreferenceFlagFalse()) {
      return ComponentManager.Companion.get().getDeviceIdProvider().getMdidInfo().getOaid();
    }
    return "";
  }

  public static int getVersionCode() {
    // Release builds report the compiled SdkConfig value; debug builds use a number kept by
    // AppStateManager.
    if (DebugConfig.isEnabled() == false) {
      return SdkConfig.versionCode;
    } else {
      return AppStateManager.getInstance().getConfigNumber();
    }
  }

  public static String getIdentifier(Context context) {
    // Same order as getOaid: debug override first, then the component id only while
    // AppStateManager's flag is set, else an empty string. The cached path tests this value with
    // TextUtils.isEmpty.
    if (DebugConfig.isEnabled()) {
      String mockKey = StringDecoder.decode(new byte[]{}, new byte[]{});
      String identifier = PropertyStorage.getInstance().getString(mockKey, null);
      if (!TextUtils.isEmpty(identifier)) {
        return identifier;
      }
    }
    if (AppStateManager.getInstance().getPreferenceFlagFalse()) {
      return DeviceInfo.getComponentId(context);
    }
    return "";
  }

  public static String getPackageName(Context context) {
    return context.getPackageName();
  }

  /** The signed-in user's id as the session keeps it; empty when nobody is signed in. */
  public static String getUserId(Context context) {
    String userId = ComponentManager.Companion.getUserId();
    return userId == null ? "" : userId;
  }

  public static JSONObject buildDeviceInfoWrapper(Context context, boolean random) {
    JSONObject result = new JSONObject();
    try {
      // random is passed through as fillIdentifiers, with forceBase64Id false. A JSONException
      // leaves the wrapper empty instead of failing.
      result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), buildDeviceInfo(context, false, random));
    } catch (JSONException ex) {
      ex.printStackTrace();
    }
    return result;
  }
}
