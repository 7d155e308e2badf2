/*
 * Holds what a client needs to call the platform API: either an app key and secret pair or an
 * access token, plus the target domain and a retry flag that starts enabled and can be switched
 * off and on later. The key/secret and token constructors default the domain to the https
 * api.calnoro.cn host; only the three-argument constructor or setDomain sets another one.
 */
package cn.calnoro.config;

public class CalnoroPlatformConfig {

    //唯一appKey
    private String appKey;
    //唯一 appSecret
    private String appSecret;
    //域名，默认为 api.calnoro.cn
    private String domain;

    //是否可重试
    private boolean retryable = true;


    /**
     *
     * 通过token授权
     */
    private String accessToken;



    public CalnoroPlatformConfig(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.domain = "https://api.calnoro.cn";
    }

    /**
     * Token mode: appKey and appSecret stay null, and only accessToken and the default domain are
     * set.
     */
    public CalnoroPlatformConfig(String accessToken) {

        this.accessToken = accessToken;
        this.domain = "https://api.calnoro.cn";
    }

    /**
     * No default is applied here, so a null domain stays null until setDomain is called.
     */
    public CalnoroPlatformConfig(String appKey, String appSecret, String domain) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.domain = domain;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getDomain() {
        return domain;
    }

    public boolean isRetryable() {
        return retryable;
    }

    /**
     * 设置域名
     *
     * @param domain api http://127.0.0.1:8080
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * 禁用重试
     */
    public void disableRetry() {
        this.retryable = false;
    }

    /**
     * 开启重试
     */
    public void enableRetry() {
        this.retryable = true;
    }
}
