/*
 * Stand-in for the live room's viewer screen, which is not in this code (routes to it stay lost):
 * only the uid of the anchor whose room is being watched, which the room would set when it opens
 * and its dialogs read.
 */
package com.galmeto.live.room.ViewerActivity;

public class ViewerLiveRoomActivity {
    /** The anchor of the room being watched; null while no room is open. */
    public static String anchorUid;
}
