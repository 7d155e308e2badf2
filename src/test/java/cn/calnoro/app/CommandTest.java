package cn.calnoro.app;

import cn.calnoro.RecordingServer;
import cn.calnoro.config.CalnoroPlatformConfig;
import cn.calnoro.sdk.utils.OpenPlatformSecureUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import static org.junit.jupiter.api.Assertions.*;

class CommandTest {
    @RegisterExtension
    final RecordingServer server = new RecordingServer();

    @Test
    void signedRequestsUseTheirVerbAndACheckableSignature() throws Exception {
        server.answer = "{\"code\":200,\"data\":\"ok\"}";
        Command command = new Command(server.config());
        assertEquals(server.answer, command.get("/a?x=1"));
        command.post("/b", "{\"k\":1}");
        command.delete("/c");

        RecordingServer.Received get = server.next();
        assertEquals("GET", get.method);
        assertEquals("/a", get.path);
        assertEquals("x=1", get.query);
        assertEquals(RecordingServer.KEY, get.headers.getFirst("APP-KEY"));
        assertEquals("application/json;charset=utf8", get.headers.getFirst("Content-Type"));
        long timestamp = Long.parseLong(get.headers.getFirst("timestamp"));
        assertTrue(OpenPlatformSecureUtils.checkSignature(RecordingServer.KEY, RecordingServer.SECRET, timestamp,
                get.headers.getFirst("SIGNATURE")));

        RecordingServer.Received post = server.next();
        assertEquals("POST", post.method);
        assertEquals("/b", post.path);
        assertEquals("{\"k\":1}", post.body);

        RecordingServer.Received delete = server.next();
        assertEquals("DELETE", delete.method);
        assertEquals("/c", delete.path);
    }

    @Test
    void tokenConfigSendsTheTokenAndNoSignature() throws Exception {
        CalnoroPlatformConfig config = new CalnoroPlatformConfig("token-1");
        config.setDomain(server.domain());
        new Command(config).get("/a");

        RecordingServer.Received received = server.next();
        assertEquals("token-1", received.headers.getFirst("accessToken"));
        assertNull(received.headers.getFirst("SIGNATURE"));
        assertNull(received.headers.getFirst("APP-KEY"));
    }
}
