package com.talbevia.live.dialog
// TMP-PLACEHOLDER
class InviteRoomDialog : androidx.fragment.app.DialogFragment() { fun show(fm: androidx.fragment.app.FragmentManager) {} }
