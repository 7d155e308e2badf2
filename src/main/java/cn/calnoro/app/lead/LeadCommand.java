/*
 * Wraps the lead endpoints: the lead form fields, saving a lead from a JSON string the caller
 * builds, listing leads with query parameters taken from a JSON object, and paging one lead's
 * track history. All requests go through the inherited domain-prefixed get and post.
 */
package cn.calnoro.app.lead;

import cn.hutool.core.util.URLUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.calnoro.app.Command;
import cn.calnoro.config.CalnoroPlatformConfig;
import cn.calnoro.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class LeadCommand extends Command {
    public LeadCommand(CalnoroPlatformConfig config) {
        super(config);
    }

    public String getFormFields() {
        // Sends the same request as FormCommand.getFormFields(FormType.LEADS).
        return get("/api/open-platform/v1/form/formFields?type=LEADS");
    }

    /**
     * 保存线索
     *
     * @param request 请求参数
     * @return {@link String }
     */
    public String saveLeads(String request) {
        // The request string is passed through as the body unchanged.
        return post("/api/open-platform/v1/leads/save", request);
    }

    /**
     * The request must be a JSON object. Its top-level entries become query parameters, so
     * {"page":1,"size":20} gives "?page=1&size=20". Values are URL-encoded, and nested objects are
     * inserted as their string form.
     */
    public String getLeads(String request) {
        JSONObject entries = JSONUtil.parseObj(request);
        // Only values are URL-encoded, not keys, and an empty object yields an empty string, so no
        // "?" is added.
        String requestParamString = entries.entrySet()
                .stream()
                .map(entry -> entry.getKey() + "=" + URLUtil.encodeAll(String.valueOf(entry.getValue())))
                .collect(Collectors.joining("&"));
        return get("/api/open-platform/v1/leads/list" + (StringUtils.isNotEmpty(requestParamString) ? "?" + requestParamString : ""));
    }

    public String getLeadsTrackHistory(Long id, Integer page, Integer pageSize) {

        // id is required, while page and pageSize fall back to 1 and 10 when null; for example (7,
        // null, null) asks for page 1 with 10 entries.
        if (id == null) {
            throw new RuntimeException("id 不能为空");
        }

        Map<String, Object> requestParamsMap = new HashMap<>();
        requestParamsMap.put("id", id);
        requestParamsMap.put("page", Optional.ofNullable(page).orElse(1));
        requestParamsMap.put("pageSize", Optional.ofNullable(pageSize).orElse(10));
        // Built from a HashMap, so the order of the parameters is not fixed.
        String queryParamsString = StringUtils.buildQueryParamsString(requestParamsMap);
        return get("/api/open-platform/v1/leads/trackHistory?" + queryParamsString);
    }
}
