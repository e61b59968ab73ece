package com.galmeto.moudule.user
// TMP-PLACEHOLDER
class MeFragment : androidx.fragment.app.Fragment()
