/*
 * Wraps one Baidu content SDK item and reads every field from it on each call, so nothing is
 * copied or cached here. Its getters carry the same names as ContentInfo's, renaming a few SDK
 * names (comment and play counts, description, click address) and deriving two kinds, news or
 * video and ad or content, from the item's own fields.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.yao.guang.content.base.ContentType;
import com.yao.guang.content.base.info.InfoType;

import java.util.List;

/** An item of the Baidu content feed, read from the SDK's item. */
public class CpuContentData {

    /**
     * The SDK item that every getter reads; it is set once in the constructor and never replaced.
     */
    private final IBasicCPUData cpuData;

    public CpuContentData(IBasicCPUData cpuData) {
        this.cpuData = cpuData;
    }

    public IBasicCPUData getCpuData() {
        return cpuData;
    }

    public List<String> getImageList() {
        return cpuData.getImageUrls();
    }

    public List<String> getSmallImageList() {
        return cpuData.getSmallImageUrls();
    }

    public String getAppPackageName() {
        return cpuData.getAppPackageName();
    }

    public String getAppPermissionUrl() {
        return cpuData.getAppPermissionUrl();
    }

    public String getAppPrivacyUrl() {
        return cpuData.getAppPrivacyUrl();
    }

    public String getAppPublisher() {
        return cpuData.getAppPublisher();
    }

    public String getAppVersion() {
        return cpuData.getAppVersion();
    }

    public String getAuthor() {
        return cpuData.getAuthor();
    }

    public int getCommentCount() {
        return cpuData.getCommentCounts();
    }

    public String getLabel() {
        return cpuData.getLabel();
    }

    public String getTitle() {
        return cpuData.getTitle();
    }

    /** A video when the item has a video address, news otherwise. */
    public ContentType getType() {
        // TextUtils.isEmpty treats null and "" alike, so an item whose video address is missing or
        // empty is NEWS and any item with a non-empty video address is VIDEO.
        return TextUtils.isEmpty(cpuData.getVUrl()) ? ContentType.NEWS : ContentType.VIDEO;
    }

    public String getUpdateTime() {
        return cpuData.getUpdateTime();
    }

    public int getVideoDuration() {
        return cpuData.getDuration();
    }

    public boolean isAd() {
        return cpuData.isAd();
    }

    public String getIconUrl() {
        return cpuData.getIconUrl();
    }

    public int getPlayCount() {
        return cpuData.getPlayCounts();
    }

    public long getPublishTime() {
        return cpuData.getPublishTime();
    }

    public String getDescription() {
        return cpuData.getDesc();
    }

    public String getSource() {
        return cpuData.getSource();
    }

    public String getUrl() {
        // The item's address is the SDK's content click address.
        return cpuData.getContentClickUrl();
    }

    public InfoType getInfoType() {
        // Uses the same isAd flag that isAd() returns, so the two answers never disagree.
        return cpuData.isAd() ? InfoType.AD : InfoType.CONTENT;
    }

    /**
     * Clicks and impressions go straight to the SDK item together with the view that was clicked
     * or shown.
     */
    public void onClick(View view) {
        cpuData.handleClick(view);
    }

    public void onImpression(View view) {
        cpuData.onImpression(view);
    }
}
