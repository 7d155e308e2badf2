package cn.calnoro.app.user;

import cn.calnoro.RecordingServer;
import cn.calnoro.config.CalnoroPlatformConfig;
import cn.hutool.core.map.MapUtil;
import cn.hutool.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import java.time.LocalDateTime;

import static org.junit.jupiter.api.Assertions.*;

class UserCommandTest {
    @RegisterExtension
    final RecordingServer server = new RecordingServer();

    @Test
    void saveUserPostsToCompanyAccount() throws Exception {
        new UserCommand(server.config()).saveUser("{\"name\":\"Ann\"}");

        RecordingServer.Received received = server.next();
        assertEquals("POST", received.method);
        assertEquals("/api/open-platform/v1/companyAccount", received.path);
        assertEquals("{\"name\":\"Ann\"}", received.body);
    }

    /**
     * 发送 setUserInfo 并返回服务收到的次数，直到 quietMillis 内不再有请求
     */
    private int attempts(CalnoroPlatformConfig config, long quietMillis) throws Exception {
        new UserCommand(config).setUserInfo("u1", MapUtil.of("name", "Ann"));
        int count = 0;
        RecordingServer.Received received;
        while ((received = server.next(count == 0 ? 5000 : quietMillis)) != null) {
            assertEquals("/api/open-platform/v1/companyAccount", received.path);
            assertEquals("u1", received.json().getStr("extraId"));
            assertEquals("Ann", received.json().getStr("name"));
            count++;
        }
        return count;
    }

    @Test
    void setUserInfoRetriesUntilCode200UnlessRetryIsOff() throws Exception {
        // 重试间隔依次约 1 秒、3 秒
        server.answer = "{\"code\":500}";
        assertEquals(3, attempts(server.config(), 6000));

        CalnoroPlatformConfig noRetry = server.config();
        noRetry.disableRetry();
        assertEquals(1, attempts(noRetry, 2000));

        server.answer = "{\"code\":200}";
        assertEquals(1, attempts(server.config(), 2000));
    }

    @Test
    void checkinAndBuyTicketRecordFixedTrackEvents() throws Exception {
        UserCommand command = new UserCommand(server.config());
        command.checkin("u1", "Expo", MapUtil.of("seat", "A1"));
        command.buyTicket("u1", "Expo", "VIP", null);

        RecordingServer.Received checkin = server.next();
        assertEquals("/api/open-platform/v1/track/event", checkin.path);
        assertEquals("bagevent_event_check_in", checkin.queryParams().get("triggerKey"));
        assertEquals("u1", checkin.queryParams().get("identifier"));
        JSONObject body = checkin.json();
        assertEquals("bagevent_event_check_in", body.getStr("event"));
        assertEquals("SERVER", body.getStr("sdk_type"));
        assertNotNull(LocalDateTime.parse(body.getStr("time")));
        assertEquals("Expo", body.getJSONObject("properties").getStr("event_name"));
        assertEquals("A1", body.getJSONObject("properties").getStr("seat"));

        RecordingServer.Received ticket = server.next();
        assertEquals("bagevent_event_buy_ticket", ticket.queryParams().get("triggerKey"));
        JSONObject properties = ticket.json().getJSONObject("properties");
        assertEquals("Expo", properties.getStr("event_name"));
        assertEquals("VIP", properties.getStr("ticket_name"));
    }
}
