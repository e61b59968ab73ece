package com.galmeto.base.dialog
// TMP-PLACEHOLDER
class LiverChargeDialog : androidx.fragment.app.DialogFragment() { fun setCallback(c: () -> Unit) {}; fun show(fm: androidx.fragment.app.FragmentManager) {} }
