/*
 * Builds a table settings popup: this component, laid out as one grid column, sits inside a popup
 * menu, and its children are rebuilt from the table's current state on every show. Each rebuild
 * adds a filter-reset button when the table is filterable, then a column-visibility panel with
 * three check boxes per row. A separator goes between neighbouring items. Each item's row is read
 * from the constraints of the last component added.
 */
package com.dalvolin.ui.components.table.header.settings;

import com.dalvolin.ui.Messages;
import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.header.settings.components.DalvolinColumnVisibilityComponent;
import com.dalvolin.ui.components.table.header.settings.components.DalvolinColumnVisibilityController;
import com.dalvolin.ui.components.table.header.settings.components.DalvolinTableFilterResetButton;
import com.dalvolin.ui.components.table.header.settings.components.EkinokstTableFilterResetButtonController;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class DalvolinTableSettingsContextMenu extends JComponent {
    private DalvolinTable table;
    private JPopupMenu popupMenu;
    private GridBagLayout gridBagLayout;
    private List<Component> components = new ArrayList<>();

    public DalvolinTableSettingsContextMenu(DalvolinTable table) {
        this.table = table;
        gridBagLayout = new GridBagLayout();
        setLayout(gridBagLayout);
        createPopupMenu();
    }

    public void addMenuItems(Component... comps) {
        for (Component comp : comps) {
            addMenuItem(comp);
        }
    }

    /**
     * Stacks the component in the next row of the single grid column, putting a separator in first
     * when items already exist: the first item gets row 0, the separator row 1 and the second item
     * row 2.
     */
    public void addMenuItem(Component comp) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.fill = GridBagConstraints.BOTH;
        c.ipadx = 5;
        c.ipady = 3;

        if (components.size() == 0) {
            c.gridy = 0;
        } else {
            addSeperator();

            // The last component is now the separator just added, so the item lands one row below
            // it.
            c.gridy = gridBagLayout.getConstraints(components.get(components.size() - 1)).gridy + 1;
        }

        components.add(comp);
        add(comp, c);
    }

    public void showSettingsPopupContextMenu(Component invoker, MouseEvent e) {
        createVisualComponents();
        popupMenu.show(invoker, e.getX(), e.getY());
    }

    public void showSettingsPopupContextMenu(Component invoker, int x, int y) {
        createVisualComponents();
        popupMenu.show(invoker, x, y);
    }

    /**
     * Rebuilt on each show so check box and reset-button states match the table at that moment;
     * clearing the list also restarts the rows at 0.
     */
    private void createVisualComponents() {
        components.clear();
        removeAll();

        // The 3 sets how many check boxes share a grid row in the visibility panel.
        DalvolinColumnVisibilityController columnVisibilityController = new DalvolinColumnVisibilityController(table,
                new DalvolinColumnVisibilityComponent(), 3);

        if (table.isFilterable()) {
            EkinokstTableFilterResetButtonController filterResetButtonController = new EkinokstTableFilterResetButtonController(
                    table, new DalvolinTableFilterResetButton(Messages.getString("resetFilters.title.text")));

            addMenuItem(filterResetButtonController.getView());
        }

        addMenuItem(columnVisibilityController.getView());
    }

    private void createPopupMenu() {
        popupMenu = new JPopupMenu();
        // The menu holds this component itself, so replacing its children changes what the popup
        // shows without touching the menu.
        popupMenu.add(this);
        popupMenu.setAutoscrolls(true);
    }

    private void addSeperator() {
        JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.fill = GridBagConstraints.BOTH;
        // Needs at least one component already listed, or get(-1) throws; addMenuItem only calls
        // this when the list is non-empty.
        c.gridy = gridBagLayout.getConstraints(components.get(components.size() - 1)).gridy + 1;

        components.add(separator);
        add(separator, c);
    }
}
