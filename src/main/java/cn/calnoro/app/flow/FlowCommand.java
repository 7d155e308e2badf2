/*
 * Starts flow runs on the platform. Each method builds an optional query string from two
 * identifying values and URL-encodes those values. It turns the map into JSON for the body and
 * posts it through the inherited domain-prefixed client.
 */
package cn.calnoro.app.flow;

import cn.hutool.core.util.URLUtil;
import cn.hutool.json.JSONUtil;
import cn.calnoro.app.Command;
import cn.calnoro.config.CalnoroPlatformConfig;
import cn.calnoro.sdk.utils.StringUtils;

import java.util.Map;

public class FlowCommand extends Command {
    public FlowCommand(CalnoroPlatformConfig config) {
        super(config);
    }

    /**
     * The body is triggerData as JSON. Each query parameter is added only when it is non-null and
     * non-empty, and values are URL-encoded.
     */
    public String triggerExecute(String triggerKey, String identifier, Map<String, Object> triggerData) {
        StringBuilder paramBuilder = new StringBuilder();
        if (triggerKey != null && !triggerKey.isEmpty()) {
            paramBuilder.append("triggerKey=").append(URLUtil.encodeAll(triggerKey));
        }
        if (identifier != null && !identifier.isEmpty()) {
            paramBuilder.append("&identifier=").append(URLUtil.encodeAll(identifier));
        }
        // The "?" is added only when at least one parameter was appended, so with both values null
        // or empty the bare path is posted.
        return post("/api/open-platform/v1/flow/triggerExecute" + (paramBuilder.toString().isEmpty() ? "" : "?" + paramBuilder), JSONUtil.toJsonStr(triggerData));
    }

    public String execute(String chainId, String identifier, Map<String, Object> data) {
        StringBuilder paramBuilder = new StringBuilder();
        // Uses StringUtils.isNotEmpty for the emptiness test, where triggerExecute tests for null
        // and isEmpty directly.
        if (StringUtils.isNotEmpty(chainId)) {
            paramBuilder.append("chainId=").append(URLUtil.encodeAll(chainId));
        }
        if (StringUtils.isNotEmpty(identifier)) {
            paramBuilder.append("&identifier=").append(URLUtil.encodeAll(identifier));
        }
        // The body is the data map as JSON, posted to the execute path instead of triggerExecute.
        return post("/api/open-platform/v1/flow/execute" + (paramBuilder.toString().isEmpty() ? "" : "?" + paramBuilder), JSONUtil.toJsonStr(data));
    }
}
