package com.galmeto.module.entrance

import androidx.fragment.app.Fragment

/** The live-room entrance page. */
class RootFragment : Fragment()
