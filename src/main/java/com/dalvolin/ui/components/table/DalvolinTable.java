/*
 * Extends JTable so that cell renderers and editors are looked up by column name and column class,
 * and keeps a list of column preferences (visibility, order, editability) in step with the view's
 * column model. createColumnsFromPreferences sorts the list so that a position in it is the model
 * column index, then rebuilds the column model from the visible entries in order. While it runs,
 * the isColumnPreferencesAppliying flag mutes the columnAdded, columnMoved and columnRemoved
 * overrides. Outside that, user moves and removals rewrite the stored orders and notify the
 * registered listeners. Only DalvolinTableRowSorter sorters are accepted, and sets of model
 * indices mark columns that may not be filtered, sorted or hidden.
 */
package com.dalvolin.ui.components.table;

import com.dalvolin.ui.components.common.fieldGenerator.FieldConfiguration;
import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.components.table.header.DalvolinTableHeader;
import com.dalvolin.ui.components.table.sort.DalvolinTableRowSorter;
import com.dalvolin.ui.components.table.sort.DefaultDalvolinTableRowSorter;
import com.dalvolin.ui.components.treetable.CellKey;
import com.dalvolin.ui.components.treetable.TreeTable;
import com.dalvolin.ui.controllers.Holder;
import com.ekinokssoftware.tropic.zemin.meta.Units;
import com.ekinokssoftware.tropic.zemin.value.Range;

import java.lang.reflect.Array;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * JTable extended with per-column renderers and editors, column preferences, filtering and sorting
 */

public class DalvolinTable extends JTable {
    // CHECKSTYLE:OFF
    protected Map<CellKey, TableCellRenderer> renderers = new HashMap<>();
    protected Map<CellKey, TableCellEditor> editors = new HashMap<>();
    protected Function<String, String> localI18n = s -> s;
    protected Function<String, String> commonI18n = s -> s;
    protected boolean autoCreateRowSorter;
    // CHECKSTYLE:ON

    private List<FieldConfiguration> columnPreferences;
    private Set<Integer> unfilterableColumns;
    private Set<Integer> unsortableColumns;
    private Set<Integer> unhidableColumns;
    private boolean isSortable = false;
    private boolean isFilterable = false;
    private boolean isContextMenuVisible = false;
    private final List<Consumer<List<FieldConfiguration>>> columnPreferencesChangedListeners;

    private Map<String, Units> viewUnits = new HashMap<>();
    private Map<String, Range> viewRanges = new HashMap<>();
    private Map<String, DateTimeFormatter> viewDateTimeFormatters = new HashMap<>();

    private boolean isColumnPreferencesAppliying = false;

    /**
     * JTable's constructor builds columns before this class's fields are assigned, so
     * columnPreferences is still null then and createDefaultColumnsFromModel takes the plain
     * JTable path.
     */
    public DalvolinTable(final TableModel model, final Function<String, String> i18n, Function<String, String> commonI18n) {
        super(model);
        this.localI18n = i18n;
        this.commonI18n = commonI18n;
        this.dataModel = model;
        this.columnPreferencesChangedListeners = new ArrayList<>();
        this.unfilterableColumns = new HashSet<>();
        this.unsortableColumns = new HashSet<>();
        this.unhidableColumns = new HashSet<>();

        setAutoCreateColumnsFromModel(true);
        // Goes through the override below, so a DefaultDalvolinTableRowSorter over the model is
        // installed.
        setAutoCreateRowSorter(true);
        setTableHeader(new DalvolinTableHeader(this));
        // With null the preferences are built from the model, one visible entry per model column,
        // and the column model is rebuilt from them.
        setColumnPreferences(null);

    }

    /**
     * @return the commonI18n
     */
    public Function<String, String> getCommonI18n() {
        return this.commonI18n;
    }

    /**
     * @return the localI18n
     */
    public Function<String, String> getLocalI18n() {
        return this.localI18n;
    }

    public void registerRenderer(Class<?> columnType, TableCellRenderer renderer) {
        registerRenderer(null, columnType, renderer);
    }

    /**
     * Registers a renderer for given column name and type
     * 
     * @param columnName
     *            Column name, or null for any column
     * @param columnType
     *            Value which can be found in row
     * @param renderer
     *            Renderer to be registered
     */
    public void registerRenderer(String columnName, Class<?> columnType, TableCellRenderer renderer) {
        // A CellKey with a null name acts as a fallback for every column of that type; see the
        // second lookup in the private getCellEntity.
        this.renderers.put(new CellKey(columnName, columnType), renderer);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JTable#getCellRenderer(int, int)
     */
    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        // A null result from the registry falls back to JTable's lookup by column class.
        TableCellRenderer renderer = (TableCellRenderer) this.getCellEntity(this.renderers, row, column);
        return renderer == null ? super.getCellRenderer(row, column) : renderer;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JTable#getCellEditor(int, int)
     */
    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        TableCellEditor editor = (TableCellEditor) this.getCellEntity(this.editors, row, column);
        return editor == null ? super.getCellEditor(row, column) : editor;
    }

    public void registerEditor(Class<?> columnType, TableCellEditor editor) {
        registerEditor(null, columnType, editor);
    }

    /**
     * Registers an editor for given column name and type
     *
     * @param columnName
     *            Column name, or null for any column
     * @param columnType
     *            Value which can be found in row
     * @param editor
     *            Editor to be registered
     */
    public void registerEditor(String columnName, Class<?> columnType, TableCellEditor editor) {
        this.editors.put(new CellKey(columnName, columnType), editor);
    }

    /**
     * Obtain cell entity for given cell
     * 
     * @param entities
     *            Registered renderers or editors
     * @param row
     *            Row number
     * @param column
     *            Column number in view
     * @return Entity for given cell
     */
    protected Object getCellEntity(Map<?, ?> entities, int row, int column) {
        // getColumnClass takes a view index. For an int[] column named "a.b" the lookups are ("b",
        // int[].class), (null, int[].class), ("b", Array.class), (null, Array.class), ("b",
        // Object.class) and then (null, Object.class), stopping at the first hit.
        Class<?> colType = getColumnClass(column);

        // find for class
        Object entity = this.getCellEntity(entities, colType, column);
        if (entity == null) {
            // find for array (Object[], int[]...)
            if (colType.isArray()) {
                // java.lang.reflect.Array is only used as a key that stands for every array type.
                entity = this.getCellEntity(entities, Array.class, column);
            } else if (colType.isEnum()) {
                // find for enum class
                entity = this.getCellEntity(entities, Enum.class, column);
            } else if (List.class.isAssignableFrom(colType)) {
                entity = this.getCellEntity(entities, List.class, column);
            }
        }
        // find for default Object class
        if (entity == null) {
            entity = this.getCellEntity(entities, Object.class, column);
        }
        return entity;
    }

    /**
     * find for given class type
     * 
     * @param entities
     * @param colType
     * @param column
     * @return
     */
    private Object getCellEntity(Map<?, ?> entities, Class<?> colType, int column) {

        String colName = getColumnName(column);
        // For a nested name such as "address.city" only "city" is used, so entries must be
        // registered under the last segment.
        if (colName.contains(".")) { // Table column may have nesting structure
            colName = colName.substring(colName.lastIndexOf(".") + 1);
        }
        Object entity = entities.get(new CellKey(colName, colType));
        if (entity == null) {
            // A name-specific entry wins over one registered for the type alone.
            entity = entities.get(new CellKey(null, colType));
        }
        return entity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JTable#sorterChanged(javax.swing.event.RowSorterEvent)
     */
    @Override
    public void sorterChanged(RowSorterEvent e) {
        super.sorterChanged(e);
        // The header is revalidated and repainted so that it reflects the new sorter state.
        this.tableHeader.revalidate();
        this.tableHeader.repaint();
        // Row indexes change after sorting or filtering, so the selection is cleared rather than
        // pointing at different rows, unless a TreeTable's selection controller, which hears the
        // sorter first, has already re-selected the same rows.
        if (!(this instanceof TreeTable && getUpdateSelectionOnSort())) {
            this.clearSelection();
        }
    }

    @SuppressWarnings("unchecked")
    public void setRowFilter(int column, IFilter<Object> filter) {
        // This cast and the fireTableStructureChanged calls assume an DalvolinTableRowSorter and an
        // AbstractTableModel; with another model type the cast throws ClassCastException.
        DalvolinTableRowSorter rowSorter = getRowSorter();
        // When no sorter is installed the filter is dropped. Otherwise the structure-changed event
        // makes JTable rebuild its columns through createDefaultColumnsFromModel, which uses the
        // preferences.
        if (rowSorter != null) {
            rowSorter.setRowFilter(column, filter);
            ((AbstractTableModel) this.getModel()).fireTableStructureChanged();
        }
    }

    @SuppressWarnings("unchecked")
    public void setRowFilter(IFilter filter) {
        DalvolinTableRowSorter rowSorter = getRowSorter();
        if (rowSorter != null) {
            rowSorter.setRowFilter(filter);
            ((AbstractTableModel) this.getModel()).fireTableStructureChanged();
        }
    }

    @Override
    public void setAutoCreateRowSorter(boolean autoCreateRowSorter) {
        // JTable's own would install a TableRowSorter, which setRowSorter rejects.
        boolean oldValue = this.autoCreateRowSorter;
        this.autoCreateRowSorter = autoCreateRowSorter;
        // A new sorter is built over the current model each time true is passed, and passing false
        // removes the sorter.
        setRowSorter(autoCreateRowSorter ? new DefaultDalvolinTableRowSorter<>(getModel()) : null);
        // The superclass setter is not called, so the property change is fired here by hand.
        firePropertyChange("autoCreateRowSorter", oldValue, autoCreateRowSorter);
    }

    @Override
    public DalvolinTableRowSorter getRowSorter() {
        // The cast matches what setRowSorter below admits, since it rejects any other non-null
        // sorter.
        return (DalvolinTableRowSorter) super.getRowSorter();
    }

    @Override
    public void setRowSorter(RowSorter<? extends TableModel> sorter) {
        // Null is let through so that sorting can be removed.
        if (sorter != null && !(sorter instanceof DalvolinTableRowSorter)) {
            throw new RuntimeException("Sorter must be instance of DalvolinTableRowSorter.");
        }
        super.setRowSorter(sorter);
    }

    // CHECKSTYLE:OFF
    public synchronized void setColumnPreferences(List<FieldConfiguration> columnPreferences) {
        // CHECKSTYLE:ON
        this.columnPreferences = columnPreferences;
        // No preferences given: one visible column per model column
        if (columnPreferences == null || columnPreferences.isEmpty()) {
            // Each entry is built from the model column's name and index, flagged true. For model
            // columns A, B and C this gives three entries in that order.
            this.columnPreferences = new ArrayList<>();
            for (int i = 0; i < this.dataModel.getColumnCount(); i++) {
                this.columnPreferences.add(new TableColumnPreference(this.dataModel.getColumnName(i), i, true));
            }
            createColumnsFromPreferences();
        }
        // Preferences given
        else {
            // If user add new columns since last session for preserving user
            // choices data model is refined
            if (columnPreferences.size() < this.dataModel.getColumnCount()) {
                // For example, if saved preferences cover A and B and the model now has A, B and
                // C, an entry for C is appended. When the list has as many entries as the model
                // has columns, nothing is added.
                refineColumnPreferences();
            }
            createColumnsFromPreferences();
        }
    }

    // CHECKSTYLE:OFF
    public synchronized List<? extends FieldConfiguration> getColumnPreferences() {
        // CHECKSTYLE:ON
        return this.columnPreferences;
    }

    public synchronized FieldConfiguration getColumnPreference(int viewIndex) {
        return getColumnPreferenceByModelIndex(convertColumnIndexToModel(viewIndex));
    }

    public synchronized FieldConfiguration getColumnPreferenceByModelIndex(int modelIndex) {
        // Relies on the list being sorted by model index. Returns null before preferences exist or
        // when the index is past the end.
        return this.columnPreferences != null && modelIndex < this.columnPreferences.size()
                ? this.columnPreferences.get(modelIndex)
                : null;
    }

    public boolean hasColumnPreference(int viewIndex) {
        // A view index of -1 gives false. The bound is checked against the view index, but the
        // entry is read at the converted model index.
        return viewIndex == -1 || this.columnPreferences == null || viewIndex >= this.columnPreferences.size()
                ? false
                : this.columnPreferences.get(convertColumnIndexToModel(viewIndex)) != null;

    }

    // CHECKSTYLE:OFF
    public void addColumnPreferencesChangedListener(Consumer<List<FieldConfiguration>> listener) {
        // CHECKSTYLE:ON
        this.columnPreferencesChangedListeners.add(listener);
    }

    public void removeColumnPreferencesChangedListener(Consumer<List<FieldConfiguration>> listener) {
        this.columnPreferencesChangedListeners.remove(listener);
    }

    @Override
    public void columnAdded(TableColumnModelEvent e) {
        // The superclass runs first so JTable does its own handling before the preferences are
        // touched.
        super.columnAdded(e);
        // While table choices are applied
        // we should not monitor the event except normal usage of table.

        // CAUTION
        // append should be after/out of block
        if (!this.isColumnPreferencesAppliying && this.columnPreferences != null && !this.columnPreferences.isEmpty()) {
            // A column added during normal use is marked visible and moved to its stored order,
            // clamped to the last view index. For example, order 5 in a three-column view goes to
            // index 2. The moveColumn call then fires columnMoved, even when the position does not
            // change, and that handler renumbers orders and notifies listeners.
            int pos = e.getToIndex();
            // Change in view
            TableColumn tableColumn = this.columnModel.getColumn(pos);
            // Determine that preferences
            FieldConfiguration fieldConfiguration = this.columnPreferences.get(tableColumn.getModelIndex());
            // set status
            fieldConfiguration.setVisible(true);
            // correct order of col
            this.columnModel.moveColumn(pos,
                    Math.min(this.columnModel.getColumnCount() - 1, fieldConfiguration.getOrder()));
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JTable#columnMoved(javax.swing.event.
     * TableColumnModelEvent)
     */
    @Override
    public void columnMoved(TableColumnModelEvent e) {
        super.columnMoved(e);

        // CAUTION
        // append should be after/out of block
        if (this.columnPreferences != null && !this.columnPreferences.isEmpty()
                && !this.isColumnPreferencesAppliying) {

            // The model has already moved the column, so view index "to" holds the moved column
            // and the columns in between have shifted by one.
            int from = e.getFromIndex();
            int to = e.getToIndex();

            // set editted column
            this.columnPreferences.get(this.columnModel.getColumn(to).getModelIndex()).setOrder(to);

            // adjust other columns
            if (from < to) {
                for (int i = from; i < to; i++) {
                    FieldConfiguration fieldConfiguration = this.columnPreferences
                            .get(this.columnModel.getColumn(i).getModelIndex());
                    fieldConfiguration.setOrder(fieldConfiguration.getOrder() - 1);
                }
            } else if (from > to) {
                // For a move from 3 to 1, the columns now at 3 and 2 were at 2 and 1, so their
                // orders rise by one.
                for (int i = from; i > to; i--) {
                    FieldConfiguration fieldConfiguration = this.columnPreferences
                            .get(this.columnModel.getColumn(i).getModelIndex());
                    fieldConfiguration.setOrder(fieldConfiguration.getOrder() + 1);
                }
            }
            // Listeners are notified even when from equals to and no order changed.
            fireColumnPreferencesChanged();

        }

    }

    @Override
    public void columnRemoved(TableColumnModelEvent e) {
        super.columnRemoved(e);
        // CAUTION
        // append should be after/out of block
        // CASE : Table choices are applied and
        // We should not monitor the event except normal usage of table.
        if (this.isColumnPreferencesAppliying || this.columnPreferences == null || this.columnPreferences.isEmpty()) {
            return;
        }

        // The removed view index can match a visible order only because
        // refineColumnPreferencesOrder keeps visible orders equal to view positions.
        int from = e.getFromIndex();

        // Marks the visible preference whose order matches the removed view index as hidden;
        // hidden ones keep stale orders. Orders are then made contiguous again so later view
        // positions match them.
        for (FieldConfiguration columnPreference : this.columnPreferences) {
            if (columnPreference.isVisible() && columnPreference.getOrder() == from) {
                columnPreference.setVisible(false);
                break;
            }
        }

        // correct order of preferences
        refineColumnPreferencesOrder();
        // Listeners receive the list after the hidden flag and the renumbering.
        fireColumnPreferencesChanged();

    }

    // CHECKSTYLE:OFF
    @Override
    public void createDefaultColumnsFromModel() {
        // CHECKSTYLE:ON
        if (this.columnPreferences == null) { // Table first instantiation
            // On this path JTable makes one column per model column, in model order.
            super.createDefaultColumnsFromModel();
        } else { // Table has user defined colums , recreate accordingly
            // Later structure changes, such as those fired by setViewUnit or setRowFilter, rebuild
            // from the preferences, so hidden columns stay hidden and the user's order is kept.
            createColumnsFromPreferences();
        }
    }

    public Units getViewUnit(int column) {
        return getViewUnit(getColumnName(column));
    }

    public Units getViewUnit(String columnName) {
        Units result = this.viewUnits.get(columnName);
        // The full name is tried first, then the last segment: "pos.x" tries "pos.x" and then "x".
        // The String getters for date-time formatters and ranges use the same fallback.
        if (result == null && columnName.contains(".")) {
            result = this.viewUnits.get(columnName.substring(columnName.lastIndexOf('.') + 1));
        }
        return result;
    }

    public void setViewUnit(String columnName, Units unit) {
        // The structure event makes JTable rebuild its columns and repaint. The cast requires the
        // model to be an AbstractTableModel.
        this.viewUnits.put(columnName, unit);
        ((AbstractTableModel) this.dataModel).fireTableStructureChanged();
    }

    public void setViewDateTimeFormatter(String columnName, DateTimeFormatter formatter) {
        // Stored and applied in the same way as units, including the AbstractTableModel cast.
        this.viewDateTimeFormatters.put(columnName, formatter);
        ((AbstractTableModel) this.dataModel).fireTableStructureChanged();
    }

    public DateTimeFormatter getViewDateTimeFormatter(int column) {
        return getViewDateTimeFormatter(getColumnName(column));
    }

    public DateTimeFormatter getViewDateTimeFormatter(String columnName) {
        DateTimeFormatter result = this.viewDateTimeFormatters.get(columnName);
        if (result == null && columnName.contains(".")) {
            result = this.viewDateTimeFormatters.get(columnName.substring(columnName.lastIndexOf('.') + 1));
        }
        return result;
    }

    public Range getViewRange(int column) {
        return getViewRange(getColumnName(column));
    }

    public Range getViewRange(String columnName) {
        Range result = this.viewRanges.get(columnName);
        if (result == null && columnName.contains(".")) {
            result = this.viewRanges.get(columnName.substring(columnName.lastIndexOf('.') + 1));
        }
        return result;
    }

    public void setViewRange(String columnName, Range range) {
        // Same pattern as setViewUnit.
        this.viewRanges.put(columnName, range);
        ((AbstractTableModel) this.dataModel).fireTableStructureChanged();
    }

    private void refineColumnPreferences() {

        // Entries are matched to model columns by name only, so a model column is appended only
        // when no entry has its name.
        Set<String> set = new HashSet<>();
        for (FieldConfiguration columnPreference : this.columnPreferences) {
            set.add(columnPreference.getName());
        }
        for (int i = 0; i < this.dataModel.getColumnCount(); i++) {
            if (!set.contains(this.dataModel.getColumnName(i))) {
                this.columnPreferences.add(new TableColumnPreference(this.columnPreferences.size(), true,
                        this.dataModel.getColumnName(i)));
            }
        }

    }

    private void createColumnsFromPreferences() {
        // The flag stays set until setColumnModel has added every column, so the column listeners
        // do not treat the rebuild as user actions.
        this.isColumnPreferencesAppliying = true;
        // first map from columnName -> index in model
        int columnCount = this.dataModel.getColumnCount();
        Map<String, Integer> modelIndexMapByColumnName = new HashMap<>(columnCount);
        for (int i = 0; i < columnCount; i++) {
            modelIndexMapByColumnName.put(this.dataModel.getColumnName(i), i);
        }
        // After this sort, list position equals model index, which the getters, the column
        // listeners and isCellEditable depend on. Every preference name must match a model column
        // name, because a missing name yields a null index here.
        this.columnPreferences.sort(
                (p1, p2) -> Integer.compare(modelIndexMapByColumnName.get(p1.getName()),
                        modelIndexMapByColumnName.get(p2.getName())));
        // The old column model is replaced wholesale rather than edited, so its columns' widths
        // and other settings are not carried over.
        TableColumnModel columnModel = new DefaultTableColumnModel();

        // Visible orders are closed up first: for example, 0, 2 and 5 become 0, 1 and 2.
        refineColumnPreferencesOrder();

        this.columnPreferences.stream().filter(p -> p.isVisible())
                .sorted((p1, p2) -> Integer.compare(p1.getOrder(), p2.getOrder()))
                .forEach(p -> {
                    // A column is created only for visible entries, in order sequence, so view
                    // position k shows the entry with order k.
                    columnModel.addColumn(
                            new TableColumn(
                                    modelIndexMapByColumnName.get(
                                            p.getName())));
                });

        setColumnModel(columnModel);
        this.isColumnPreferencesAppliying = false;
    }

    private void refineColumnPreferencesOrder() {
        // renumber visible columns consecutively in their current order
        Holder<Integer> indexHolder = new Holder<>(0);
        this.columnPreferences
                .stream()
                .filter(p -> p.isVisible())
                .sorted((p1, p2) -> Integer.compare(p1.getOrder(), p2.getOrder()))
                .forEach(p -> {
                    p.setOrder(indexHolder.getValue());
                    indexHolder.setValue(indexHolder.getValue() + 1);
                });
    }

    private void fireColumnPreferencesChanged() {
        // Listeners receive the table's own list, so any change they make to it changes the
        // table's preferences.
        this.columnPreferencesChangedListeners.stream().forEach(l -> l.accept(this.columnPreferences));
    }

    public void registerUnfilterableColumn(String columnName) {
        // Only columns present in the view are searched, so a hidden column cannot be registered.
        // The model index is stored so the mark survives reordering, and only the first column
        // with the name is marked.
        for (int i = 0; i < getColumnCount(); i++) {
            if (getColumnName(i).equals(columnName)) {
                this.unfilterableColumns.add(convertColumnIndexToModel(i));
                break;
            }
        }

    }

    /**
     * The argument is a view index and is converted before the lookup.
     */
    public boolean isColumnFilterable(int columnIndex) {
        return !this.unfilterableColumns.contains(convertColumnIndexToModel(columnIndex));
    }

    public boolean isColumnFilterable(String columnName) {
        for (int i = 0; i < getColumnCount(); i++) {
            if (getColumnName(i).equals(columnName)) {

                return !this.unfilterableColumns.contains(convertColumnIndexToModel(i));
            }
        }

        // A name not found among the view columns counts as not filterable.
        return false;
    }

    public void registerUnsortableColumn(String columnName) {
        for (int i = 0; i < getColumnCount(); i++) {
            if (getColumnName(i).equals(columnName)) {
                // Same pattern as registerUnfilterableColumn.
                this.unsortableColumns.add(convertColumnIndexToModel(i));
                break;
            }
        }

    }

    public boolean isColumnSortable(int columnIndex) {
        return !this.unsortableColumns.contains(convertColumnIndexToModel(columnIndex));
    }

    public boolean isColumnSortable(String columnName) {
        for (int i = 0; i < getColumnCount(); i++) {
            if (getColumnName(i).equals(columnName)) {

                return !this.unsortableColumns.contains(convertColumnIndexToModel(i));
            }
        }

        // A name not found among the view columns counts as not sortable.
        return false;
    }

    public void registerUnhidableColumn(String columnName) {
        for (int i = 0; i < getColumnCount(); i++) {
            if (getColumnName(i).equals(columnName)) {
                // Same pattern as registerUnfilterableColumn.
                this.unhidableColumns.add(convertColumnIndexToModel(i));
                break;
            }
        }

    }

    public boolean isColumnHidable(int columnIndex) {
        return !this.unhidableColumns.contains(convertColumnIndexToModel(columnIndex));
    }

    public boolean isColumnHidable(String columnName) {
        for (int i = 0; i < getColumnCount(); i++) {
            if (getColumnName(i).equals(columnName)) {

                return !this.unhidableColumns.contains(convertColumnIndexToModel(i));
            }
        }

        // Unlike the filter and sort checks, a name not found counts as hidable.
        return true;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        if (this.columnPreferences != null) {
            // Once preferences exist, editability comes only from the preference for the model
            // column. The model's isCellEditable, which the superclass consults, is no longer
            // asked.
            return this.columnPreferences.get(convertColumnIndexToModel(column)).isEditable();
        }
        return super.isCellEditable(row, column);
    }

    /**
     * @return the isSortable
     */
    public boolean isSortable() {
        return this.isSortable;
    }

    /**
     * @param isSortable
     *            the isSortable to set
     */
    public void setSortable(boolean isSortable) {
        // This class only stores the sortable, filterable and context-menu flags and never reads
        // them itself.
        this.isSortable = isSortable;
    }

    /**
     * @return the isFilterable
     */
    public boolean isFilterable() {
        return this.isFilterable;
    }

    /**
     * @param isFilterable
     *            the isFilterable to set
     */
    public void setFilterable(boolean isFilterable) {
        this.isFilterable = isFilterable;
    }

    /**
     * @return the isContextMenuVisible
     */
    public boolean isContextMenuVisible() {
        return this.isContextMenuVisible;
    }

    /**
     * @param isContextMenuVisible
     *            the isContextMenuVisible to set
     */
    public void setContextMenuVisible(boolean isContextMenuVisible) {
        this.isContextMenuVisible = isContextMenuVisible;
    }
}
