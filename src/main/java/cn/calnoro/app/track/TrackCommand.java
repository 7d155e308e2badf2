/*
 * Posts tracking events to a single endpoint. The trigger key and identifier always travel as
 * query parameters, and the JSON body carries the event data. The three overloads differ only in
 * the body: the raw data map, that map plus a custom name and description under the reserved keys,
 * or a serialized TrackEventRecord.
 */
package cn.calnoro.app.track;

import cn.hutool.json.JSONUtil;
import cn.calnoro.app.Command;
import cn.calnoro.config.CalnoroPlatformConfig;
import cn.calnoro.sdk.utils.JsonUtils;
import cn.calnoro.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class TrackCommand extends Command {
    /**
     * Ends in "?" so the built parameter string can be appended directly.
     */
    public final static String API_OPEN_PLATFORM_V_1_TRACK_EVENT = "/api/open-platform/v1/track/event?";
    public TrackCommand(CalnoroPlatformConfig config) {
        super(config);
    }

    public String trackEvent(String eventKey, String identifier, Map<String, Object> data) {
        Map<String, Object> requestParamMap = new HashMap<>();
        // Null arguments go into the map as null values, and buildQueryParamsString decides how
        // they appear.
        requestParamMap.put(TrackParamConstants.TRIGGER_KEY, eventKey);
        requestParamMap.put(TrackParamConstants.IDENTIFIER, identifier);
        return post(API_OPEN_PLATFORM_V_1_TRACK_EVENT +
                        StringUtils.buildQueryParamsString(requestParamMap),
                JSONUtil.toJsonStr(data));
    }

    /**
     * trackEvent
     *
     * @param eventKey    事件键
     * @param identifier  标识符
     * @param description 说明
     * @param eventName   事件名称
     * @param data        data
     * @return {@link String }
     */
    public String trackEvent(String eventKey, String eventName, String description, String identifier, Map<String, Object> data) {
        Map<String, Object> requestParamMap = new HashMap<>();
        requestParamMap.put(TrackParamConstants.TRIGGER_KEY, eventKey);
        requestParamMap.put(TrackParamConstants.IDENTIFIER, identifier);
        // Copies the caller's map so that adding the reserved keys never changes it; a null map
        // becomes an empty one.
        Map<String, Object> requestData = new HashMap<>(Optional.ofNullable(data).orElseGet(HashMap::new));
        // These are written after the copy, so they override keys of the same name in data; for
        // example, data holding "__event_name__":"a" with eventName "b" sends "b".
        requestData.put(TrackParamConstants.TRACK_EVENT_DESCRIPTION, description);
        requestData.put(TrackParamConstants.TRACK_EVENT_NAME,eventName);
        return post(API_OPEN_PLATFORM_V_1_TRACK_EVENT +
                        StringUtils.buildQueryParamsString(requestParamMap),
                JSONUtil.toJsonStr(requestData));
    }

    /**
     * 跟踪事件
     *
     * @param trackEventRecord 轨迹事件记录
     * @return {@link String }
     */
    public String trackEvent(TrackEventRecord trackEventRecord) {
        Map<String, Object> requestParamMap = new HashMap<>();
        requestParamMap.put(TrackParamConstants.TRIGGER_KEY, trackEventRecord.getTriggerKey());
        requestParamMap.put(TrackParamConstants.IDENTIFIER, trackEventRecord.getIdentifier());
        // The query values come from the record's getters, and the whole record is serialized as
        // the body.
        String requestBody = JsonUtils.toJSONString(trackEventRecord);
        return post(API_OPEN_PLATFORM_V_1_TRACK_EVENT +
                        StringUtils.buildQueryParamsString(requestParamMap),
                requestBody);
    }
}
