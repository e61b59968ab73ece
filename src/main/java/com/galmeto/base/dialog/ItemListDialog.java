/*
 * Turns a list of strings into tappable rows built at runtime, and each row reports its own text
 * through the listener from BaseDialogFragment. The strings travel in the fragment arguments, set
 * through withItems before showing, and init reads them once the view exists.
 */
package com.galmeto.base.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom list of choices (e.g. report reasons): a tap hands the chosen text to the listener's
 * positive answer and closes the list; cancel answers negative.
 */
public class ItemListDialog extends BaseDialogFragment {
    private static final String ITEMS = "items";

    public static ItemListDialog newInstance(List<String> items) {
        return withItems(new ItemListDialog(), items);
    }

    /**
     * Generic so a subclass gets its own type back; the list is copied into an ArrayList because
     * that is what Bundle stores, and being in the arguments it survives re-creation of the
     * fragment.
     */
    protected static <D extends ItemListDialog> D withItems(D dialog, List<String> items) {
        Bundle args = new Bundle();
        args.putStringArrayList(ITEMS, new ArrayList<>(items));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.dialog_item_list;
    }

    @Override
    protected void init() {
        View root = requireView();
        LinearLayout list = root.findViewById(R.id.llItems);
        // requireArguments throws when no arguments were set, so the dialog must come from
        // withItems; an empty list leaves only the cancel row.
        for (String item : requireArguments().getStringArrayList(ITEMS)) {
            // Inflated with attachToRoot false so the row takes the list's layout params, then
            // added by hand below.
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_list_dialog_row, list, false);
            row.setText(item);
            row.setOnClickListener(v -> {
                if (defaultListener != null) {
                    // The listener hears the choice before the dialog closes.
                    defaultListener.onDialogPositiveClick(this, item);
                }
                dismiss();
            });
            list.addView(row);
        }
        root.findViewById(R.id.tvCancel).setOnClickListener(v -> {
            if (defaultListener != null) {
                defaultListener.onDialogNegativeClick(this, "");
            }
            dismiss();
        });
    }
}
