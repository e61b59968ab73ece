package com.quararen.moment.dynamic

import androidx.fragment.app.Fragment

/** The moments page of the video tab. */
class MomentFragment : Fragment()
