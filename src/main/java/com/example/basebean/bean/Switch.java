/*
 * Only the state has a setter, so the name stays fixed while a caller can flip the switch locally.
 */
package com.example.basebean.bean;

/**
 * A server switch: its name and whether it is on.
 */
public class Switch {
    private String name;
    private boolean switchs;

    public String getName() {
        return name;
    }

    public boolean isSwitchs() {
        return switchs;
    }

    public void setSwitchs(boolean switchs) {
        this.switchs = switchs;
    }
}
