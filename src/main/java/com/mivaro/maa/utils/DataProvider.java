/*
 * Receives callbacks from native code: a static listen-result hook that can trigger a MaaManager
 * refresh, and an instance hook that saves the latest DNS lookup as one pipe-joined record in
 * local config.
 */
package com.mivaro.maa.utils;

import com.mivaro.maa.MaaConfig;
import com.mivaro.maa.MaaContext;
import com.mivaro.maa.core.MaaManager;
import com.mivaro.maa.log.MaaLog;
import com.mivaro.statistics.StatisticsProcessor;
import com.mivaro.util.LocalConfigStore;

public class DataProvider {

    private static final String LOG_TAG = DataProvider.class.getSimpleName();

    /**
     * 接收本地代码回调的监听结果
     * 
     * @param flag
     *            0 且 MaaConfig.enabled 为 true 时刷新
     */
    public static void deliverListenResult(int flag) {
        MaaLog.log(LOG_TAG, "Call From C Java Static Method flag=" + flag);
        // Only flag 0 with MaaConfig.enabled refreshes; any other flag is just logged.
        if (flag == 0) {
            if (MaaConfig.enabled) {
                MaaManager.refresh();
            }
        }
    }

    /**
     * 接收域名解析结果
     */
    public void deliverDnsData(String domian, String ip, String ttl) {
        // Record layout is time|ttl|domain|ip, stored under the key dns_data.
        String dnsData = StatisticsProcessor.currentTime() + "|" + ttl + "|" + domian
                + "|" + ip;
        MaaLog.log(LOG_TAG, "Call From C Java Not Static Method DNS_DATA:" + dnsData);

        // Each call overwrites the single dns_data entry, so only the latest lookup is kept.
        new LocalConfigStore(MaaContext.getContext()).putValue("dns_data", dnsData);

    }

}
