/*
 * Holds a list of Wi-Fi scan entries. Unlike most beans here it does not extend BaseBean, so it
 * has no code or message fields. Each entry stores its fields as strings, and the list is null
 * until setWifiList is called.
 */
package jbo.DTMaintain.model;

import java.io.Serializable;
import java.util.List;

/**
 * 获取周围wifi列表的Bean
 */

public class WifiListBean implements Serializable{
    private List<Data> wifiList;

    public List<Data> getWifiList() {
        return wifiList;
    }

    public void setWifiList(List<Data> wifiList) {
        this.wifiList = wifiList;
    }

    /**
     * Data is a static nested class, so entries can be built with new WifiListBean.Data() without
     * an outer instance, and serializing one does not pull in a WifiListBean.
     */
    public static class Data implements Serializable{
        private String BSSID;
        private String isConnected;
        /**
         * Level and timestamp are strings; numeric comparison needs an explicit parse first.
         */
        private String level;
        private String SSID;
        private String timestamp;

        public String getBSSID() {
            return BSSID;
        }

        public String getIsConnected() {
            return isConnected;
        }

        public String getLevel() {
            return level;
        }

        public String getSSID() {
            return SSID;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setBSSID(String BSSID) {
            this.BSSID = BSSID;
        }

        public void setIsConnected(String isConnected) {
            this.isConnected = isConnected;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setSSID(String SSID) {
            this.SSID = SSID;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }

}
