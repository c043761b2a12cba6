/*
 * Adapts a CpuContentData item to ContentInfo and MultiItemEntity, so one object can feed a
 * multi-type list adapter. The content getters pass straight through to the wrapped item.
 * getItemType instead inspects the item's raw CPU data to choose one of three layout types.
 * onClick and onImpression forward to the item, and a click is also reported to Sensors analytics.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yao.guang.content.base.ContentType;
import com.yao.guang.content.base.info.InfoType;

import java.util.List;

public class ContentItemWrapper implements MultiItemEntity, ContentInfo {
    /**
     * These three values are the only results getItemType returns.
     */
    public static final int TYPE_IMAGE = 0;//大图
    public static final int TYPE_VIDEO = 1;//视频
    public static final int TYPE_SMALL_IMAGE = 2;//小图
    /**
     * The constructor does not check for null; every getter dereferences this item.
     */
    private final CpuContentData item;
    
    public ContentItemWrapper(CpuContentData item) {
        this.item = item;
    }
    
    @Override
    public List<String> getImageList() {
        return item.getImageList();
    }
    
    @Override
    public String getAppPackageName() {
        return item.getAppPackageName();
    }
    
    @Override
    public String getAppPermissionUrl() {
        return item.getAppPermissionUrl();
    }
    
    @Override
    public String getAppPrivacyUrl() {
        return item.getAppPrivacyUrl();
    }
    
    @Override
    public String getAppPublisher() {
        return item.getAppPublisher();
    }
    
    @Override
    public String getAppVersion() {
        return item.getAppVersion();
    }
    
    @Override
    public String getAuthor() {
        return item.getAuthor();
    }
    
    @Override
    public int getCommentCount() {
        return item.getCommentCount();
    }
    
    @Override
    public int getItemType() {
        // Checks run in order. First comes the video test. Three or more small images, then three
        // or more large images, give TYPE_IMAGE. Exactly one small image, then exactly one large
        // image, give TYPE_SMALL_IMAGE. Anything else, including two images or none, falls back to
        // TYPE_IMAGE. For example, two small images and one large image reach the large-image
        // check and return TYPE_SMALL_IMAGE.
        IBasicCPUData data = item.getCpuData();
        String type = data.getType();
        List<String> images = data.getImageUrls();
        List<String> smallImages = data.getSmallImageUrls();
        // The item counts as video when its type equals the first decoded value, or equals the
        // second one and has a non-empty video URL.
        if (type.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) || (type.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.isEmpty(data.getVUrl()))) {
            return TYPE_VIDEO;
        } else if (smallImages != null && smallImages.size() >= 3) {
            return TYPE_IMAGE;
        } else if (images != null && images.size() >= 3) {
            return TYPE_IMAGE;
        } else if (smallImages != null && smallImages.size() == 1) {
            return TYPE_SMALL_IMAGE;
        } else if (images != null && images.size() == 1) {
            return TYPE_SMALL_IMAGE;
        } else {
            return TYPE_IMAGE;
        }
    }
    
    @Override
    public String getLabel() {
        return item.getLabel();
    }
    
    @Override
    public String getTitle() {
        return item.getTitle();
    }
    
    @Override
    public ContentType getType() {
        return item.getType();
    }
    
    @Override
    public String getUpdateTime() {
        return item.getUpdateTime();
    }
    
    @Override
    public int getVideoDuration() {
        return item.getVideoDuration();
    }
    
    public CpuContentData getItem() {
        return item;
    }
    
    @Override
    public boolean isAd() {
        return item.isAd();
    }
    
    @Override
    public String getIconUrl() {
        return item.getIconUrl();
    }
    
    @Override
    public int getPlayCount() {
        return item.getPlayCount();
    }
    
    @Override
    public long getPublishTime() {
        return item.getPublishTime();
    }
    
    @Override
    public List<String> getSmallImageList() {
        return item.getSmallImageList();
    }
    
    @Override
    public String getDescription() {
        return item.getDescription();
    }
    
    @Override
    public String getSource() {
        return item.getSource();
    }
    
    @Override
    public String getUrl() {
        return item.getUrl();
    }
    
    @Override
    public InfoType getInfoType() {
        return item.getInfoType();
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The item handles the click first; the analytics record follows.
        item.onClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    
    @Override
    public void onImpression(View view) {
        item.onImpression(view);
    }
}
