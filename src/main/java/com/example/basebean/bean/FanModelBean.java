/*
 * Public fields with no logic. It is Serializable so a joined group can be handed between screens
 * whole.
 */
package com.example.basebean.bean;

import java.io.Serializable;

/** A fan group the user joined: its host, the group chat and the host's name. */
public class FanModelBean implements Serializable {
    public String auid;
    public String groupID;
    public String nickname;
}
