/*
 * Lets Volley send its requests through OkHttp. performRequest turns a Volley request into an
 * OkHttp request, runs it synchronously and rebuilds the reply as an Apache HttpResponse. Each
 * call builds a fresh client from the injected one, with timeouts taken from that request.
 * applyRequestMethod maps Volley's method codes to OkHttp builder calls, using buildRequestBody
 * for body-carrying methods. toProtocolVersion and toHttpEntity rebuild the status line and
 * entity.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.HttpStack;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class OkHttpStack implements HttpStack {
    /**
     * The base client. It is only read, through newBuilder, so per-request timeout changes never
     * reach it.
     */
    private final OkHttpClient okHttpClient;

    public OkHttpStack(OkHttpClient client) {
        okHttpClient = client;
    }

    private static void applyRequestMethod(
        Request.Builder builder, com.android.volley.Request<?> request
    ) throws IOException, AuthFailureError {
        int method = request.getMethod();
        // The cases follow Volley's Request.Method codes: -1 deprecated GET-or-POST, 0 GET, 1
        // POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE, 7 PATCH.
        switch (method) {
            case -1:
                // Postのリクエストボディを処理
                byte[] body = request.getPostBody();
                // With a null post body nothing is set, so the builder keeps OkHttp's default GET.
                if (body != null) {
                    builder.post(RequestBody.create(
                        MediaType.parse(request.getPostBodyContentType()),
                        body
                    ));
                }
                break;

            case 0:
                builder.get();
                break;

            case 3:
                builder.delete();
                break;

            case 1:
                builder.post(buildRequestBody(request));
                break;

            case 2:
                builder.put(buildRequestBody(request));
                break;

            case 4:
                builder.head();
                break;

            case 5:
                // This method name is sent with a null body, so no request body is attached.
                builder.method(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                break;

            case 6:
                builder.method(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                break;

            case 7:
                builder.patch(buildRequestBody(request));
                break;

            default:
                // Any code outside -1 to 7 throws, which stops the request before it is sent.
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * リクエストボディを構築する（HTTPのメソッドによらず）
     *
     * @param request 送信するリクエスト
     * @return リクエストボディのRequestBodyオブジェクト
     */
    private static RequestBody buildRequestBody(com.android.volley.Request<?> request)
        throws AuthFailureError {
        
        byte[] body = request.getBody();
        if (body == null) {
            // リクエストボディがnullの場合、空のボディを返す（POST/PUT/PATCHはボディが必須）
            body = new byte[0];
        }

        MediaType contentType = MediaType.parse(request.getBodyContentType());
        return RequestBody.create(contentType, body);
    }

    /**
     * Maps each OkHttp protocol to an Apache ProtocolVersion with fixed major and minor numbers;
     * for example, SPDY_3 becomes version 3.1. Any other Protocol value throws IllegalAccessError,
     * an Error that passes out of performRequest.
     */
    private static ProtocolVersion toProtocolVersion(Protocol protocol) {
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion(StringDecoder.decode(new byte[]{}, new byte[]{}), 1, 0);

            case HTTP_1_1:
                return new ProtocolVersion(StringDecoder.decode(new byte[]{}, new byte[]{}), 1, 1);

            case SPDY_3:
                return new ProtocolVersion(StringDecoder.decode(new byte[]{}, new byte[]{}), 3, 1);

            case HTTP_2:
                return new ProtocolVersion(StringDecoder.decode(new byte[]{}, new byte[]{}), 2, 0);

            default:
                throw new IllegalAccessError(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    private static HttpEntity toHttpEntity(Response response) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();
        ResponseBody body = response.body();

        // The body stream is wrapped, not read, so whoever consumes the HttpResponse must read and
        // close it. The length is OkHttp's contentLength, which is -1 when unknown.
        entity.setContent(body.byteStream());
        entity.setContentLength(body.contentLength());
        // The value of one response header is copied as the content encoding; it is null if that
        // header is absent.
        entity.setContentEncoding(response.header(StringDecoder.decode(new byte[]{}, new byte[]{})));

        if (body.contentType() != null) {
            // Only the primary type is kept; for example, "application/json; charset=utf-8"
            // becomes "application", dropping the subtype and charset.
            entity.setContentType(body.contentType().type());
        }
        return entity;
    }

    /**
     * 指定されている通りにAPIリクエストを送信する
     *
     * @param request       送信するリクエスト
     * @param additionalHeaders リクエストに含めるその他のヘッダー
     * @return 受け取ったレスポンスのHttpResponseオブジェクト
     */
    @Override
    public HttpResponse performRequest(
        com.android.volley.Request<?> request,
        Map<String, String> additionalHeaders
    ) throws IOException, AuthFailureError {
        // The single Volley timeout is applied to the read, connect and write phases separately.
        // With 2500 ms, each phase may take up to 2500 ms, so a whole call can run longer than
        // that.
        int timeoutMs = request.getTimeoutMs();
        OkHttpClient client = okHttpClient.newBuilder()
            .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            .build();

        okhttp3.Request.Builder okHttpRequestBuilder = new okhttp3.Request.Builder();
        Map<String, String> headers = request.getHeaders();

        // addHeader keeps duplicates. A name found in both maps is sent twice, first with the
        // request's own value and then with the additional value.
        for (String name : headers.keySet()) {
            okHttpRequestBuilder.addHeader(name, headers.get(name));
        }

        for (String name : additionalHeaders.keySet()) {
            okHttpRequestBuilder.addHeader(name, additionalHeaders.get(name));
        }

        // The method and body are set after the headers and before the URL; the order does not
        // matter until build.
        applyRequestMethod(okHttpRequestBuilder, request);

        // execute blocks the calling thread until the response headers arrive or a timeout or I/O
        // error throws.
        Response okHttpResponse = client.newCall(okHttpRequestBuilder
            .url(request.getUrl())
            .build()
        ).execute();

        BasicStatusLine responseStatus = new BasicStatusLine(
            toProtocolVersion(okHttpResponse.protocol()),
            okHttpResponse.code(),
            okHttpResponse.message()
        );
        BasicHttpResponse response = new BasicHttpResponse(responseStatus);
        response.setEntity(toHttpEntity(okHttpResponse));

        Headers responseHeaders = okHttpResponse.headers();
        // Headers are copied by index, which keeps repeated names and their order.
        for (int i = 0, len = responseHeaders.size(); i < len; i++) {
            String name = responseHeaders.name(i), value = responseHeaders.value(i);
            if (name != null) {
                response.addHeader(new BasicHeader(name, value));
            }
        }
        return response;
    }
}
