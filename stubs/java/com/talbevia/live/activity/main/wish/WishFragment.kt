package com.talbevia.live.activity.main.wish
// TMP-PLACEHOLDER
class WishFragment : androidx.fragment.app.Fragment()
