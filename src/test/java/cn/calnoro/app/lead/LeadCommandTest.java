package cn.calnoro.app.lead;

import cn.calnoro.RecordingServer;
import cn.calnoro.app.form.FormCommand;
import cn.calnoro.app.form.FormType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class LeadCommandTest {
    @RegisterExtension
    final RecordingServer server = new RecordingServer();

    @Test
    void formFieldsAskForTheFormType() throws Exception {
        new FormCommand(server.config()).getFormFields(FormType.CONTACT);
        new LeadCommand(server.config()).getFormFields();

        RecordingServer.Received contact = server.next();
        assertEquals("GET", contact.method);
        assertEquals("/api/open-platform/v1/form/formFields", contact.path);
        assertEquals("type=CONTACT", contact.query);
        assertEquals("type=LEADS", server.next().query);
    }

    @Test
    void saveLeadsPostsTheBodyUnchanged() throws Exception {
        String lead = "{\"name\":\"Ann\",\"mobile\":\"13800000000\"}";
        new LeadCommand(server.config()).saveLeads(lead);

        RecordingServer.Received received = server.next();
        assertEquals("POST", received.method);
        assertEquals("/api/open-platform/v1/leads/save", received.path);
        assertEquals(lead, received.body);
    }

    @Test
    void getLeadsTurnsTheObjectIntoTheQuery() throws Exception {
        LeadCommand command = new LeadCommand(server.config());
        command.getLeads("{\"page\":1,\"name\":\"A&B 50%\"}");
        command.getLeads("{}");

        RecordingServer.Received filtered = server.next();
        assertEquals("/api/open-platform/v1/leads/list", filtered.path);
        assertEquals("page=1&name=A%26B%2050%25", filtered.query);
        assertNull(server.next().query);
    }

    @Test
    void trackHistoryDefaultsPagingAndRequiresAnId() throws Exception {
        LeadCommand command = new LeadCommand(server.config());
        command.getLeadsTrackHistory(7L, null, null);

        RecordingServer.Received received = server.next();
        assertEquals("/api/open-platform/v1/leads/trackHistory", received.path);
        Map<String, String> query = received.queryParams();
        assertEquals("7", query.get("id"));
        assertEquals("1", query.get("page"));
        assertEquals("10", query.get("pageSize"));

        assertThrows(RuntimeException.class, () -> command.getLeadsTrackHistory(null, 2, 5));
        assertNull(server.next(300));
    }
}
