/*
 * Builds the custom notification view for a drama. The constructor wires the close button to a
 * broadcast, and fetchAndUpdate picks a drama item and fills the title, subtitle and a rounded
 * cover into the view. The item comes from DataCenter in this order: cached info, then the
 * selected drama, then the first entry of the history list, which is requested asynchronously.
 * updateViews stores title, subTitle and clickAction on the base class so the click activity can
 * report them later, and it reports progress through the caller's ResultCallback3.
 */
package com.syvetor.drama.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.RomUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syvetor.drama.R;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.List;

import unnamed.AnalyticsEventTracker;
import unnamed.AppHelper;
import unnamed.DimenUtils;
import unnamed.DramaInfo;
import unnamed.DramaItem;
import unnamed.KsDrama;
import unnamed.ResultCallback3;
import unnamed.RoundedCornersTransformation;
import unnamed.StringDecoder;
import kotlin.Unit;

public class DramaNotificationRemoteViews extends IDramaNotificationRemoteViews {
    private final Context context;
    private final int cornerRadius = DimenUtils.getPixelSize(R.dimen.gz_dp_5);
    private final int coverWidth = DimenUtils.getPixelSize(R.dimen.gz_dp_55);
    private final int coverHeight = DimenUtils.getPixelSize(R.dimen.gz_dp_72);
    /**
     * Null until the first updateViews call, which stores the RomUtils check here so the check
     * runs once per instance.
     */
    private Boolean isXiaomiRom;

    public static final String notificationAction = StringDecoder.decode(new byte[]{}, new byte[]{});

    public DramaNotificationRemoteViews(Context context) {
        super(context.getPackageName(), R.layout.gz_drama_notification_view);
        this.context = context;

        // Broadcast intent for the close button. Request code 0 with FLAG_UPDATE_CURRENT means a
        // later equal intent reuses the same PendingIntent and replaces its extras.
        Intent runnable = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The analytics SDK hooks bracket the getBroadcast call and receive the same context,
        // request code, intent and flags.
        PushAutoTrackHelper.hookIntentGetBroadcast(context, 0, runnable, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, runnable, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingIntent, context, 0, runnable, PendingIntent.FLAG_UPDATE_CURRENT);

        setOnClickPendingIntent(R.id.close, pendingIntent);
    }

    /**
     * Returns Unit as null so it can back a Kotlin lambda. It reports false when the list is null
     * or empty or its first element is null; otherwise it binds that first item as a returning,
     * not new, user.
     */
    private Unit bindFirstItem(@NonNull ResultCallback3<Boolean> callback, List<DramaItem> items) {
        if (items == null || items.isEmpty()) {
            callback.onResult(false);
            return null;
        }

        DramaItem dramaItem = items.get(0);
        if (dramaItem == null) {
            callback.onResult(false);
            return null;
        }

        updateViews(dramaItem, false, callback);

        return null;
    }

    private void updateViews(DramaItem dramaItem, boolean isNewUser, @NonNull ResultCallback3<Boolean> callback) {
        if (isXiaomiRom == null) {
            isXiaomiRom = RomUtils.isXiaomi();
        }
        // When isXiaomiRom is true, both side padding views are hidden through setInt calls whose
        // method name is decoded at runtime.
        if (isXiaomiRom) {
            setInt(R.id.l_padding, StringDecoder.decode(new byte[]{}, new byte[]{}), View.GONE);
            setInt(R.id.r_padding, StringDecoder.decode(new byte[]{}, new byte[]{}), View.GONE);
        }
        // this.title keeps the full name for analytics and the click page, while the shown text is
        // cut. A 12-character name shows its first 8 characters plus a decoded suffix; names of 8
        // or fewer characters are shown as they are.
        String title = dramaItem.dramaCode();
        this.title = title;
        if (title.length() > 8) {
            title = title.substring(0, 8) + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        setTextViewText(R.id.title, title);

        // The new-user subtitle is fixed text; otherwise unlockedCount is placed between a decoded
        // prefix and suffix, so a count of 3 gives prefix + "3" + suffix.
        if (isNewUser) {
            subTitle = StringDecoder.decode(new byte[]{}, new byte[]{});
            setTextViewText(R.id.sub_title, subTitle);
        } else {
            subTitle = StringDecoder.decode(new byte[]{}, new byte[]{}) + dramaItem.unlockedCount() + StringDecoder.decode(new byte[]{}, new byte[]{});
            setTextViewText(R.id.sub_title, subTitle);
        }

        clickAction = dramaItem.sourceTag;

        // Reports success as soon as the text is bound, before the cover loads. A loaded cover
        // reports true a second time, and a failed load reports nothing more.
        callback.onResult(true);

        String cover = "";
        // Source type 1 reads the cover from gzdpDrama and any other type reads it from ksDrama.
        // cover stays empty when that object or its cover is null.
        if (dramaItem.dramaSourceType == 1) {
            DramaInfo info = dramaItem.gzdpDrama;
            if (info != null) {
                cover = info.coverImage;
            }
        } else {
            KsDrama ksDrama = dramaItem.ksDrama;
            if (ksDrama != null && ksDrama.cover != null) {
                cover = ksDrama.cover.url;
            }
        }
        RoundedCornersTransformation roundedCorners = new RoundedCornersTransformation(cornerRadius);
        try {
            // Clears the previous cover so an old image is not kept while the new one loads.
            // Exceptions are swallowed here and again when the loaded bitmap is set.
            setImageViewBitmap(R.id.drama_cover, null);
        } catch (Exception ignored) {
        }
        // Uses the application context, so the request follows the app lifecycle rather than an
        // Activity. submit loads into a detached target sized coverWidth by coverHeight, and the
        // listener pushes the bitmap into the view.
        RequestBuilder<Bitmap> builder = Glide.with(AppHelper.getApplication())
                .asBitmap()
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            setImageViewBitmap(R.id.drama_cover, resource);
                        } catch (Exception ignored) {
                        }
                        callback.onResult(true);
                        // Returning false lets Glide carry on with its normal delivery to the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .optionalTransform(roundedCorners);
        builder.load(cover)
                .submit(coverWidth, coverHeight);

        // Fires right after the load is queued, not after the cover arrives.
        AnalyticsEventTracker.trackPushEvent(this.title, subTitle, clickAction);
    }

    /**
     * 获取最新通知配置数据
     */
    @Override
    public void fetchAndUpdate(@NonNull ResultCallback3<Boolean> callback) {
        // Cached info wins and is shown as a new user. Otherwise the selected drama is shown as a
        // returning user. If neither exists, the history list is requested and onItemsLoaded binds
        // its first item later.
        DataCenter.Companion companion = DataCenter.Companion;

        DramaItem cached = companion.getInstance().getCachedInfo();
        if (cached == null) {
            DramaItem drama = companion.getInstance().getSelectedDrama();
            if (drama != null) {
                updateViews(drama, false, callback);
            } else {
                companion.getInstance().requestDramaListHistory(items -> onItemsLoaded(callback, items));
            }
        } else {
            updateViews(cached, true, callback);
        }
    }

    /**
     * Callback target for requestDramaListHistory. It returns Unit as null for the Kotlin side.
     */
    public Unit onItemsLoaded(ResultCallback3<Boolean> callback, List<DramaItem> items) {
        bindFirstItem(callback, items);
        return null;
    }
}
