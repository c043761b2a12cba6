/*
 * An OkHttp interceptor that reads a cache-type header from the request. Unless the header equals
 * CacheType.NORMAL's ordinal, it rewrites the response's caching headers.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ren.yale.android.cachewebviewlib.CacheType;

public class CacheHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String cacheHeaderValue = request.header(StringDecoder.decode(new byte[]{}, new byte[]{}));

        Response originalResponse = chain.proceed(request);
        // The header is compared as a string. If NORMAL's ordinal were 0, "0" would keep the
        // response as it is, while a missing header or "1" would get max-age=2147483647.
        if (TextUtils.isEmpty(cacheHeaderValue) || !cacheHeaderValue.equals(CacheType.NORMAL.ordinal() + "")) {
            return originalResponse.newBuilder().removeHeader("Pragma").removeHeader("Cache-Control")
                    .header("Cache-Control", "max-age=" + Integer.MAX_VALUE).build();
        }
        return originalResponse;
    }
}
