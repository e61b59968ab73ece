package web;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.example.basebean.bean.WebTransportModel;

/**
 * A web page of the app's site in a dialog over the screen; the points it shows (diamond) go
 * with the address.
 */
public class WebDialogFragment extends DialogFragment {
    private static final String KEY_MODEL = "transportModel";

    public static WebDialogFragment newInstance() {
        WebDialogFragment fragment = new WebDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setTransportModel(WebTransportModel model) {
        requireArguments().putSerializable(KEY_MODEL, model);
    }

    public void show(FragmentManager manager) {
        show(manager, "WebDialogFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebTransportModel model = (WebTransportModel) requireArguments().getSerializable(KEY_MODEL);
        WebView webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = model == null || model.url == null ? "about:blank" : model.url;
        if (model != null && model.diamond != null) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("diamond", model.diamond).toString();
        }
        webView.loadUrl(url);
        return webView;
    }
}
