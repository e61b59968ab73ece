package com.quararen.lib_multi_share.platform.wx;

import android.app.Activity;

/**
 * The screen WeChat opens to hand its answers back to the app (the entry activity in the app's
 * wxapi package extends it).
 */
public class WXCallbackActivity extends Activity {
}
