/*
 * Picks the popup filter dialog for a table. A ListTreeTable gets its own dialog, and any other
 * table gets the default one.
 */
package com.dalvolin.ui.components.table.filter;

import com.dalvolin.ui.components.listtreetable.ListTreeTable;
import com.dalvolin.ui.components.table.DalvolinTable;

public final class FilterDialogFactory {

    public static DefaultTableFilterDialog create(DalvolinTable table) {
        if (table instanceof ListTreeTable) {
            return new ListTreeTableFilterDialog((ListTreeTable) table);
        } else {
            return new DefaultTableFilterDialog(table);
        }
    }

}
