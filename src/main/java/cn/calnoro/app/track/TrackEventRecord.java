/*
 * Event payload for TrackCommand.trackEvent, filled only through its builder, which writes the
 * private fields directly. Setting the trigger key also sets event to the same value. build fills
 * in the current time and the "SERVER" sdk type when those were not set. JsonProperty annotations
 * map the sdk type, custom name and custom description to their body keys.
 */
package cn.calnoro.app.track;

import cn.calnoro.sdk.utils.StringUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDateTime;
import java.util.Map;

public class TrackEventRecord {

    private String triggerKey;
    private String identifier;
    private String event;
    /**
     * A final constant with no setter, so every record reports type "event".
     */
    private final String type = "event";
    @JsonProperty("sdk_type")
    private String sdkType;
    /**
     * 自定义事件名称
     */
    @JsonProperty(TrackParamConstants.TRACK_EVENT_NAME)
    private String customEventName;
    /**
     * 自定义描述
     */
    @JsonProperty(TrackParamConstants.TRACK_EVENT_DESCRIPTION)
    private String customDescription;
    /**
     * Left null until build, which then sets it to the build time.
     */
    private LocalDateTime time;
    private Map<String, Object> properties;

    public String getSdkType() {
        return sdkType;
    }

    public LocalDateTime getTime() {
        return time;
    }

    public String getEvent() {
        return event;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public String getTriggerKey() {
        return triggerKey;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Each call creates a new record, but the builder keeps and returns that same instance, so
     * using the builder after build changes the record already returned.
     */
    public static TrackEventRecordBuilder builder() {
        return new TrackEventRecordBuilder(new TrackEventRecord());
    }

    public static class TrackEventRecordBuilder {
        private final TrackEventRecord trackEventRecord;

        public TrackEventRecordBuilder(TrackEventRecord trackEventRecord) {
            this.trackEventRecord = trackEventRecord;
        }

        /**
         * The last call wins for both triggerKey and event.
         */
        public TrackEventRecordBuilder triggerKey(String triggerKey) {
            trackEventRecord.triggerKey = triggerKey;
            // 同时初始化event字段
            trackEventRecord.event = triggerKey;
            return this;
        }

        public TrackEventRecordBuilder identifier(String identifier) {
            trackEventRecord.identifier = identifier;
            return this;
        }

        public TrackEventRecordBuilder sdkType(String sdkType) {
            trackEventRecord.sdkType = sdkType;
            return this;
        }

        public TrackEventRecordBuilder time(LocalDateTime time) {
            trackEventRecord.time = time;
            return this;
        }

        /**
         * Stores the caller's map itself, not a copy.
         */
        public TrackEventRecordBuilder properties(Map<String, Object> properties) {
            trackEventRecord.properties = properties;
            return this;
        }

        public TrackEventRecordBuilder customEventName(String customEventName) {
            trackEventRecord.customEventName = customEventName;
            return this;
        }

        public TrackEventRecordBuilder customDescription(String customDescription) {
            trackEventRecord.customDescription = customDescription;
            return this;
        }

        public TrackEventRecord build() {

            // Defaults apply only inside build; for example, a record built without a time gets
            // LocalDateTime.now() at that moment.
            if (trackEventRecord.getTime() == null) {
                trackEventRecord.time = LocalDateTime.now();
            }

            // Used when StringUtils.isEmpty reports the sdk type as empty, including when it was
            // never set.
            if (StringUtils.isEmpty(trackEventRecord.sdkType)) {
                trackEventRecord.sdkType ="SERVER";
            }

            return trackEventRecord;
        }
    }

    public String getCustomEventName() {
        return customEventName;
    }

    public String getCustomDescription() {
        return customDescription;
    }
}
