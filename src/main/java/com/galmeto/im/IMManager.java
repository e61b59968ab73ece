/*
 * One shared instance keeps the listeners of sign-in results; login hands the user's id and
 * signature to V2TIMManager and relays its success or error to every registered listener. The
 * static helpers talk to V2TIMManager directly and need no instance.
 */
package com.galmeto.im;

import android.content.Context;

import com.im.libim.iminterface.IMTIMCallBack;
import com.quararen.logger.LogUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's IM: signs the user in on the IM service and tells the registered screens how it went.
 */
public class IMManager {
    private static final IMManager INSTANCE = new IMManager();
    private final List<IMTIMCallBack> loginCallbacks = new ArrayList<>();
    private Context context;

    public static IMManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Registers a listener of IM sign-ins, or with false unregisters it. */
    public void registerLoginCallback(IMTIMCallBack callBack, boolean register) {
        if (register) {
            // contains compares with equals, so registering the same listener twice keeps one
            // entry.
            if (!loginCallbacks.contains(callBack)) {
                loginCallbacks.add(callBack);
            }
        } else {
            loginCallbacks.remove(callBack);
        }
    }

    public void login(String uid, String sig) {
        V2TIMManager.getInstance().login(uid, sig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Iterating over a copy lets a listener unregister itself during the callback
                // without a ConcurrentModificationException.
                for (IMTIMCallBack callBack : new ArrayList<>(loginCallbacks)) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                for (IMTIMCallBack callBack : new ArrayList<>(loginCallbacks)) {
                    callBack.onError(code, desc);
                }
            }
        });
    }

    public void logout() {
        // No callback is passed, so the result of the logout is not reported.
        V2TIMManager.getInstance().logout(null);
    }

    /** True when the user chose to receive the messages of this user or group without notice. */
    public static boolean isMessageMuted(String peer) {
        // Every option other than V2TIM_RECEIVE_MESSAGE counts as muted.
        return V2TIMManager.getInstance().getReceiveMessageOpt(peer) != V2TIMManager.V2TIM_RECEIVE_MESSAGE;
    }

    /** Joins a group, such as the app-wide one; an empty id joins nothing. */
    public static void joinGroup(String groupId) {
        if (groupId == null || groupId.isEmpty()) {
            return;
        }
        // The join message is empty; success is ignored, and a failure is only logged with its
        // code and description.
        V2TIMManager.getInstance().joinGroup(groupId, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.e("join group " + groupId + " failed: " + code + " " + desc);
            }
        });
    }
}
