package cn.calnoro.sdk.utils;

import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.URLUtil;

import java.util.Map;

public class StringUtils {

    /**
     * 是否为空，null 或 "" 为空
     */
    public static boolean isEmpty(String str) {
        return StrUtil.isEmpty(str);
    }

    /**
     * 是否不为空
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 拼接查询参数，k1=v1&amp;k2=v2，值做 URL 编码
     */
    public static String buildQueryParamsString(Map<String, Object> params) {
        return MapUtil.join(MapUtil.map(params, (key, value) -> URLUtil.encodeAll(StrUtil.toString(value))), "&", "=");
    }
}
