/*
 * Exposes native actions to JavaScript running in a DWebView page: mask or navigation bar control,
 * float window state, drama history, membership flags and touch areas to disable. onCreate has to
 * run first, because the mask and touch area calls read the stored web view and container. Calls
 * that take a CompletionHandler answer asynchronously, turning the DataCenter callback value into
 * a JSON string with fastjson. UI work is moved onto the main thread with ThreadUtils.
 */
package com.syvetor.drama.web;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.R;
import com.syvetor.drama.datacenter.DataCenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.DramaItem;
import kotlin.jvm.functions.Function1;
import unnamed.FloatWindowEvent;
import unnamed.InjectJSContainer;
import unnamed.MainTabMaskEvent;
import unnamed.StringDecoder;
import unnamed.TouchAreaListener;
import kotlin.Unit;
import unnamed.VideoStateEvent;
import unnamed.WebJsInterface;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

@Keep
public class DramaWebInterface implements WebJsInterface {

    /**
     * Set by onCreate, and only used when it also implements TouchAreaListener.
     */
    private InjectJSContainer injectJSContainer;
    /**
     * Set by onCreate; until then controlMainTabMask returns without doing anything.
     */
    private DWebView dWebView;

    @JavascriptInterface
    public void controlMainTabMask(JSONObject jsonObject){
        if(jsonObject == null){
            return;
        }
        if(dWebView == null){
            return;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String json = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(jsonObject.toString());
        // The WebView's original URL has to be read on the UI thread, so the URL and the fields
        // are read and the work is scheduled inside this runnable.
        ThreadUtils.runOnUiThread(()->{
            String originUrl = dWebView.getOriginalUrl();
            String maskMode = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String maskParam = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Missing fields default to a delay of 0 ms and a mask duration of 250 ms; both
            // branches below wait delayTime before acting.
            long delayTime = jsonObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}),0);
            long maskDuration = jsonObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}),250);
            // Logged-in users get a MainTabMaskEvent that shows or hides the mask and carries the
            // param, duration and page URL. Other users only get the top activity's navigation bar
            // set to black or white. A mode that matches neither constant does nothing.
            if(ComponentManager.ComponentRegistry.getInstance().getUserService().isLoggedIn()){
                ThreadUtils.runOnUiThreadDelayed(()->{
                    if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(maskMode)){
                        EventBus.getDefault().post(new MainTabMaskEvent(true,maskParam,maskDuration,originUrl));
                    }else if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(maskMode)){
                        EventBus.getDefault().post(new MainTabMaskEvent(false,maskParam,maskDuration,originUrl));
                    }
                },delayTime);
            }else {
                ThreadUtils.runOnUiThreadDelayed(()->{
                    Activity activity = ActivityUtils.getTopActivity();
                    if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(maskMode)){
                        BarUtils.setNavBarColor(activity, ContextCompat.getColor(activity,R.color.color_000000));
                    }else if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(maskMode)){
                        BarUtils.setNavBarColor(activity, ContextCompat.getColor(activity,R.color.color_ffffff));
                    }
                },delayTime);
            }
        });
    }

    @JavascriptInterface
    public void dramaHistory(JSONObject jsonObject, final CompletionHandler completionHandler){
        // The history request finishes later, and the handler then receives the list as a JSON
        // array string.
        DataCenter.Companion.getInstance().requestDramaListHistory(new Function1<List<? extends DramaItem>, Unit>() {
            @Override
            public Unit invoke(List<? extends DramaItem> dramaItems) {
                completionHandler.complete(JSON.toJSONString(dramaItems));
                return null;
            }
        });
    }

    @JavascriptInterface
    public void floatWindowStateChange(JSONObject jsonObject){
        if(jsonObject == null){
            return;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String json = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(jsonObject.toString());
        String floatState = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // An empty or missing state is ignored and is not stored.
        if(TextUtils.isEmpty(floatState)){
            return;
        }
        // The state is stored on the shared DramaCommonWebView instance whether or not it matches
        // any of the constants below.
        DramaCommonWebView.Companion.getInstance().setFloatState(floatState);
        // Two of the state values post a VideoStateEvent and one posts a FloatWindowEvent; the
        // checks are separate, so any other value posts nothing.
        if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(floatState) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(floatState)){
            EventBus.getDefault().post(new VideoStateEvent());
        }
        if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(floatState)){
            EventBus.getDefault().post(new FloatWindowEvent());
        }
    }

    @JavascriptInterface
    public void isMemberUser(JSONObject jsonObject, final CompletionHandler completionHandler){
        DataCenter.Companion.getInstance().isMemberUser(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                // The Boolean from DataCenter is sent to the page as its JSON text.
                completionHandler.complete(JSON.toJSONString(aBoolean));
                return null;
            }
        });
    }

    @JavascriptInterface
    public void memberUserWhetherItWorks(JSONObject jsonObject, final CompletionHandler completionHandler){
        // Answers with the result of requestNewUserFlag, turned into JSON the same way as in
        // isMemberUser.
        DataCenter.Companion.getInstance().requestNewUserFlag(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                completionHandler.complete(JSON.toJSONString(aBoolean));
                return null;
            }
        });
    }

    @JavascriptInterface
    public void videoDisableTouchArea(JSONObject jsonObject){
        if(jsonObject == null){
            return;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String json = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(jsonObject.toString());
        // The field is a JSON array string that is parsed into DisableTouchAreaBean objects here
        // on the calling thread; only the delivery to the container runs on the UI thread.
        List<DisableTouchAreaBean> disableTouchAreaRes = JSON.parseArray(jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),DisableTouchAreaBean.class);
        ThreadUtils.runOnUiThread(()->{
            // Nothing happens when no container has been set or when it does not implement
            // TouchAreaListener.
            if(injectJSContainer instanceof TouchAreaListener){
                ((TouchAreaListener)injectJSContainer).onDisableTouchAreas(disableTouchAreaRes);
            }
        });
    }

    @Override
    public void onCreate(DWebView dWebView, InjectJSContainer injectJSContainer) {
        // Both references are kept for later bridge calls, and nothing here checks them for null.
        this.dWebView = dWebView;
        this.injectJSContainer = injectJSContainer;
    }

    @Override
    public void onDestroy(DWebView dWebView) {

    }
}
