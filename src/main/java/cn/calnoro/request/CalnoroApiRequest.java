/*
 * Implements HttpApiRequest over Hutool's HttpUtil: get, post and delete each send one request and
 * return the response body as a string. The constructor fixes the authentication mode by storing a
 * supplier of request interceptors, either signing with an app key and secret or sending an access
 * token. Every call takes a fresh interceptor from the supplier, and try-with-resources closes the
 * response once its body is read.
 */
package cn.calnoro.request;

import cn.hutool.http.HttpInterceptor;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpUtil;
import cn.hutool.http.Method;
import cn.calnoro.sdk.utils.OpenPlatformSecureUtils;

import java.util.function.Supplier;

public class CalnoroApiRequest implements HttpApiRequest{

    private final Supplier<HttpInterceptor<HttpRequest>> httpInterceptorSupplier;

    public CalnoroApiRequest(String appKey, String appSecret) {
        this.httpInterceptorSupplier = () -> request -> {
            // The timestamp is read when the interceptor runs, so each request gets its own value,
            // and the SIGNATURE header is computed from that same value, keeping it consistent
            // with the timestamp header.
            long timestamp = System.currentTimeMillis();
            request.header("APP-KEY", appKey)
                    .header("SIGNATURE", OpenPlatformSecureUtils.calcSignature(appKey, appSecret, timestamp))
                    .header("timestamp", String.valueOf(timestamp))
                    .header("Content-Type", "application/json;charset=utf8");
        };
    }

    public CalnoroApiRequest(String accessToken) {
        this.httpInterceptorSupplier = () -> request -> {
            // Token mode sends no APP-KEY or SIGNATURE header, only the token, a timestamp and the
            // content type.
            long timestamp = System.currentTimeMillis();
            request
                    .header("accessToken", accessToken)
                    .header("timestamp", String.valueOf(timestamp))
                    .header("Content-Type", "application/json;charset=utf8");
        };
    }

    @Override
    public String get(String url) {
        try ( HttpResponse response = HttpUtil.createGet(url)
                .addRequestInterceptor(this.httpInterceptorSupplier.get())
                .execute()
        ) {
            return response.body();
        }
    }

    @Override
    public String post(String url, String body) {
        try ( HttpResponse response = HttpUtil.createPost(url)
                .addRequestInterceptor(this.httpInterceptorSupplier.get())
                .body(body)
                .execute()
        ) {
            return response.body();
        }
    }

    @Override
    public String delete(String url) {
        try ( HttpResponse response = HttpUtil.createRequest(Method.DELETE, url)
                .addRequestInterceptor(this.httpInterceptorSupplier.get())
                .execute()
        ) {
            return response.body();
        }
    }
}
