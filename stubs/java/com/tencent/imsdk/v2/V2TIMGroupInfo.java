/*
 * Stand-in for Tencent IM's group profile (see V2TIMManager).
 */
package com.tencent.imsdk.v2;

/**
 * Read-only here, unlike Tencent IM's class, which has setters.
 */
public class V2TIMGroupInfo {
    final String groupID;
    final String groupName;
    final String faceUrl;

    V2TIMGroupInfo(String groupID, String groupName, String faceUrl) {
        this.groupID = groupID;
        this.groupName = groupName;
        this.faceUrl = faceUrl;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
