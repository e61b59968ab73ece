/*
 * Wraps a list of purchasable entries, each pairing a coin amount, a USD price and a Google id as
 * strings; the list stays null until set.
 */
package com.galmeto.base.bean;

import java.util.List;

public class GoogleOrderModel {


    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static, so entries can be created without an outer GoogleOrderModel instance.
     */
    public static class ListBean {

        private String coin;
        private String usd;
        private String google_id;

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getUsd() {
            return usd;
        }

        public void setUsd(String usd) {
            this.usd = usd;
        }

        public String getGoogle_id() {
            return google_id;
        }

        public void setGoogle_id(String google_id) {
            this.google_id = google_id;
        }
    }
}
