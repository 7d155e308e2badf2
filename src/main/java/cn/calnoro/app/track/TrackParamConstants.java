/*
 * Shared key names for tracking requests: query parameter names, reserved body keys for a custom
 * event name and description, and underscore-prefixed system property keys such as the UTM fields,
 * host, referer and IP.
 */
package cn.calnoro.app.track;

public interface TrackParamConstants {
    /**
     * 自定义事件描述
     */
    String TRACK_EVENT_DESCRIPTION = "__description__";

    /**
     * 自定义事件名称
     */
    String TRACK_EVENT_NAME = "__event_name__";

    String TRIGGER_KEY = "triggerKey";

    String IDENTIFIER = "identifier";

    String TAG_NAME = "__tag_name__";

    String PROPERTIES = "properties";

    String UTM_SOURCE = "_utm_source";
    String UTM_MEDIUM = "_utm_medium";
    String UTM_CAMPAIGN = "_utm_campaign";
    String UTM_TERM = "_utm_term";
    String UTM_CONTENT = "_utm_content";
    String HOST = "_host";
    String REFERER = "_referer";
    String IP = "_ip";

    /**
     * Matches the leading underscore of the system keys above.
     */
    String TRACK_SYSTEM_KEY_PREFIX = "_";


}
