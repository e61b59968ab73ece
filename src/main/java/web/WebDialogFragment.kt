/*
 * Shows a web page in a dialog that fills the screen. The caller creates it with newInstance,
 * passes the model through setTransportModel, then calls show. The model lives only in a field, so
 * it must be set before show. onCreate needs it to record its statistic, and onCreateView needs it
 * to load its address.
 */
package web

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.example.basebean.bean.WebTransportModel
import com.galmeto.base.BuryPointHelper

/** A web page (sign-in, daily draw) shown in a dialog over the screen. */
class WebDialogFragment : DialogFragment() {
    private var transportModel: WebTransportModel? = null

    companion object {
        @JvmStatic
        fun newInstance() = WebDialogFragment()
    }

    fun setTransportModel(model: WebTransportModel) {
        transportModel = model
    }

    fun show(manager: FragmentManager) = show(manager, "WebDialogFragment")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            // A plain WebViewClient keeps followed links inside this WebView instead of handing
            // them to a browser.
            webViewClient = WebViewClient()
            // -1 is MATCH_PARENT, for both width and height.
            layoutParams = ViewGroup.LayoutParams(-1, -1)
            transportModel?.url?.let {
                // the points the page shows (diamond) and its anchor (auid) go with the address
                val address = Uri.parse(it).buildUpon()
                // Each present value is appended in turn, so "page?a=1" with diamond "5" and auid
                // "u" loads "page?a=1&diamond=5&auid=u". A null value adds nothing.
                transportModel?.diamond?.let { diamond -> address.appendQueryParameter("diamond", diamond) }
                transportModel?.auid?.let { auid -> address.appendQueryParameter("auid", auid) }
                loadUrl(address.toString())
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // a page opened with a statistic type records it
        transportModel?.burType?.takeIf { it != 0 }?.let { BuryPointHelper.buryStatistic(it) }
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window exists by onStart, so sizing it here stretches the dialog over the
        // whole screen.
        dialog?.window?.setLayout(-1, -1)
    }
}
