/*
 * Joins a Wi-Fi network by SSID. connect first looks up a saved network with
 * getExistConfiguration, then either reuses it or builds one with createConfiguration, enables it
 * and reports the outcome in Result. The security type is read by substring: a "wep" or "wpa" in
 * the string chooses how the password is stored, and isOpened applies the same test. SSIDs are
 * wrapped in double quotes both when they are created and when they are matched, so lookups find
 * the networks this class adds.
 */
package com.gartebex.app.gartebex_app.tool;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * 连接选择wifi自动连接
 */
public class WifiUtil {
    /**
     * When a saved network is reused, password and security are ignored; Result carries whichever
     * network id was enabled.
     */
    public static Result connect(WifiManager wifiManager, String SSID, String password, String security, boolean deleteConfig) {
        WifiConfiguration configuration = getExistConfiguration(wifiManager, SSID);
        int networkId;
        if (configuration == null) {//未配置则直接创建连接
            networkId = wifiManager.addNetwork(createConfiguration(SSID, password, security));
        } else {
            // Removing before adding keeps the new credentials from sitting beside the old saved
            // entry.
            if(deleteConfig){//移除已有配置，重新配置
                wifiManager.removeNetwork(configuration.networkId);
                networkId = wifiManager.addNetwork(createConfiguration(SSID, password, security));
            }else {
                networkId = configuration.networkId;
            }
        }
        // The true argument asks the system to disable the other configured networks, so this one
        // is tried.
        boolean enableNetwork = wifiManager.enableNetwork(networkId, true);
        return new Result(enableNetwork, networkId);
    }

    //creat wifi
    public static WifiConfiguration createConfiguration(String SSID, String password, String security) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + SSID + "\"";//此处必需要添加一对双引号才能识别，汗~~~
        // The substring test is case-sensitive, so "WEP" would fall through to the open branch.
        if (security.contains("wep")) {
            int length = password.length();
            // A 10-, 26- or 58-character hex string is stored raw as a hex WEP key; anything else,
            // such as "abcde", is quoted as ASCII.
            if ((length == 10 || length == 26 || length == 58) &&
                    password.matches("[0-9A-Fa-f]*")) {
                config.wepKeys[0] = password;
            } else {
                config.wepKeys[0] = "\"" + password + "\"";
            }
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else if (security.contains("wpa")) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            // Anything with neither substring gets no key management, which is the same case
            // isOpened reports as open.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    public static boolean isOpened(String security) {
        return !(security.contains("wep") || security.contains("wpa"));
    }

    /**
     * A null list from the manager is treated like no match. Otherwise the first saved network
     * whose quoted SSID matches is returned.
     */
    public static WifiConfiguration getExistConfiguration(WifiManager wifiManager, String SSID) {
        List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
        if (existingConfigs == null) {
            return null;
        }
        for (WifiConfiguration existingConfig : existingConfigs) {
            if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

    /**
     * Holds the boolean from enableNetwork together with the network id that was used.
     */
    public static class Result{
        boolean success;
        int networkId;

        public Result(boolean success, int networkId) {
            this.success = success;
            this.networkId = networkId;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public int getNetworkId() {
            return networkId;
        }

        public void setNetworkId(int networkId) {
            this.networkId = networkId;
        }
    }
}
