package com.talbevia.live.event

/** Asks the home screen to show its tab of this index. */
class EventCurrentFragment(val index: Int)
