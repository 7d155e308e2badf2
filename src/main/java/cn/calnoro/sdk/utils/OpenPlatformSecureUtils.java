/*
 * Signs and checks requests with Hutool's MD5 parameter signing over the app key and a millisecond
 * timestamp, with the app secret as the signing key. It also builds pre-signed lead URLs on a
 * fixed host, putting the timestamp in the random_code query parameter so the receiver can
 * recompute the signature.
 */
package cn.calnoro.sdk.utils;

import cn.hutool.crypto.SecureUtil;

import java.util.HashMap;
import java.util.Map;

public class OpenPlatformSecureUtils {
    /**
     * 计算签名
     *
     * @param appKey        公钥
     * @param appSecret     密钥
     * @param timeStamp     时间戳
     * @return 签名字符串
     */
    public static String calcSignature(String appKey, String appSecret, long timeStamp) {
        // Only these two entries are signed, so the request body and path do not change the
        // signature.
        Map<String, Object> map = new HashMap<>();
        map.put("APP-KEY", appKey);
        map.put("timestamp", timeStamp);
        return SecureUtil.signParamsMd5(map, appSecret);
    }

    /**
     * 检查签名，公式 signature == calcSignature(appKey, appSecret, timeStamp)
     */
    public static boolean checkSignature(String appKey, String appSecret, long timeStamp, String signature) {
        // The caller must pass the same timestamp that was used for signing; the comparison is an
        // exact string match.
        return calcSignature(appKey, appSecret, timeStamp).equals(signature);
    }

    /**
     * 创建 v1版保存线索的链接
     */
    public static String createRemoteLeadsCreateUrl(String appKey, String appSecret) {
        long timeStamp = System.currentTimeMillis();
        String signature = calcSignature(appKey, appSecret, timeStamp);
        // The host is fixed here and does not follow any domain set on CalnoroPlatformConfig.
        return "https://api.calnoro.cn/api/open-platform/v1/leads/saveLeadsV1?app_key=" + appKey + "&signature=" + signature + "&random_code=" + timeStamp;
    }

    /**
     * 创建外部平台同步线索的链接
     */
    public static String createOuterPlatformSyncLeadUrl(String appKey, String appSecret) {
        long timeStamp = System.currentTimeMillis();
        String signature = calcSignature(appKey, appSecret, timeStamp);
        return "https://api.calnoro.cn/api/open-platform/v1/leads/pushLead?app_key=" + appKey + "&signature=" + signature + "&random_code=" + timeStamp;
    }

}
