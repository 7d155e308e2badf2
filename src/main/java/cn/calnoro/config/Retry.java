/*
 * Builds result-based retry conditions for the sisyphus retry library, plus a ready-made predicate
 * that flags a JSON response whose code field is not the string "200".
 */
package cn.calnoro.config;

import cn.calnoro.sdk.utils.JsonUtils;

import com.github.houbb.heaven.util.lang.ObjectUtil;
import com.github.houbb.sisyphus.api.support.condition.RetryCondition;
import com.github.houbb.sisyphus.core.support.condition.AbstractResultRetryCondition;

import java.util.function.Function;

public class Retry {

    /**
     * 重试条件-验证结果
     *
     * @param expected 预期返回
     * @return 重试条件
     */
    public static <R> RetryCondition<R> isNotExpectedResult(Function<R, Boolean> expected) {
        return new AbstractResultRetryCondition<R>() {
            @Override
            protected boolean resultCondition(R r) {
                // A null result never causes a retry, and a null answer from the predicate also
                // counts as no retry.
                if (ObjectUtil.isNull(r)) {
                    return false;
                }
                Boolean condition = expected.apply(r);
                return condition != null && condition;
            }
        };
    }

    /**
     * 结果不符合预期条件
     */
    public static Function<String,Boolean> retryOnIsNotExceptedCode = (result) ->
            !"200".equals(JsonUtils.jsonToHashMap(result).get("code").toString());
}
