/*
 * Getter only, with no setter. It reads false until the answer sets it.
 */
package com.example.basebean.bean;

/** Whether the user has ever recharged. */
public class RechargeModel {
    private boolean isRecharge;

    public boolean isRecharge() {
        return isRecharge;
    }
}
