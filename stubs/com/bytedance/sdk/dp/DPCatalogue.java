/*
 * Part of the Pangle content SDK stand-in (com.bytedance.sdk.dp): reads catalogue.json beside it, the
 * dramas, news items and short videos the widgets serve. Covers are left empty: nothing is drawn or fetched.
 */
package com.bytedance.sdk.dp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class DPCatalogue {

    final List<DPDrama> dramas = new ArrayList<>();
    final List<String[]> news = new ArrayList<>();
    final List<String> videos = new ArrayList<>();

    static DPCatalogue load() {
        DPCatalogue catalogue = new DPCatalogue();
        try (InputStream in = DPCatalogue.class.getResourceAsStream("catalogue.json")) {
            if (in == null) {
                return catalogue;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            JSONObject root = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            JSONArray dramas = root.optJSONArray("dramas");
            for (int i = 0; dramas != null && i < dramas.length(); i++) {
                JSONObject item = dramas.getJSONObject(i);
                DPDrama drama = new DPDrama();
                drama.id = item.getLong("id");
                drama.title = item.optString("title");
                drama.coverImage = "";
                drama.status = item.optInt("status");
                drama.total = item.optInt("total");
                drama.index = 1;
                drama.type = item.optString("type");
                drama.desc = item.optString("desc");
                drama.scriptName = item.optString("scriptName");
                drama.scriptAuthor = item.optString("scriptAuthor");
                catalogue.dramas.add(drama);
            }
            JSONArray news = root.optJSONArray("news");
            for (int i = 0; news != null && i < news.length(); i++) {
                JSONObject item = news.getJSONObject(i);
                catalogue.news.add(new String[]{item.optString("title"), item.optString("category")});
            }
            JSONArray videos = root.optJSONArray("videos");
            for (int i = 0; videos != null && i < videos.length(); i++) {
                catalogue.videos.add(videos.getJSONObject(i).optString("title"));
            }
        } catch (IOException | org.json.JSONException e) {
            catalogue.dramas.clear();
            catalogue.news.clear();
            catalogue.videos.clear();
        }
        return catalogue;
    }

    /** A copy, so that what the app changes on a record stays with the app. */
    static DPDrama copy(DPDrama drama) {
        DPDrama copy = new DPDrama();
        copy.id = drama.id;
        copy.title = drama.title;
        copy.coverImage = drama.coverImage;
        copy.status = drama.status;
        copy.total = drama.total;
        copy.index = drama.index;
        copy.type = drama.type;
        copy.desc = drama.desc;
        copy.scriptName = drama.scriptName;
        copy.scriptAuthor = drama.scriptAuthor;
        return copy;
    }

    DPDrama find(long id) {
        for (DPDrama drama : dramas) {
            if (drama.id == id) {
                return drama;
            }
        }
        return null;
    }

    List<String[]> newsOf(String category) {
        if (category == null || category.isEmpty()) {
            return Collections.unmodifiableList(news);
        }
        List<String[]> items = new ArrayList<>();
        for (String[] item : news) {
            if (category.equals(item[1])) {
                items.add(item);
            }
        }
        return items;
    }
}
