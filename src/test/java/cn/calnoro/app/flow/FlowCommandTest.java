package cn.calnoro.app.flow;

import cn.calnoro.RecordingServer;
import cn.hutool.core.map.MapUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class FlowCommandTest {
    @RegisterExtension
    final RecordingServer server = new RecordingServer();

    @Test
    void triggerExecutePostsDataWithOnlyTheGivenParameters() throws Exception {
        Map<String, Object> data = MapUtil.of("name", "Ann");
        FlowCommand command = new FlowCommand(server.config());
        command.triggerExecute("t&k", "a+b@x.com", data);
        command.triggerExecute(null, "", data);

        RecordingServer.Received withParameters = server.next();
        assertEquals("POST", withParameters.method);
        assertEquals("/api/open-platform/v1/flow/triggerExecute", withParameters.path);
        assertEquals("triggerKey=t%26k&identifier=a%2Bb%40x.com", withParameters.query);
        assertEquals("Ann", withParameters.json().getStr("name"));

        RecordingServer.Received bare = server.next();
        assertEquals("/api/open-platform/v1/flow/triggerExecute", bare.path);
        assertNull(bare.query);
    }

    @Test
    void executeSendsTheChainId() throws Exception {
        new FlowCommand(server.config()).execute("c&1", "a+b", MapUtil.of("name", "Ann"));

        RecordingServer.Received received = server.next();
        assertEquals("/api/open-platform/v1/flow/execute", received.path);
        assertEquals("chainId=c%261&identifier=a%2Bb", received.query);
        assertEquals("Ann", received.json().getStr("name"));
    }
}
