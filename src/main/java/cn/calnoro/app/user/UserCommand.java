/*
 * Sends user records and user-related tracking events. saveUser posts a JSON string the caller
 * builds. setUserInfo tags a map with the identifier and posts it on a background thread, retrying
 * when the config allows. checkin and buyTicket build TrackEventRecords with fixed trigger keys
 * and pass them to a new TrackCommand made from the same config.
 */
package cn.calnoro.app.user;

import cn.hutool.core.thread.ThreadUtil;
import cn.calnoro.app.Command;
import cn.calnoro.app.track.TrackCommand;
import cn.calnoro.app.track.TrackEventRecord;
import cn.calnoro.config.CalnoroPlatformConfig;
import cn.calnoro.config.Retry;
import cn.calnoro.sdk.utils.JsonUtils;

import com.github.houbb.sisyphus.core.core.RetryWaiter;
import com.github.houbb.sisyphus.core.core.Retryer;
import com.github.houbb.sisyphus.core.support.condition.RetryConditions;
import com.github.houbb.sisyphus.core.support.listen.RetryListens;
import com.github.houbb.sisyphus.core.support.recover.Recovers;
import com.github.houbb.sisyphus.core.support.wait.IncreaseRetryWait;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class UserCommand extends Command {

    /**
     * Kept here because the base class field is private; it is needed for the retry flag and for
     * building each TrackCommand.
     */
    private final CalnoroPlatformConfig config;

	public UserCommand(CalnoroPlatformConfig config) {
		super(config);
        this.config = config;
	}

	/**
	 * 保存用户
	 *
	 * @param data 数据
	 * @return {@link String }
	 */
	public String saveUser(String data) {
		// 发送HTTP POST请求
		return post("/api/open-platform/v1/companyAccount", data);
	}

    /**
     * 设置用户信息
     *
     * @param identifier 标识符
     * @param userInfo   用户信息
     */
    public void setUserInfo(String identifier, Map<String, Object> userInfo) {
        // Returns at once: the post runs on a hutool pool thread, its response is dropped, and the
        // caller sees neither the result nor an exception.
        ThreadUtil.execute(() -> {
            if (config.isRetryable()) {
                // Makes up to 3 attempts with increasing waits. It retries when a call throws or
                // when Retry.isNotExpectedResult with retryOnIsNotExceptedCode matches the
                // response. noRecover means no recovery step runs after the last failure.
                Retryer.newInstance()
                        .condition(RetryConditions.conditions(RetryConditions.hasExceptionCause(), Retry.isNotExpectedResult(Retry.retryOnIsNotExceptedCode)))
                        .retryWaitContext(RetryWaiter.retryWait(IncreaseRetryWait.class)
                                .context())
                        .maxAttempt(3)
                        .listen(RetryListens.noListen())
                        .recover(Recovers.noRecover())
                        .callable(() -> {
                            // The copy is rebuilt on every attempt so the caller's map is never
                            // changed; extraId overrides any key of the same name in userInfo.
                            Map<String, Object> newUserInfo = new HashMap<>(userInfo);
                            newUserInfo.put("extraId", identifier);
                            return post("/api/open-platform/v1/companyAccount",
                                    JsonUtils.toJSONString(newUserInfo));
                        }).retryCall();
            } else {
                // The same payload as the retrying path, posted a single time.
                Map<String, Object> newUserInfo = new HashMap<>(userInfo);
                newUserInfo.put("extraId", identifier);
                post("/api/open-platform/v1/companyAccount", JsonUtils.toJSONString(newUserInfo));
            }
        });
    }

    /**
     * 签到
     *
     * @param identifier 标识符
     * @param eventName  事件名称
     * @param data       数据
     * @return {@link String }
     */
    public String checkin(String identifier, String eventName, Map<String, Object> data) {
        // A null data map becomes an empty one, and event_name is written last, so it overrides
        // the same key in data.
        HashMap<String, Object> requestData = new HashMap<>(Optional.ofNullable(data).orElseGet(HashMap::new));
        requestData.put("event_name", eventName);

        // No time or sdkType is set, so build fills in the current time and "SERVER".
        TrackEventRecord record = TrackEventRecord.builder()
                .identifier(identifier)
                .triggerKey("bagevent_event_check_in")
                .properties(requestData)
                .build();
        // Each call builds a new TrackCommand, which creates its own request client from config.
        return new TrackCommand(config).trackEvent(record);
    }

    /**
     * 购票
     *
     * @param identifier 标识符
     * @param eventName  事件名称
     * @param ticketName 票证名称
     * @param data       数据
     * @return {@link String }
     */
    public String buyTicket(String identifier, String eventName, String ticketName, Map<String, Object> data) {
        // Works like checkin with one more key, ticket_name; both names override keys of the same
        // name in data.
        HashMap<String, Object> requestData = new HashMap<>(Optional.ofNullable(data).orElseGet(HashMap::new));
        requestData.put("event_name", eventName);
        requestData.put("ticket_name", ticketName);
        TrackEventRecord record = TrackEventRecord.builder()
                .identifier(identifier)
                .triggerKey("bagevent_event_buy_ticket")
                .properties(requestData)
                .build();
        return new TrackCommand(config).trackEvent(record);
    }

}
