/*
 * Stand-in for the Baidu content SDK's content feed manager (the SDK can't be had): it serves the channels and a
 * page of a channel's items from cpu-content.json beside it, answering on the main thread, with no network.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NativeCPUManager {

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String message, int code);
    }

    private static final int PAGE_SIZE = 10;
    private static JSONArray channels;

    private final CPUAdListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The real Baidu SDK identifies the app to its content service by the appsid; this stub
     * ignores both the context and the appsid.
     */
    public NativeCPUManager(Context context, String appsid, CPUAdListener listener) {
        this.listener = listener;
    }

    /** The channels the feed serves: id to name, in the file's order. */
    public static Map<Integer, String> getChannelList() {
        Map<Integer, String> list = new LinkedHashMap<>();
        JSONArray all = channels();
        for (int i = 0; i < all.length(); i++) {
            JSONObject channel = all.optJSONObject(i);
            list.put(channel.optInt("id"), channel.optString("name"));
        }
        return list;
    }

    /** Loads page pageIndex (from 1) of the channel's items; an unknown channel or page is an error. */
    public void loadAd(int pageIndex, int channelId, boolean isRefresh) {
        JSONArray items = null;
        JSONArray all = channels();
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optInt("id") == channelId) {
                items = all.optJSONObject(i).optJSONArray("items");
            }
        }
        if (items == null || pageIndex < 1) {
            mainHandler.post(() -> listener.onAdError("no such channel or page", 1));
            return;
        }
        List<IBasicCPUData> page = new ArrayList<>();
        for (int i = (pageIndex - 1) * PAGE_SIZE; i < Math.min(pageIndex * PAGE_SIZE, items.length()); i++) {
            page.add(new Item(items.optJSONObject(i)));
        }
        mainHandler.post(() -> listener.onAdLoaded(page));
    }

    /**
     * The file is read once and shared by every manager, where the real SDK asks its server for
     * content. A missing or malformed file leaves the list empty, so getChannelList gives an empty
     * map and each loadAd ends in onAdError.
     */
    private static synchronized JSONArray channels() {
        if (channels == null) {
            channels = new JSONArray();
            try (InputStream in = NativeCPUManager.class.getResourceAsStream("cpu-content.json")) {
                if (in != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    channels = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).getJSONArray("channels");
                }
            } catch (IOException | JSONException e) {
                channels = new JSONArray();
            }
        }
        return channels;
    }

    private static List<String> strings(JSONArray array) {
        if (array == null) {
            return Collections.emptyList();
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** An item of the file; its page opens in the browser. */
    private static final class Item implements IBasicCPUData {
        private final JSONObject json;

        Item(JSONObject json) {
            this.json = json;
        }

        @Override public String getType() { return json.optString("type"); }
        @Override public String getTitle() { return json.optString("title"); }
        @Override public String getDesc() { return json.optString("desc"); }
        @Override public String getAuthor() { return json.optString("author"); }
        @Override public String getSource() { return json.optString("source"); }
        @Override public String getLabel() { return json.optString("label"); }
        @Override public String getIconUrl() { return json.optString("iconUrl"); }
        @Override public List<String> getImageUrls() { return strings(json.optJSONArray("imageUrls")); }
        @Override public List<String> getSmallImageUrls() { return strings(json.optJSONArray("smallImageUrls")); }
        @Override public String getVUrl() { return json.optString("vUrl"); }
        @Override public int getDuration() { return json.optInt("duration"); }
        @Override public int getPlayCounts() { return json.optInt("playCounts"); }
        @Override public int getCommentCounts() { return json.optInt("commentCounts"); }
        @Override public String getUpdateTime() { return json.optString("updateTime"); }
        @Override public long getPublishTime() { return json.optLong("publishTime"); }
        @Override public String getContentClickUrl() { return json.optString("contentClickUrl"); }
        @Override public boolean isAd() { return json.optBoolean("ad"); }
        @Override public String getAppPackageName() { return json.optString("appPackageName"); }
        @Override public String getAppPublisher() { return json.optString("appPublisher"); }
        @Override public String getAppVersion() { return json.optString("appVersion"); }
        @Override public String getAppPermissionUrl() { return json.optString("appPermissionUrl"); }
        @Override public String getAppPrivacyUrl() { return json.optString("appPrivacyUrl"); }

        @Override
        public void handleClick(View view) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getContentClickUrl()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        }

        @Override
        public void onImpression(View view) {
            // the SDK reports a showing to its server; there is none here
        }
    }
}
