/*
 * Describes one feed item to the views that show it: its images, texts, counts and times, the app
 * details an app ad carries, whether it is an ad and its kind, and the two calls a view makes back
 * when the item is clicked or shown.
 */
package unnamed;

import android.view.View;

import com.yao.guang.content.base.ContentType;
import com.yao.guang.content.base.info.InfoType;

import java.util.List;

/** An item of a news feed, as the feed's views show it. */
public interface ContentInfo {
    List<String> getImageList();

    List<String> getSmallImageList();

    String getAppPackageName();

    String getAppPermissionUrl();

    String getAppPrivacyUrl();

    String getAppPublisher();

    String getAppVersion();

    String getAuthor();

    int getCommentCount();

    String getLabel();

    String getTitle();

    ContentType getType();

    String getUpdateTime();

    int getVideoDuration();

    boolean isAd();

    String getIconUrl();

    int getPlayCount();

    long getPublishTime();

    String getDescription();

    String getSource();

    String getUrl();

    InfoType getInfoType();

    void onClick(View view);

    void onImpression(View view);
}
