/*
 * A dialog whose whole content is a WebView made in code; with a WebViewClient set, pages the user
 * follows open inside it.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment

/** Shows the web page whose address is the "fragmentData" argument. */
class WebViewDailog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            // Without arguments or without the "fragmentData" key, the page is about:blank.
            loadUrl(arguments?.getString("fragmentData") ?: "about:blank")
        }
}
