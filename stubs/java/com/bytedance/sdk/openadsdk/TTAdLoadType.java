/*
 * Stand-in for the Pangle ad SDK's request purpose (see TTAdSdk).
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
