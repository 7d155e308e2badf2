/*
 * Base for the API command classes: the constructor picks the request client once from the config,
 * and each get, post or delete prefixes the relative path with the configured domain before
 * handing it to that client.
 */
package cn.calnoro.app;

import cn.calnoro.config.CalnoroPlatformConfig;
import cn.calnoro.request.HttpApiRequest;
import cn.calnoro.request.CalnoroApiRequest;
import cn.calnoro.sdk.utils.StringUtils;

public class Command implements HttpApiRequest {
	private final CalnoroPlatformConfig config;
	private final CalnoroApiRequest calnoroApiRequest;
    public Command(CalnoroPlatformConfig config) {
				this.config = config;
        // A non-empty access token wins, and only without one are the app key and secret used, so
        // when both are set the key pair is ignored.
        if (StringUtils.isNotEmpty(config.getAccessToken())) {
            calnoroApiRequest = new CalnoroApiRequest(config.getAccessToken());
        } else {
            calnoroApiRequest = new CalnoroApiRequest(config.getAppKey(), config.getAppSecret());
        }
    }

    @Override
    public String get(String url) {
        return calnoroApiRequest.get(wrapUrl(url));
    }

    @Override
    public String post(String url, String requestBody) {
        return calnoroApiRequest.post(wrapUrl(url), requestBody);
    }

    @Override
    public String delete(String url) {
        return calnoroApiRequest.delete(wrapUrl(url));
    }

	private String wrapUrl(String url) {
		// No separator is inserted here, so url must begin with "/" unless the domain already ends
		// with one.
		return config.getDomain() + url;
	}
}
