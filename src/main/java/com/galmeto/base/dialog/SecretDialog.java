/*
 * A key prompt: cancel only closes the dialog, while confirm checks the typed key and passes it
 * on.
 */
package com.galmeto.base.dialog;

import android.text.TextUtils;
import android.widget.EditText;

import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

/**
 * Asks for the key of a secret (locked) live room; confirm hands the typed key to the listener.
 */
public class SecretDialog extends BaseDialogFragment {
    @Override
    protected int getViewLayoutId() {
        return R.layout.dialog_secret;
    }

    @Override
    protected void init() {
        EditText etSecret = getView().findViewById(R.id.etSecret);
        getView().findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
        getView().findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            // Surrounding spaces are trimmed, so input made only of spaces counts as empty, puts
            // an error on the field and keeps the dialog open.
            String key = etSecret.getText().toString().trim();
            if (TextUtils.isEmpty(key)) {
                etSecret.setError(getString(R.string.secret_hint));
                return;
            }
            // The dialog closes before the listener hears the key.
            dismiss();
            if (defaultListener != null) {
                defaultListener.onDialogPositiveClick(this, key);
            }
        });
    }
}
