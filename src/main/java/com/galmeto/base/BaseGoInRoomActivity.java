/*
 * Lets a list screen open a host's live room: goInRoom asks the view model, and the observer set
 * in observeLiveData opens the viewer room once the entry arrives.
 */
package com.galmeto.base;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quararen.prouter.PRouter;

/**
 * A screen whose rows open a host's live room.
 */
public abstract class BaseGoInRoomActivity<VM extends BaseGoRoomViewModel> extends BaseActivity<VM> {
    /**
     * Hides the frame's viewModel field from subclasses, so that a screen's own viewModel property
     * is the one its code reads; this class reads the frame's as super.viewModel.
     */
    @SuppressWarnings("unused")
    private Object viewModel;

    /** Enters the live room of the host with this uid. */
    public void goInRoom(int hostUid) {
        super.viewModel.goInRoom(hostUid);
    }

    @Override
    protected void observeLiveData() {
        // The pair's first value is the room, sent as liveModel, and its second is the entry, sent
        // under the key entenModel.
        super.viewModel.getEnterRoomData().observe(this, enter ->
                PRouter.navigate(this, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                        .withParcelable("liveModel", enter.getFirst()).withSerializable("entenModel", enter.getSecond())));
    }
}
