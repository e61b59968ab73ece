package com.hapi.player.video.list
// TMP-PLACEHOLDER
object ListEngineManager { interface P { fun isFullScreen(): Boolean; fun exitFullScreen() } @JvmStatic fun getCurrentPlayer(): P? = null }
