/*
 * Serializable getter/setter bean of account amounts, each kept as a String that starts null, so
 * callers parse and null-check before doing arithmetic.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * @desc: Google支付获取金币bean
 */
public class GoogleConinsModel implements Serializable {

    private String coin;//余额
    private String shell;
    private String silver;
    private String cashout;
    /**
     * Marked as a balance like coin; the two are stored separately and nothing here keeps them in
     * step.
     */
    private String cash;//余额
    private String cashOuted;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getShell() {
        return shell;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    public String getSilver() {
        return silver;
    }

    public void setSilver(String silver) {
        this.silver = silver;
    }

    public String getCashout() {
        return cashout;
    }

    public void setCashout(String cashout) {
        this.cashout = cashout;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getCashOuted() {
        return cashOuted;
    }

    public void setCashOuted(String cashOuted) {
        this.cashOuted = cashOuted;
    }
}
