/*
 * Connects a JavaScript caller to native feed ad components. loadComponent creates or reuses one
 * component per key, attaches a listener that reports each event back through the JS callback as
 * JSON, and starts loading. The component map, the ready flags and the stored visibility flags
 * share the same key and link the calls. updateLayout positions an ad only after its listener has
 * marked it ready, and onRefresh and refreshVisibility read the flag that updateLayout last
 * stored. release sets a destroyed flag; after it, updateLayout, refreshVisibility, onReady and
 * onAdFailed return early.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.widget.FeedAdContainerView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息流广告组件控制器，负责广告的加载和管理。
 * <p>
 * 职责：
 * 1. 接收JS调度，加载广告组件
 * 2. 多广告管理：componentMap 管理多个广告实例
 * 3. 广告生命周期管理（加载、展示、销毁）
 * 4. 向JS发送广告回调事件
 */
public class FeedAdController {

    /**
     * Receives each ad's container once the ad is ready. It also draws, positions and shows or
     * hides those containers; release sets it to null.
     */
    private FeedAdContainerView adContainer;

    /**
     * Used to create containers and to show ads; loadComponent returns null while it is null.
     */
    private Activity activity;
    // 广告组件，按key索引
    private final HashMap<String, AdComponent> componentMap = new HashMap<>();
    // 广告准备完成标志
    private final HashMap<String, Boolean> readyStates = new HashMap<>();
    // 记录每个广告的flag标志
    private final HashMap<String, Boolean> flagMap = new HashMap<>();

    // 广告容器在窗口中的位置
    private final int[] windowLocation;

    /**
     * Set only by release; checked before work in updateLayout, refreshVisibility, onReady and
     * onAdFailed, so late ad callbacks do nothing after teardown.
     */
    private boolean destroyed;

    private static final String emptyKey = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public FeedAdController(FeedAdContainerView adContainer, Activity activity) {
        this.adContainer = adContainer;
        this.activity = activity;

        // 初始化窗口位置
        windowLocation = new int[2];
        // The window offset is measured once, here, and reused by every updateLayout call, so it
        // reflects where the container sat at construction time.
        adContainer.getLocationInWindow(windowLocation);
    }

    /**
     * 更新广告容器布局并管理广告显示/隐藏状态
     * <p>
     * 处理流程：
     * 1. 解析广告参数（key、坐标及两个布尔标志）
     * 2. 更新flag状态表，记录广告显示状态
     * 3. 若广告组件已就绪，计算广告相对窗口的位置
     * 4. 交给 FeedAdContainerView 统一绘制
     *
     * @param adInfo 广告参数
     */
    public void updateLayout(JSONObject adInfo) {
        // A null request is ignored, so no flag is recorded for it either.
        if (adInfo == null) {
            return;
        }

        // 解析广告布局参数
        int targetX = DisplayScale.dpToPxInt((float) adInfo.optDouble(StringDecoder.decode(new byte[]{},
                new byte[]{})));
        // Both coordinates arrive in dp and are converted to whole pixels before the window offset
        // (already in pixels) is added.
        int targetY = DisplayScale.dpToPxInt((float) adInfo.optDouble(StringDecoder.decode(new byte[]{},
                new byte[]{})));
        String key = adInfo.optString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        boolean alpha = adInfo.optBoolean(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // The alpha value goes both to the view call below and into flagMap. It is stored even
        // when no component exists yet, so a visibility choice sent before loading is still used
        // by onRefresh and refreshVisibility.
        boolean flag = adInfo.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // 记录该广告的显示标志
        flagMap.put(key, alpha);

        AdComponent component = componentMap.get(key);

        if (component == null) {
            return;
        }

        // A missing entry counts as not ready, and loadComponent resets the entry to false on
        // every load, so layout requests are dropped until onReady runs for that key.
        if (!Boolean.TRUE.equals(readyStates.get(key))) {
            return;
        }

        if (destroyed) {
            return;
        }

        AdRequest adRequest = component.getAdRequest();
        if (adRequest == null) {
            return;
        }

        ViewGroup container = adRequest.getContainer();
        if (container == null) {
            return;
        }

        // 计算广告容器相对于窗口的坐标
        int offsetX = targetX + windowLocation[0];
        // Example: if the container sat at window position (0, 120) and the converted target is
        // (16, 40) px, the ad is drawn at (16, 160).
        int offsetY = targetY + windowLocation[1];

        adContainer.updateAdLayout(container, offsetX, offsetY, alpha, flag);
    }

    /**
     * 处理JS调用：暂停广告组件
     *
     * @param params JS传入的参数，包含key字段
     * @return 是否成功
     */
    public boolean pauseComponent(JSONObject params) {
        // Returns true only when the key is non-empty and a component exists for it; an unknown
        // key changes nothing.
        if (params == null) {
            return false;
        }

        String key = params.optString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        AdComponent component = componentMap.get(key);
        if (component != null) {
            component.pause();
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            return true;
        }

        return false;
    }

    /**
     * 处理JS调用：恢复广告组件
     *
     * @param params JS传入的参数，包含key字段
     * @return 是否成功
     */
    public boolean resumeComponent(JSONObject params) {
        // Mirrors pauseComponent: true only when a component under a non-empty key was resumed.
        if (params == null) {
            return false;
        }

        String key = params.optString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        AdComponent component = componentMap.get(key);
        if (component != null) {
            component.resume();
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            return true;
        }

        return false;
    }

    /**
     * 加载广告组件，包括广告容器创建、组件注册和广告初始化
     *
     * @param adInfo   广告参数（key、宽度等）
     * @param callback 广告状态回调
     * @return 加载的广告组件，失败时返回 null
     */
    public AdComponent loadComponent(JSONObject adInfo, JsCallback callback) throws JSONException {
        // Returns null without registering anything when the request or activity is missing;
        // otherwise it always returns the component for the key, new or reused.
        if (adInfo == null || activity == null) {
            return null;
        }

        String adKey = adInfo.optString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // The width is converted to pixels here; the size message later converts it back to
        // rounded dp for the JS side.
        int adWidth = DisplayScale.dpToPxInt((float) adInfo.optDouble(StringDecoder.decode(new byte[]{},
                new byte[]{})));

        // One message object serves every event for this load. Fields put by earlier events, such
        // as the size fields, stay in it and are sent again with later events.
        JSONObject msg = new JSONObject();
        msg.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), adKey);

        AdComponent component = componentMap.get(adKey);

        // Set before the component is created or reused, so a reload makes updateLayout wait for
        // the new onReady.
        readyStates.put(adKey, false);

        // Only the first load of a key builds a container and component; later loads reuse them
        // and just replace the listener and load again.
        if (component == null) {
            // 创建新组件
            FrameLayout container = new FrameLayout(activity);
            // Gives the unattached container an initial width of adWidth pixels; a width of zero
            // or less leaves its bounds untouched.
            if (adWidth > 0) {
                container.setLeft(0);
                container.setRight(adWidth);
            }

            AdRequest adRequest = new AdRequest();
            adRequest.setActivity(activity);
            adRequest.setAdKey(adKey);
            adRequest.setContainer(container);

            // The component is registered under its key right away, so pause, resume and refresh
            // calls can reach it before it becomes ready.
            component = ComponentManager.Companion.getInstance().getAdProvider().createAdComponent(adRequest);
            componentMap.put(adKey, component);
            String keyInfo = StringDecoder.decode(new byte[]{}, new byte[]{}) + adKey;
        }

        // Any listener set by an earlier load of the same component is replaced here.
        component.setAdListener(new AdListener() {
            @Override
            public void onReady() {
                if (destroyed) {
                    return;
                }
                // The ready flag is set before the JS callback runs, so a layout request that the
                // callback triggers is not dropped.
                readyStates.put(adKey, true);
                try {
                    msg.put(StringDecoder.decode(new byte[]{},
                            new byte[]{}), 1);
                } catch (JSONException e) {
                    // ignore
                }
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringDecoder.decode(new byte[]{},
                        new byte[]{});

                if (callback != null) {
                    callback.call(msg.toString());
                }

                // The component is looked up again rather than captured, so a component removed by
                // release in the meantime is not shown.
                AdComponent targetComponent = componentMap.get(adKey);
                if (targetComponent != null) {
                    AdRequest adRequest = targetComponent.getAdRequest();
                    if (adContainer == null) {
                        return;
                    }

                    if (adRequest == null) {
                        return;
                    }

                    ViewGroup container = adRequest.getContainer();
                    // 检查容器是否为空
                    if (container == null) {
                        return;
                    }

                    // 将广告容器添加到 FeedAdContainerView 中统一管理
                    adContainer.addAdContainer(adWidth, container);

                    // Clears views left in the reused container before show fills it again.
                    container.removeAllViews();

                    // 宽度计算：
                    // - 若 adWidth > 0，使用 adWidth（JS指定宽度）
                    // - 若 adWidth <= 0，设置为MATCH_PARENT
                    ViewGroup.LayoutParams lp = container.getLayoutParams();
                    // Relies on addAdContainer having attached the container with layout params; a
                    // view that was never added and has no params set returns null here.
                    lp.width = adWidth > 0 ? adWidth : ViewGroup.LayoutParams.MATCH_PARENT;
                    container.setLayoutParams(lp);

                    targetComponent.show(activity);

                    // Posting defers the size check until queued layout work has run, so the
                    // height is often already known.
                    container.post(() -> {
                        try {
                            msg.put(StringDecoder.decode(new byte[]{},
                                    new byte[]{}), 9);
                            msg.put(StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                                    DisplayScale.pxToDpRounded(adWidth));

                            // 获取容器高度
                            int adHeight = container.getHeight();
                            // If the container has no height yet, the size is sent once from the
                            // first global layout pass instead.
                            if (adHeight <= 0) {
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{});
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                // 如果高度未计算，使用onGlobalLayout监听，添加防重复逻辑
                                ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
                                    // Read at the layout pass, so it reports the height after show
                                    // has filled the container.
                                    int finalAdHeight = container.getHeight();

                                    try {
                                        msg.put(StringDecoder.decode(new byte[]{},
                                                new byte[]{}), 9);
                                        msg.put(StringDecoder.decode(new byte[]{},
                                                new byte[]{}),
                                                DisplayScale.pxToDpRounded(finalAdHeight));
                                        StringDecoder.decode(new byte[]{},
                                                new byte[]{});
                                        String sizeInfo = StringDecoder.decode(new byte[]{}, new byte[]{})
                                                + adKey + StringDecoder.decode(new byte[]{},
                                                new byte[]{})
                                                + adWidth + StringDecoder.decode(new byte[]{},
                                                new byte[]{})
                                                + finalAdHeight;

                                        // 调用前端回调，通知广告尺寸
                                        if (callback != null) {
                                            callback.call(msg.toString());
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // 移除Tag中保存的监听器并清理Tag
                                    Object tagObj = container.getTag();
                                    // The listener removes itself through the tag after its first
                                    // run, so the size is reported once per ready event.
                                    if (tagObj instanceof ViewTreeObserver.OnGlobalLayoutListener) {
                                        container.getViewTreeObserver().removeOnGlobalLayoutListener(
                                            (ViewTreeObserver.OnGlobalLayoutListener) tagObj);
                                        container.setTag(null);
                                    }
                                };

                                // 在Tag中保存监听器引用，防止重复添加，并确保每个View只有一个OnGlobalLayoutListener监听器
                                Object tag = container.getTag();
                                // A listener left from an earlier ready event for the same
                                // container is removed first, so at most one pending size listener
                                // exists per container.
                                if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
                                    container.getViewTreeObserver().removeOnGlobalLayoutListener(
                                        (ViewTreeObserver.OnGlobalLayoutListener) tag);
                                }

                                // 保存到Tag中，方便后续检查
                                container.setTag(layoutListener);

                                // 添加监听器
                                container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                            } else {
                                // 已有高度，直接调用回调
                                msg.put(StringDecoder.decode(new byte[]{},
                                        new byte[]{}),
                                        DisplayScale.pxToDpRounded(adHeight));
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{});
                                String sizeInfo = StringDecoder.decode(new byte[]{},
                                        new byte[]{}) + adKey
                                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + adWidth
                                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + adHeight;

                                // 调用前端回调，通知广告尺寸
                                if (callback != null) {
                                    callback.call(msg.toString());
                                }
                            }
                        } catch (JSONException e) {
                            // ignore
                        }
                    });
                }
            }

            @Override
            public void onRefresh() {
                // Unlike onReady and onAdFailed, this handler does not check the destroyed flag.
                try {
                    msg.put(StringDecoder.decode(new byte[]{},
                            new byte[]{}), 6);
                } catch (JSONException e) {
                    // ignore
                }

                if (callback != null) {
                    callback.call(msg.toString());
                }
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringDecoder.decode(new byte[]{},
                        new byte[]{});

                // After a refresh, the ad is shown only if the last updateLayout for this key
                // stored true; a key never laid out stays hidden.
                AdComponent targetComponent = componentMap.get(adKey);
                if (targetComponent != null) {
                    AdRequest adRequest = targetComponent.getAdRequest();
                    ViewGroup container = adRequest.getContainer();

                    // 获取该广告的flag状态
                    Boolean flag = flagMap.get(adKey);
                    boolean shouldShow = flag != null && flag;

                    // 更新显示状态
                    adContainer.setAdVisible(container, shouldShow);
                }
            }

            @Override
            public void onShow() {
                // Sends the show event with whatever fields earlier events left in the shared
                // message.
                try {
                    msg.put(StringDecoder.decode(new byte[]{},
                            new byte[]{}), 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    callback.call(msg.toString());
                }
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
            }

            @Override
            public void onAdFailed(String errMsg) {
                // Failures arriving after release are not reported to JS.
                if (destroyed) {
                    return;
                }
                try {
                    msg.put(StringDecoder.decode(new byte[]{},
                            new byte[]{}), 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 调用前端回调，通知广告加载错误
                if (callback != null) {
                    callback.call(msg.toString());
                }
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String errorInfo = StringDecoder.decode(new byte[]{},
                        new byte[]{}) + errMsg;
            }

            @Override
            public void onClick() {
                // Reports the click through the same shared message and callback as the other
                // events.
                try {
                    msg.put(StringDecoder.decode(new byte[]{},
                            new byte[]{}), 4);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 调用前端回调，通知广告被点击
                if (callback != null) {
                    callback.call(msg.toString());
                }
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
            }
        });

        // 加载广告
        component.load();

        // Loading starts after the listener is attached, so no event for this load is missed by an
        // older listener.
        return component;
    }

    /**
     * 刷新指定广告的可见性状态
     * <p>
     * 功能：根据该广告的flag状态更新显示可见性，然后刷新该广告。
     *
     * @param adInfo 包含广告标识的JSONObject
     */
    public void refreshVisibility(JSONObject adInfo) {
        // Also does nothing for a key with no component; otherwise visibility is set from the
        // stored flag before the refresh is requested.
        if (destroyed || componentMap == null) {
            return;
        }

        String adKey = adInfo.optString(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        AdComponent targetComponent = componentMap.get(adKey);
        if (targetComponent != null) {
            AdRequest adRequest = targetComponent.getAdRequest();
            ViewGroup container = adRequest.getContainer();

            // 获取该广告的flag状态
            Boolean flag = flagMap.get(adKey);
            // A missing flag counts as hidden, the same rule onRefresh uses.
            boolean shouldShow = flag != null && flag;

            // 更新显示状态
            adContainer.setAdVisible(container, shouldShow);

            // 刷新广告
            targetComponent.refresh();
        }
    }

    public void release() {
        // Set first, so callbacks that check the flag stop before the views and components are
        // cleared.
        destroyed = true;

        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        // Later calls into the container view go through this null field.
        adContainer = null;

        if (componentMap != null) {
            // Clears only the component map; the ready and visibility flags are kept.
            componentMap.clear();
        }
    }
}
