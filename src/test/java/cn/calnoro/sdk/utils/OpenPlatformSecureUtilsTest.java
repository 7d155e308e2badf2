package cn.calnoro.sdk.utils;

import cn.hutool.crypto.SecureUtil;
import cn.hutool.http.HttpUtil;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class OpenPlatformSecureUtilsTest {

    @Test
    void signatureMatchesOnlyTheSameKeySecretAndTimestamp() {
        String signature = OpenPlatformSecureUtils.calcSignature("key", "secret", 1000L);
        assertEquals(SecureUtil.md5("APP-KEYkeytimestamp1000secret"), signature);
        assertTrue(OpenPlatformSecureUtils.checkSignature("key", "secret", 1000L, signature));
        assertFalse(OpenPlatformSecureUtils.checkSignature("key", "other", 1000L, signature));
        assertFalse(OpenPlatformSecureUtils.checkSignature("key", "secret", 1001L, signature));
        assertFalse(OpenPlatformSecureUtils.checkSignature("key", "secret", 1000L, null));
    }

    @Test
    void leadLinksCarryACheckableSignature() {
        String[] links = {OpenPlatformSecureUtils.createRemoteLeadsCreateUrl("key", "secret"),
                OpenPlatformSecureUtils.createOuterPlatformSyncLeadUrl("key", "secret")};
        assertTrue(links[0].contains("/api/open-platform/v1/leads/saveLeadsV1?"));
        assertTrue(links[1].contains("/api/open-platform/v1/leads/pushLead?"));
        for (String link : links) {
            Map<String, String> query = HttpUtil.decodeParamMap(link, StandardCharsets.UTF_8);
            assertEquals("key", query.get("app_key"));
            assertTrue(OpenPlatformSecureUtils.checkSignature("key", "secret",
                    Long.parseLong(query.get("random_code")), query.get("signature")));
        }
    }
}
