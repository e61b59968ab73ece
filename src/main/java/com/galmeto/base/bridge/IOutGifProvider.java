/*
 * A gift module found by route supplies this, so callers can open the gift dialog without
 * depending on that module.
 */
package com.galmeto.base.bridge;

import com.example.basebean.bean.OutGiftWrap;
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment;

/** The gift module's entry, found by route: a dialog to send a gift to a user outside a room. */
public interface IOutGifProvider {
    BasePNdialogFragment<OutGiftWrap> newOutGiftDialog(String uid, String type, String authid);
}
