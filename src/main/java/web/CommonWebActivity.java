/*
 * start puts the model's url, title and statistic type into the intent. onCreate reads them back,
 * records the statistic, sets the title bar and loads the url into the WebView, and the back
 * button closes the screen.
 */
package web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.basebean.bean.WebTransportModel;
import com.galmeto.base.BuryPointHelper;
import com.talbevia.live.R;

/**
 * A web page of the app's site in a screen of its own, under the model's title.
 */
public class CommonWebActivity extends AppCompatActivity {
    protected static final String KEY_URL = "url";
    protected static final String KEY_TITLE = "title";
    private static final String KEY_BUR_TYPE = "burType";

    public static void start(Context context, WebTransportModel model) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(KEY_URL, model.url);
        intent.putExtra(KEY_TITLE, model.title);
        intent.putExtra(KEY_BUR_TYPE, model.burType);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        // a page opened with a statistic type records it
        int burType = getIntent().getIntExtra(KEY_BUR_TYPE, 0);
        // The statistic is recorded on the first creation only, not again when the screen is
        // rebuilt, for example after rotation.
        if (burType != 0 && savedInstanceState == null) {
            BuryPointHelper.buryStatistic(burType);
        }
        ((TextView) findViewById(R.id.tvWebTitle)).setText(getIntent().getStringExtra(KEY_TITLE));
        findViewById(R.id.tvWebBack).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }
}
