package cn.calnoro.app.track;

import cn.calnoro.RecordingServer;
import cn.hutool.core.map.MapUtil;
import cn.hutool.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import java.time.LocalDateTime;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class TrackCommandTest {
    @RegisterExtension
    final RecordingServer server = new RecordingServer();

    private RecordingServer.Received nextEvent(String triggerKey, String identifier) throws Exception {
        RecordingServer.Received received = server.next();
        assertEquals("POST", received.method);
        assertEquals("/api/open-platform/v1/track/event", received.path);
        Map<String, String> query = received.queryParams();
        assertEquals(triggerKey, query.get("triggerKey"));
        assertEquals(identifier, query.get("identifier"));
        return received;
    }

    @Test
    void mapFormsPostTheDataAndTheNamedFormAddsNameAndDescription() throws Exception {
        Map<String, Object> data = MapUtil.of("page", "home");
        TrackCommand command = new TrackCommand(server.config());
        command.trackEvent("view", "a&b", data);
        command.trackEvent("view", "Viewed", "home page", "u1", data);

        assertEquals("home", nextEvent("view", "a&b").json().getStr("page"));
        JSONObject named = nextEvent("view", "u1").json();
        assertEquals("home", named.getStr("page"));
        assertEquals("Viewed", named.getStr(TrackParamConstants.TRACK_EVENT_NAME));
        assertEquals("home page", named.getStr(TrackParamConstants.TRACK_EVENT_DESCRIPTION));
        assertEquals(MapUtil.of("page", "home"), data);
    }

    @Test
    void recordFormPostsTheRecordUnderItsJsonNames() throws Exception {
        TrackEventRecord record = TrackEventRecord.builder()
                .triggerKey("signup")
                .identifier("u2")
                .customEventName("Signed up")
                .time(LocalDateTime.of(2026, 1, 2, 3, 4, 5))
                .properties(MapUtil.of("plan", "pro"))
                .build();
        new TrackCommand(server.config()).trackEvent(record);

        JSONObject body = nextEvent("signup", "u2").json();
        assertEquals("SERVER", body.getStr("sdk_type"));
        assertEquals("event", body.getStr("type"));
        assertEquals("signup", body.getStr("event"));
        assertEquals("Signed up", body.getStr(TrackParamConstants.TRACK_EVENT_NAME));
        assertEquals("2026-01-02T03:04:05", body.getStr("time"));
        assertEquals("pro", body.getJSONObject("properties").getStr("plan"));
    }
}
