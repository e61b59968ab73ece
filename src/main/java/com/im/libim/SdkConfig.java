package com.im.libim;

/** IM settings a host app may override; the defaults fit this app. */
public abstract class SdkConfig {
}
