/*
 * Builds a debug-tools panel of four entries: an on/off switch, an editable URL, a button that
 * uploads the full drama list, and an editable ecpm value. Each setting is kept in PropertyStorage
 * under a key produced by StringDecoder, so the panel items and the public getters and setters
 * read and write the same store. The upload button shares one static LoadingV2Dialog across
 * clicks. It shows the dialog, fetches every drama from the drama service, posts them as one JSON
 * array through DramaNetModel, and dismisses the dialog on either response or error.
 */
package com.syvetor.drama.debug;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvetor.basis.base.dialog.LoadingV2Dialog;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.constant.DramaRouterPath;
import com.syvetor.drama.model.DramaNetModel;
import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.DebugModelItem;
import com.yao.guang.debugtools.model.subitem.DebugModelItemButtonFac;
import com.yao.guang.debugtools.model.subitem.DebugModelItemEditFac;
import com.yao.guang.debugtools.model.subitem.DebugModelItemSwitchFac;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.DramaInfo;
import kotlin.jvm.functions.Function1;
import unnamed.PropertyStorage;
import unnamed.StringDecoder;
import unnamed.ToastHelper;
import kotlin.Unit;

/**
 * Every member is static, so the stored settings and the loading dialog are shared by the whole
 * process.
 */
public class DramaDebug {

    /**
     * Decoded once, when the class is loaded.
     */
    private static final String DEBUG_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String DEBUG_LABEL = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String DEBUG_HINT = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String DEBUG_MESSAGE = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * Stores the string exactly as given. isSwitchOn later parses it with Boolean.parseBoolean, so
     * only "true" (ignoring case) reads back as on.
     */
    private static void saveSwitchState(String value) {
        PropertyStorage.getInstance().put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    /**
     * Stores the value without checks. An empty value makes the URL edit item fall back to
     * DramaRouterPath's overall web URL.
     */
    private static void saveFloatWindowUrl(String value) {
        PropertyStorage.getInstance().put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    /**
     * Passes straight through to saveEcpm, so any text, including empty, is stored as is.
     */
    public static void setEcpm(String value) {
        DramaDebug.saveEcpm(value);
    }

    public static void setFloatWindowUrl(String value) {
        DramaDebug.saveFloatWindowUrl(value);
    }

    /**
     * Creates fresh items on every call. The items hold no state of their own: they read and write
     * the persisted values, so rebuilding the model shows the current settings.
     */
    public static DebugModel buildDebugModel() {

        DebugModelItem itemSwitch = new DebugModelItemSwitchFac().illIIl(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {
            @Override
            public boolean defaultValue() {
                // Read again each time the item asks, so the switch reflects whatever was last
                // persisted.
                return DramaDebug.isSwitchOn();
            }

            @Override
            public void onChangeValue(Context context, boolean activeSwitch) {
                // Boolean.toString yields exactly "true" or "false", which isSwitchOn parses back
                // to the same boolean.
                DramaDebug.setSwitchState(Boolean.toString(activeSwitch));
                ToastHelper.showToast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public String showTitle() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public boolean canClick() {
                return true;
            }
        });

        DebugModelItem itemEdit = new DebugModelItemEditFac().illIIl(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
            @Override
            public String defaultValue() {
                String savedUrl = DramaDebug.getFloatWindowUrl();

                // TextUtils.isEmpty covers both null and "". With nothing saved, getFloatWindowUrl
                // returns its "" default, so the overall web URL is shown instead.
                return TextUtils.isEmpty(savedUrl) ? DramaRouterPath.instance.getOverallWebUrl() : savedUrl;
            }

            @Override
            public boolean onChangeValue(Context context, String inputText) {

                // Any input is accepted. Saving an empty string brings back the fallback URL the
                // next time defaultValue is read.
                DramaDebug.setFloatWindowUrl(inputText);
                ToastHelper.showToast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return true;
            }

            @Override
            public String editDialogTitleShow() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public String rightButtonShow() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public String showTitle() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        });

        DebugModelItem itemButton = new DebugModelItemButtonFac().illIIl(new DebugModelItemButtonFac.MISettingButton(StringDecoder.decode(new byte[]{}, new byte[]{})) {
            @Override
            public void onClick(final Context context) {
                try {
                    ToastHelper.showToast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));

                    // 显示加载弹窗（弹窗属于点按所在的页面）
                    if (getLoadingDialog() == null || ((ContextWrapper) getLoadingDialog().getContext()).getBaseContext() != context) {
                        // A new dialog is made when none exists or when the existing one belongs
                        // to a different page. Its context is unwrapped with getBaseContext to
                        // compare against the clicked page's context.
                        setLoadingDialog(new LoadingV2Dialog(context));
                        getLoadingDialog().setCancelable(true);
                    }
                    // Shown before the asynchronous fetch starts. It is dismissed only in the two
                    // post callbacks below.
                    getLoadingDialog().show();


                    // The drama list comes back through a Kotlin Function1. The Java
                    // implementation returns null where Unit is expected.
                    ComponentManager.registry.getDramaService().requestAllDrama(context, new Function1<List<DramaInfo>, Unit>() {
                        @Override
                        public Unit invoke(List<DramaInfo> gzdpDramas) {
                            // 发送数据到服务器
                            JSONArray requestArray = new JSONArray();

                            // Counts dramas per type. For types A, B, A the map ends as {A=2,
                            // B=1}.
                            Map<Object, Integer> analyId = new HashMap<>();
                            for (DramaInfo gzdpDrama : gzdpDramas) {
                                // One JSON object per drama, holding its id, its title, a fixed
                                // decoded value and its type, all under decoded keys.
                                JSONObject object=new JSONObject();
                                try {
                                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),gzdpDrama.id);
                                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),gzdpDrama.title);
                                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),gzdpDrama.type);
                                } catch (JSONException e) {
                                }


                                int all = 0;
                                // Checking containsKey first avoids unboxing a null Integer for a
                                // type seen for the first time.
                                if (analyId.containsKey(gzdpDrama.type)) {
                                    all = analyId.get(gzdpDrama.type);
                                }
                                all++;
                                analyId.put(gzdpDrama.type, all);
                                // Appended even if one of the puts failed, so the array has one
                                // entry per drama in list order.
                                requestArray.put(object);
                            }

                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            analyId.toString();


                            // The whole array goes out in a single request. Both listeners dismiss
                            // the shared dialog and show a toast, so the dialog closes whether the
                            // post succeeds or fails.
                            DramaNetModel.Companion.getInstance().postArray(requestArray, new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {

                                    getLoadingDialog().dismiss();
                                    ToastHelper.showToast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    getLoadingDialog().dismiss();
                                    ToastHelper.showToast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                }
                            });
                            return null;
                        }
                    });

                } catch (Exception e) {
                }
            }
        });


        // Shows the stored ecpm, or "" when none has been saved.
        DebugModelItem itemEdit1 = new DebugModelItemEditFac().illIIl(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
            @Override
            public String defaultValue() {
                return DramaDebug.getEcpm();
            }

            @Override
            public boolean onChangeValue(Context context, String inputText) {

                // Persists the raw input through setEcpm with no parsing or range check.
                DramaDebug.setEcpm(inputText);
                ToastHelper.showToast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return true;
            }

            @Override
            public String editDialogTitleShow() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public String rightButtonShow() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public String showTitle() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        });

        // The panel uses the application context and a decoded title. The items are appended in
        // the order switch, URL edit, upload button, ecpm edit.
        DebugModel buildDebugModel = DebugModel.newDebugModel(
                        AppHelper.getApplication(),
                        StringDecoder.decode(new byte[]{}, new byte[]{}))
                .appendItem(itemSwitch)
                .appendItem(itemEdit)
                .appendItem(itemButton)
                .appendItem(itemEdit1);
        return buildDebugModel;
    }

    /**
     * Returns its argument so the caller can use the new dialog directly.
     */
    public static LoadingV2Dialog setLoadingDialog(LoadingV2Dialog loadingDialog) {
        DramaDebug.loadingDialog = loadingDialog;
        return loadingDialog;
    }

    /**
     * Holds the most recently created dialog. The upload button replaces it only when the clicked
     * page differs.
     */
    private static LoadingV2Dialog loadingDialog;
    private static void saveEcpm(String value) {
        PropertyStorage.getInstance().put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    /**
     * The second argument is the fallback used when the key is absent. The result is true only
     * when the stored or fallback string equals "true", ignoring case.
     */
    public static boolean isSwitchOn() {
        String temp = PropertyStorage.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        return Boolean.parseBoolean(temp);
    }

    public static LoadingV2Dialog getLoadingDialog() {
        return loadingDialog;
    }

    /**
     * Returns "" when nothing has been saved.
     */
    public static String getEcpm() {
        return PropertyStorage.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    /**
     * Callers should pass "true" or "false", because isSwitchOn parses this string with
     * Boolean.parseBoolean.
     */
    public static void setSwitchState(String str) {
        DramaDebug.saveSwitchState(str);
    }

    /**
     * Returns "" when nothing has been saved, which triggers the overall-URL fallback in the
     * panel.
     */
    public static String getFloatWindowUrl() {
        return PropertyStorage.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }
}
