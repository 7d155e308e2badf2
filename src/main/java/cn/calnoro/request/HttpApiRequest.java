package cn.calnoro.request;

/**
 * Every method returns the raw response body as a string for the caller to parse.
 */
public interface HttpApiRequest {
    /**
     * get请求
     *
     * @param url   请求的 url
     */
    String get(String url);

    /**
     * post请求
     *
     * @param url   请求的 url
     * @param body  请求的body
     */
    String post(String url, String body);

    /**
     * delete请求
     *
     * @param url   请求的 url
     */
    String delete(String url);

}
