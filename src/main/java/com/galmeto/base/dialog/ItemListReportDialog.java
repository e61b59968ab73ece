/*
 * Same list behavior under its own type; newInstance fills the items through withItems.
 */
package com.galmeto.base.dialog;

import java.util.List;

/** The item list used for reports. */
public class ItemListReportDialog extends ItemListDialog {
    public static ItemListReportDialog newInstance(List<String> items) {
        return withItems(new ItemListReportDialog(), items);
    }
}
