/*
 * Shows app toasts through a custom layout, rewriting common network error text into short Chinese
 * messages and suppressing some internal exception messages. show keeps the last toast in a field,
 * so each call cancels the previous toast and shows its own after 200 ms; the other three methods
 * hand off to the library's builders and show at once.
 */
package com.galmeto.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quararen.toast.ToastFactory;
import com.quararen.toast.builder.IconToastBuilder;
import com.quararen.toast.builder.ViewToastBuilder;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;

public class MyToastImpl implements ToastFactory.ToastCreator {

    private TextView tvMsg;
    private Toast toast;

    @Override
    public Toast show(Context context, CharSequence text, int duration, int type, int gravity, int offset) {
        try {
            // Matching is by substring: "Failed to connect to host" lowercases to contain "failed
            // to connect" and is rewritten, while "Unable to resolve host" is matched
            // case-sensitively; the timeout test below then sees the rewritten text, which
            // contains neither phrase.
            if (text.toString().toLowerCase().contains("failed to connect")
                    || text.toString().contains("Unable to resolve host")) {
                text = "网络不可用，请检查你的网络设置";
            }
            if (text.toString().toLowerCase().contains("time out")
                    || text.toString().contains("timeout")) {
                text = "网络超时";
            }

            // Messages reduced to an empty string are never shown, because the show step below is
            // skipped for empty text.
            if (text.toString().toLowerCase().contains("attempt to invoke virtual method")) {
                text = "";
            }
            if (text.toString().contains("You cannot start a load for a destroyed activity")) {
                text = "";
            }

            View layout = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
            tvMsg = layout.findViewById(R.id.tvMsg);
            // The previous toast is cancelled even when the new text is empty, so an empty message
            // still clears what is on screen.
            if (toast != null) {
                toast.cancel();
            }
            tvMsg.setText(text);
            toast = new Toast(context);

            // The gravity argument is used as the horizontal offset and offset as the vertical
            // one, around a fixed centre.
            toast.setGravity(Gravity.CENTER, gravity, offset);
            toast.setView(layout);
            toast.setDuration(duration);
            if (!TextUtils.isEmpty(text)) {
                MainThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable reads the field when it runs, so after a second call within
                        // 200 ms it shows the newer toast.
                        toast.show();
                    }
                }, 200);
            }
        } catch (Exception e) {
            // This fallback shows a plain toast, built on the main thread whichever thread called.
            final CharSequence plainText = text;
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    toast = Toast.makeText(AppCache.getContext(), plainText, Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }

        // In the fallback path this returns the field's earlier value, since the posted runnable
        // assigns it later.
        return toast;


    }

    @Override
    public Toast showView(Context context, View view, int duration, int type, int gravity, int offset) {
        // As in show, gravity goes to the X offset and offset to the Y offset.
        Toast toast = new ViewToastBuilder(context).setView(view).setDuration(duration).setType(type).setXOffset(gravity).setYOffset(offset).build();
        toast.show();
        return toast;
    }

    @Override
    public Toast showLayout(Context context, int layoutId, int duration, int type, int gravity, int offset) {
        Toast toast = new ViewToastBuilder(context).setLayout(layoutId).setDuration(duration).setType(type).setXOffset(gravity).setYOffset(offset).build();
        toast.show();
        return toast;
    }

    @Override
    public Toast showIcon(Context context, CharSequence text, Drawable drawable, int type, int gravity) {
        Toast toast = new IconToastBuilder(context).setText(text).setIcon(drawable).setGravity(gravity).setType(type).build();
        toast.show();
        return toast;
    }
}
