/*
 * Built once with the code and posted as it is. Receivers compare errCode with 0.
 */
package com.example.basebean.bean;

/** Event: the WeChat payment for a MaoTai purchase finished with this WeChat error code (0 paid). */
public class BuyMaoTaiCallBackBean {
    public int errCode;

    public BuyMaoTaiCallBackBean(int errCode) {
        this.errCode = errCode;
    }
}
