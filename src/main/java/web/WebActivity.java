/*
 * Opens a site page in a screen of its own. `start` puts the model's url and title under KEY_URL
 * and KEY_TITLE for CommonWebActivity to read.
 */
package web;

import android.content.Context;
import android.content.Intent;

import com.example.basebean.bean.WebTransportModel;

/**
 * A page of the app's site (mall, exchange, props) in a screen of its own, as CommonWebActivity
 * shows it.
 */
public class WebActivity extends CommonWebActivity {

    public static void start(Context context, WebTransportModel model) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(KEY_URL, model.url);
        intent.putExtra(KEY_TITLE, model.title);
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
