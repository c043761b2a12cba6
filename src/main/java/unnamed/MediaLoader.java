/*
 * Loads Lottie animations and Glide images into views, usually choosing the path by matching the
 * lowercased URL's ending against three decoded suffixes. loadAnimationWithCallback instead picks
 * Lottie or Glide by whether the main URL is empty. The simpler entry points delegate: loadImage
 * to loadImageWithSize, loadAnimationFromUrl and loadAnimationWithCallback to
 * loadAnimationWithListeners, and loadAnimationWithFallback to loadAnimationWithCallback. Several
 * loaders return without action for an empty URL or a null view. The asset and preload paths use
 * the application context from AppHelper rather than a caller's context.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipInputStream;

/**
 * Lottie 动画和 GIF 加载工具类
 */
public class MediaLoader {

    /**
     * These suffixes are compared against the lowercased URL, so their decoded values decide which
     * loader handles a given URL.
     */
    private static final String gifSuffix = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String jsonSuffix = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String lottieSuffix = StringDecoder.decode(new byte[]{}, new byte[]{});


    /**
     * Needs a non-empty URL and a non-null view. A URL ending in either animation suffix is
     * fetched by Lottie and started, and both branches do the same thing. Anything else goes to
     * loadImage, which works because LottieAnimationView is an ImageView. Unlike
     * loadAnimationWithListeners, no repeat count is set here.
     */
    public static void loadAnimation(Context context, LottieAnimationView view, String url) {
        if (!TextUtils.isEmpty(url) && view != null) {
            if (url.toLowerCase().endsWith(jsonSuffix)) {
                view.setAnimationFromUrl(url);
                view.playAnimation();
            } else if (url.toLowerCase().endsWith(lottieSuffix)) {
                view.setAnimationFromUrl(url);
                view.playAnimation();
            } else {
                loadImage(context, view, url);
            }
        }
    }

    public static void loadImage(Context context, ImageView view, String url) {
        // A width and height of 0 make loadImageWithSize skip the size override, so Glide sizes
        // the image from the view.
        loadImageWithSize(context, view, url, 0, 0);
    }

    public static void loadImageWithFallback(Context context, ImageView view, String url, int fallbackResId) {
        if (!TextUtils.isEmpty(url) && view != null) {
            // GIF URLs get DATA disk caching but no error drawable. Every other URL shows
            // fallbackResId when loading fails.
            if (url.toLowerCase().endsWith(gifSuffix)) {
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA);
                Glide.with(context).load(url).apply(options).into(view);
            } else {
                RequestOptions options = new RequestOptions().error(fallbackResId).fallback(fallbackResId);
                Glide.with(context).load(url).apply(options).into(view);
            }
        }
    }

    public static void loadLocalAnimation(LottieAnimationView view, String url) {
        try {
            // Reads the asset synchronously on the calling thread through the application context.
            // Any exception is only printed, so the caller gets no signal of failure.
            view.setComposition(LottieCompositionFactory.fromAssetSync(AppHelper.getApplication(), url).getValue());
            view.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadAnimationWithCallback(LottieAnimationView view, String url, String fallbackUrl, LoadCallback loadCallback) {
        // A non-empty url goes through loadAnimationWithListeners, and its success and failure
        // become loadCallback.success and error. An empty url makes Glide load fallbackUrl at
        // IMMEDIATE priority instead. With a non-empty url but a null view, nothing is loaded and
        // the callback never fires.
        if (!TextUtils.isEmpty(url)) {
            loadAnimationWithListeners(view, url,
                    compositionLottieDrawable -> {
                        if (loadCallback != null) {
                            loadCallback.success();
                        }
                    }, e -> {
                        if (loadCallback != null) {
                            loadCallback.error();
                        }
                    });
        } else {
            Glide.with(view.getContext())
                    .load(fallbackUrl)
                    .priority(Priority.IMMEDIATE)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (loadCallback != null) {
                                loadCallback.success();
                            }
                            // Returning false lets Glide still set the drawable on the view, so
                            // this listener only reports the outcome.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (loadCallback != null) {
                                loadCallback.error();
                            }
                            // Returning false here likewise leaves Glide's own failure handling of
                            // the target in place.
                            return false;
                        }
                    })
                    .into(view);
        }
    }

    /**
     * Fetches url on BackgroundExecutor and picks the Lottie path by the response content type,
     * matching each branch against a decoded marker. An error stream or any status other than 200
     * ends the task silently, and IOExceptions are only printed.
     */
    private static void loadAnimationFromUrlAsync(final LottieAnimationView view, final String url) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    connection.connect();
                    // 如果错误或者不存在 不加载数据
                    if (connection.getErrorStream() != null || connection.getResponseCode() != 200) {
                        return;
                    }
                    final String contentType = connection.getContentType();
                    if (contentType.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        final InputStream inputStream = connection.getInputStream();
                        final ZipInputStream zipInputStream = new ZipInputStream(inputStream);
                        // Zip content is parsed straight from the open connection. The streams and
                        // the connection are closed only after the composition arrives, because
                        // the parser reads from them until then.
                        LottieCompositionFactory.fromZipStream(zipInputStream, null)
                                .addListener(new LottieListener<LottieComposition>() {
                                    @Override
                                    public void onResult(LottieComposition composition) {
                                        view.setComposition(composition);
                                        view.setRepeatCount(LottieDrawable.INFINITE);
                                        view.playAnimation();
                                        try {
                                            zipInputStream.close();
                                            inputStream.close();
                                            connection.disconnect();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    } else if (contentType.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        // Here the view fetches the URL again by itself; this connection served
                        // only the content type check.
                        view.setAnimationFromUrl(url);
                        view.setRepeatCount(LottieDrawable.INFINITE);
                        view.playAnimation();
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static void loadAnimationFromUrl(LottieAnimationView view, String url) {
        // With no listeners, this only sets infinite repeat and starts playing. An empty url or a
        // null view does nothing.
        loadAnimationWithListeners(view, url, null, null);
    }

    public static void preloadAnimation(String url) {
        // Starts a Lottie fetch with the application context and drops the returned task, so the
        // composition can be cached for a later load of the same URL.
        LottieCompositionFactory.fromUrl(AppHelper.getApplication(), url);
    }


    /**
     * 预加载媒体资源
     *
     * @param context 上下文
     * @param view 动画视图（仅用于判空）
     * @param url 资源URL
     */
    public static void preloadMedia(Context context, LottieAnimationView view, String url) {
        if (!TextUtils.isEmpty(url) && view != null) {
            // Only the json suffix goes to Lottie here. URLs with the other animation suffix fall
            // through to Glide's preload, unlike in loadAnimation.
            if (url.toLowerCase().endsWith(jsonSuffix)) {
                // 预加载动画
                LottieCompositionFactory.fromUrl(AppHelper.getApplication(), url);
            } else {
                Glide.with(context).load(url).preload();
            }
        }
    }

    public static void loadImageWithSize(Context context, ImageView view, String url, int width, int height) {
        if (!TextUtils.isEmpty(url) && view != null) {
            if (url.toLowerCase().endsWith(gifSuffix)) {
                // GIFs cache their source data on disk (DATA) rather than transformed results.
                BaseRequestOptions<?> options  = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA);
                // The override applies only when both sides are positive: 200x0 or 0x0 leaves
                // Glide's view-based sizing in place.
                if (width>0 && height>0) {
                    options = options.override(width, height);
                }

                Glide.with(context).load(url).apply(options).into(view);
            } else {
                BaseRequestOptions<?> options = new RequestOptions();
                if (width>0 && height>0) {
                    options = options.override(width, height);
                }
                Glide.with(context).load(url).apply(options).into(view);
            }
        }
    }

    // 通用版本 支持设置回调
    public static void loadAnimationWithListeners(LottieAnimationView view, String url, LottieOnCompositionLoadedListener successListener,
                                                  LottieListener<Throwable> failureListener) {
        if (!TextUtils.isEmpty(url) && view != null) {
            // The URL is set before the listeners are attached. The failure listener replaces any
            // set earlier, while the success listener is added. Repeat is infinite and playback
            // starts at once.
            view.setAnimationFromUrl(url);
            if (failureListener != null) {
                view.setFailureListener(failureListener);
            }
            if (successListener != null) {
                view.addLottieOnCompositionLoadedListener(successListener);
            }
            view.setRepeatCount(LottieDrawable.INFINITE);
            view.playAnimation();
        }
    }

    public static void loadAnimationWithFallback(LottieAnimationView view, String url, String fallbackUrl) {
        // A null callback keeps the same routing as loadAnimationWithCallback without any
        // reporting.
        loadAnimationWithCallback(view, url, fallbackUrl, null);
    }
}
