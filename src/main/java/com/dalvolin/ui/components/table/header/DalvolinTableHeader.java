/*
 * Installs a DalvolinTableHeaderRenderer on every column of a DalvolinTable's column model: at
 * construction, whenever the table's columnModel property changes, and on each column added later.
 * It also installs DalvolinTableHeaderUI, which casts those renderers without checks when handling
 * clicks and rollover. Column moves that really change position are forwarded to registered
 * listeners. The settings context menu it holds is the one the UI opens on a right click.
 */
package com.dalvolin.ui.components.table.header;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.header.settings.DalvolinTableSettingsContextMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Column header for DalvolinTable that gives every column an DalvolinTableHeaderRenderer and tells
 * listeners when a column has really changed position.
 */
public class DalvolinTableHeader  extends JTableHeader {

    private List<Consumer<TableColumn>> columnDraggedListeners=new ArrayList<Consumer<TableColumn>>();
    private DalvolinTableSettingsContextMenu settingsContextMenu;

    protected DalvolinTable table;

    /**
     * Only this constructor creates the settings menu; a header built through the two-argument
     * constructor returns null from getSettingsContextMenu.
     */
    public DalvolinTableHeader(DalvolinTable dalvolinTable) {
        this(dalvolinTable.getColumnModel(),dalvolinTable);
        this.table=dalvolinTable;
        this.settingsContextMenu=new DalvolinTableSettingsContextMenu(table);
    }

    /**
     * The table field is set before onTableColumnModelChanged runs, because updating the renderers
     * reads the table's column model and getLocalI18n.
     */
    public DalvolinTableHeader(TableColumnModel columnModel,DalvolinTable table) {
        super(columnModel);
        this.table=table;
        onTableColumnModelChanged(columnModel);
        setUI(new DalvolinTableHeaderUI());

        // Keeps the header and its renderers in step when the table is given a new column model.
        table.addPropertyChangeListener("columnModel",e->onTableColumnModelChanged(table.getColumnModel()));
    }

    int prevCol=-1;
    @Override
    public void columnAdded(TableColumnModelEvent e) {
        // The new column sits at the event's to-index; replacing its renderer makes later casts to
        // DalvolinTableHeaderRenderer in the UI hold.
        TableColumn column=this.table.getColumnModel().getColumn(e.getToIndex());
        column.setHeaderRenderer(new DalvolinTableHeaderRenderer(table.getLocalI18n()));
    }

    @Override
    public void columnMoved(TableColumnModelEvent tme) {
        super.columnMoved(tme);
        // Moves whose from and to indices are equal are not reported, and listeners receive null
        // rather than the moved column.
        if (tme.getFromIndex()!=tme.getToIndex())
            columnDraggedListeners.stream().forEach(c->c.accept(null));
    }

    public void addColumnDraggedListener(Consumer<TableColumn> l) {
        this.columnDraggedListeners.add(l);
    }

    public void removeColumnDraggedListener(Consumer<TableColumn> l) {
        this.columnDraggedListeners.remove(l);

    }

    protected void onTableColumnModelChanged(TableColumnModel columnModel) {
        super.setColumnModel(columnModel);
        updateHeaderRenderers(columnModel);
    }

    public DalvolinTableSettingsContextMenu getSettingsContextMenu() {
        return this.settingsContextMenu;
    }

    private void updateHeaderRenderers(TableColumnModel columnModel) {
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setHeaderRenderer(new DalvolinTableHeaderRenderer(table.getLocalI18n()));
        }
    }

}
