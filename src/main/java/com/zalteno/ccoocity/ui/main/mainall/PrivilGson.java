/*
 * Gson model of the privilege page's store reply: ServerInfo holds the IsTeYue flag and a Store
 * object, whose StoreList gives each store's id, name, phone, address and picture.
 */
package com.zalteno.ccoocity.ui.main.mainall;

import java.util.List;

/**
 * 特权页商家列表的返回数据（Gson 解析）
 */
public class PrivilGson {
    /**
     * The capitalised field names match the reply's keys, because Gson binds fields by name.
     */
    private ServerInfoBean ServerInfo;

    public ServerInfoBean getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(ServerInfoBean ServerInfo) {
        this.ServerInfo = ServerInfo;
    }

    public static class ServerInfoBean {
        /**
         * Stays 0 when the reply has no IsTeYue key.
         */
        private int IsTeYue;
        private StoreBean Store;

        public int getIsTeYue() {
            return IsTeYue;
        }

        public StoreBean getStore() {
            return Store;
        }

        public static class StoreBean {
            /**
             * Null when the reply has no StoreList key, so callers must check before looping.
             */
            private List<StoreInfo> StoreList;

            public List<StoreInfo> getStoreList() {
                return StoreList;
            }

            public static class StoreInfo {
                private String StoreId;
                private String StoreName;
                private String Tel;
                private String Address;
                private String Picture;

                public String getStoreId() {
                    return StoreId;
                }

                public String getStoreName() {
                    return StoreName;
                }

                public String getTel() {
                    return Tel;
                }

                /**
                 * Tel and Address can be replaced after parsing.
                 */
                public void setTel(String Tel) {
                    this.Tel = Tel;
                }

                public String getAddress() {
                    return Address;
                }

                public void setAddress(String Address) {
                    this.Address = Address;
                }

                public String getPicture() {
                    return Picture;
                }

            }
        }
    }
}
