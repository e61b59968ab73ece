package com.quararen.moment.dynamic.page
// TMP-PLACEHOLDER
class MomentVideoFragment : androidx.fragment.app.Fragment()
