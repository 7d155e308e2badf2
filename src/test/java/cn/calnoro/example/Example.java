package cn.calnoro.example;

import cn.calnoro.app.lead.LeadCommand;
import cn.calnoro.app.user.UserCommand;
import cn.calnoro.config.CalnoroPlatformConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 示例：保存线索、查询线索、签到，并打印每个响应。参数：domain appKey appSecret
 */
public class Example {

    public static void main(String[] args) {
        CalnoroPlatformConfig config = new CalnoroPlatformConfig(args[1], args[2], args[0]);

        LeadCommand leadCommand = new LeadCommand(config);
        System.out.println(leadCommand.saveLeads("{\"name\":\"Ann\",\"mobile\":\"13800000000\"}"));
        System.out.println(leadCommand.getLeads("{\"page\":1,\"size\":20}"));

        Map<String, Object> data = new HashMap<>();
        data.put("seat", "A1");
        System.out.println(new UserCommand(config).checkin("u1", "Expo", data));
    }
}
