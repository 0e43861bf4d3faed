/*
 * Lets the user build a filter for one table column in a modal dialog. The constructor reads the
 * column class and fills a map from type categories to ordered editor lists. It then builds a
 * panel whose combo box holds the editors that fit that class. Choosing an item swaps in that
 * editor's value view and records it as the current editor. getFilter opens the dialog and returns
 * either the chosen editor's filter or the filter the row sorter already holds for the column.
 * Editor lookup tries the exact class first, then falls back by category.
 */
package com.dalvolin.ui.components.table.filter;

import com.dalvolin.ui.Messages;
import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.editor.BetweenFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.ContainsFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.DateTimeBetweenFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.DateTimeEqualsFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.DateTimeGreaterThanFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.DateTimeLessThanFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.DateTimeNotBetweenFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.DateTimeNotEqualsFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.EndsWithFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.EqualsFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.EqualsFilterEditorForEnum;
import com.dalvolin.ui.components.table.filter.editor.FileContainsFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.FileEndsWithFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.FileEqualsFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.FileNotContainsFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.FileNotEqualsFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.FileStartsWithFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.GreaterThanFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.IFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.IsEmptyFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.IsInFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.IsNotEmptyFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.IsNotInFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.LessThanFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.ListContainsFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.ListNotContainsFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.NotBetweenFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.NotContainsFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.NotEqualsFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.NotEndsWithFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.NotEqualsFilterEditorForEnum;
import com.dalvolin.ui.components.table.filter.editor.NotStartsWithFilterEditor;
import com.dalvolin.ui.components.table.filter.editor.StartsWithFilterEditor;
import com.dalvolin.ui.controllers.CustomDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CustomFilterDialog {
    /**
     * Parent window for the dialog. The two-argument constructor uses the window that contains the
     * table.
     */
    private Window owner;

    private FilterEditorPanel view;

    private DalvolinTable table;
    /**
     * View index of the column. getFilter converts it to a model index before asking the sorter
     * for the existing filter.
     */
    private int column;
    private Class<?> columnClass;

    /**
     * Keys are lookup categories, not necessarily real column classes. Registration order in each
     * list decides the combo order, and the first entry is selected by default.
     */
    private Map<Class<?>, List<IFilterEditor>> editors = new ConcurrentHashMap<>();
    /**
     * Stays null until getFilter runs, which is why the combo listener checks it before
     * re-packing.
     */
    private CustomDialog dialog;
    /**
     * Set by the combo listener on every selection. The close check in getFilter reads it to
     * decide whether OK may close the dialog.
     */
    private IFilterEditor filterEditor = null;

    public CustomFilterDialog(DalvolinTable table, int column) {
        this(SwingUtilities.getWindowAncestor(table), table, column);
    }

    /**
     * initEditors must run before initView, because initView fills the combo box from the editors
     * map. Both depend on columnClass being read first.
     */
    public CustomFilterDialog(Window owner, DalvolinTable table, int column) {
        this.owner = owner;
        this.table = table;
        this.column = column;

        // Get the column class
        this.columnClass = table.getColumnClass(column);

        // Load editors
        initEditors();

        // Initialize view
        initView();
    }

    /**
     * Builds a new dialog on each call. Because it is modal, setVisible blocks until the dialog
     * closes, so the selected option can be read on the next line.
     */
    public IFilter<Object> getFilter() {
        dialog = new CustomDialog(owner, view, Messages::getString, new Enum[] { CustomDialog.DefaultOptions.ok, CustomDialog.DefaultOptions.cancel });
        // OK closes the dialog only when the current editor reports valid input. Cancel always
        // closes it.
        dialog.setBeforeClose(d -> filterEditor.isValid() || d.getSelectedOption() == CustomDialog.DefaultOptions.cancel);
        dialog.setTitle(table.getLocalI18n().apply(table.getColumnName(column)));
        dialog.setModal(true);
        dialog.setResizable(true);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);

        // On OK, returns the selected editor's filter for this column. On cancel or any other
        // close, returns the sorter's existing filter for the model column, so a caller that
        // reapplies the result leaves the column unchanged.
        return CustomDialog.DefaultOptions.ok == dialog.getSelectedOption() ? ((IFilterEditor) view.getCmbConditions().getSelectedItem()).getFilter(table, column) : table.getRowSorter().getColumnFilter(table.convertColumnIndexToModel(column));
    }

    /**
     * Uses the column class of the table passed in, not the column class this dialog was built
     * for.
     */
    public Collection<IFilterEditor> getFilterEditors(DalvolinTable table, int column) {
        return getFilterEditors(table.getColumnClass(column));
    }

    /**
     * Returns the filter editors of the specified type.
     * If the type is not found, return filters for the super class
     */
    public Collection<IFilterEditor> getFilterEditors(Class<?> type) {
        // An exact match wins first, so LocalDateTime, although it is Comparable, gets its own
        // date-time list. Enum and String are tested before Comparable because both implement it.
        // For example, Integer has no entry, is Comparable, and so gets the comparable list. The
        // primitive int is not Comparable and reaches the numeric-primitive branch. byte, char and
        // boolean are not in that check and fall through to the Object editors.
        Collection<IFilterEditor> result = editors.get(type);
        if (result == null) {
            if (Enum.class.isAssignableFrom(type)) {
                // Get filters for enum
                result = editors.get(Enum.class);
            } else if (String.class.isAssignableFrom(type)) {
                // Get the filters of string
                result = editors.get(String.class);
            } else if (Comparable.class.isAssignableFrom(type)) {
                // Get the filters of comperables
                result = editors.get(Comparable.class);
            } else if (isNumericPrimitive(type)) {
                // Get the filters of comperables (numeric)
                result = editors.get(Comparable.class);
            } else if (File.class.isAssignableFrom(type)) {
                // Get the filters of file
                result = editors.get(File.class);
            } else if (List.class.isAssignableFrom(type)) {
                // Get the filters of list
                result = editors.get(List.class);
            } else {
                // Load the filters of objects
                result = editors.get(Object.class);
            }
        }
        return result;
    }

    /**
     * Creates each list on first use and appends to it, so the order of calls sets the display
     * order. The same editor instance may be appended under several types.
     */
    protected void registerEditor(Class<?> type, IFilterEditor filterEditor) {
        if (!editors.containsKey(type)) {
            editors.put(type, new ArrayList<>());
        }

        editors.get(type).add(filterEditor);
    }

    /**
     * Primitive class objects do not implement Comparable, so numeric primitives need this
     * separate check to reach the comparable editors.
     */
    private boolean isNumericPrimitive(Class<?> clazz) {
        return clazz.equals(short.class) ||
            clazz.equals(int.class) ||
            clazz.equals(long.class) ||
            clazz.equals(float.class) ||
            clazz.equals(double.class);
    }

    /**
     * Fills the combo box with the editors for the column class and wires selection to swap the
     * value editor shown beside it.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void initView() {
        view = new FilterEditorPanel();
        JComboBox<IFilterEditor> cmbConditions = view.getCmbConditions();
        cmbConditions.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // The super call supplies selection colours and borders. The text is then replaced
                // with the message keyed by the editor's class name, and the component returned is
                // this same renderer.
                JLabel component = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value == null) {
                    setText("null");
                } else {
                    setText(Messages.getString(value.getClass().getName()));
                }
                return component;
            }
        });

        for (IFilterEditor filterEditor : getFilterEditors(columnClass)) {
            cmbConditions.addItem(filterEditor);
        }

        // Widens the combo box beyond the 100 by 25 size the panel gives it.
        cmbConditions.setPreferredSize(new Dimension(200, 25));
        JPanel emptyPanel = new JPanel();
        // When the selected editor has no view, the old view is removed and nothing replaces it.
        // The Values label is hidden in that case.
        cmbConditions.addActionListener(e -> {
            filterEditor = (IFilterEditor) cmbConditions.getSelectedItem();
            view.setPanelValueEditor(filterEditor != null ? filterEditor.getView(table, column) : emptyPanel);
            view.getLblValues().setVisible(filterEditor.getView(table, column) != null);
            // The dialog is still null while the constructor runs. After getFilter has created it,
            // re-packing resizes the dialog to fit the new editor view.
            if (dialog != null) {
                dialog.pack();
            }
        });
        // Selecting the first item runs the listener above, so filterEditor and the value view are
        // set before the dialog is shown.
        cmbConditions.setSelectedItem(cmbConditions.getItemAt(0));
    }

    private void initEditors() {
        // These six instances are shared. Equals and not-equals go into the Object, Comparable and
        // String lists, while between, not-between, less-than and greater-than go only into the
        // Comparable list. Every other editor gets a fresh instance per type.
        EqualsFilterEditor equalsFilterEditor = new EqualsFilterEditor();
        NotEqualsFilterEditor notEqualsFilterEditor = new NotEqualsFilterEditor();
        BetweenFilterEditor betweenFilterEditor = new BetweenFilterEditor();
        NotBetweenFilterEditor notBetweenFilterEditor = new NotBetweenFilterEditor();
        LessThanFilterEditor lessThanFilterEditor = new LessThanFilterEditor();
        GreaterThanFilterEditor greaterThanFilterEditor = new GreaterThanFilterEditor();

        // Load object filters
        registerEditor(Object.class, equalsFilterEditor);
        // Columns whose class matches no other category see only these four conditions, with
        // equality first.
        registerEditor(Object.class, notEqualsFilterEditor);
        registerEditor(Object.class, new IsEmptyFilterEditor());
        registerEditor(Object.class, new IsNotEmptyFilterEditor());

        // Load Comparable filters
        registerEditor(Comparable.class, equalsFilterEditor);
        // Numeric columns, including numeric primitives, and any other Comparable class without
        // its own entry use this list.
        registerEditor(Comparable.class, notEqualsFilterEditor);
        registerEditor(Comparable.class, betweenFilterEditor);
        registerEditor(Comparable.class, notBetweenFilterEditor);
        registerEditor(Comparable.class, lessThanFilterEditor);
        registerEditor(Comparable.class, greaterThanFilterEditor);
        registerEditor(Comparable.class, new IsInFilterEditor());
        registerEditor(Comparable.class, new IsNotInFilterEditor());
        registerEditor(Comparable.class, new IsEmptyFilterEditor());
        registerEditor(Comparable.class, new IsNotEmptyFilterEditor());

        // Load string filters
        registerEditor(String.class, equalsFilterEditor);
        // Strings get equality plus prefix, suffix and substring tests, each with its negation,
        // but no range editors.
        registerEditor(String.class, notEqualsFilterEditor);
        registerEditor(String.class, new StartsWithFilterEditor());
        registerEditor(String.class, new NotStartsWithFilterEditor());
        registerEditor(String.class, new EndsWithFilterEditor());
        registerEditor(String.class, new NotEndsWithFilterEditor());
        registerEditor(String.class, new ContainsFilterEditor());
        registerEditor(String.class, new NotContainsFilterEditor());
        registerEditor(String.class, new IsInFilterEditor());
        registerEditor(String.class, new IsNotInFilterEditor());
        registerEditor(String.class, new IsEmptyFilterEditor());
        registerEditor(String.class, new IsNotEmptyFilterEditor());

        // Load enum filters
        registerEditor(Enum.class, new EqualsFilterEditorForEnum());
        // Enum columns use enum-specific equality editors instead of the shared equals and
        // not-equals instances.
        registerEditor(Enum.class, new NotEqualsFilterEditorForEnum());
        registerEditor(Enum.class, new IsInFilterEditor());
        registerEditor(Enum.class, new IsNotInFilterEditor());
        registerEditor(Enum.class, new IsEmptyFilterEditor());
        registerEditor(Enum.class, new IsNotEmptyFilterEditor());

        // Load file filters
        registerEditor(File.class, new FileEqualsFilterEditor());
        // File columns match by the file-specific editors rather than the string ones.
        registerEditor(File.class, new FileNotEqualsFilterEditor());
        registerEditor(File.class, new FileContainsFilterEditor());
        registerEditor(File.class, new FileNotContainsFilterEditor());
        registerEditor(File.class, new FileStartsWithFilterEditor());
        registerEditor(File.class, new FileEndsWithFilterEditor());
        registerEditor(File.class, new IsEmptyFilterEditor());
        registerEditor(File.class, new IsNotEmptyFilterEditor());
        registerEditor(File.class, new IsInFilterEditor());
        registerEditor(File.class, new IsNotInFilterEditor());

        // Load list filters
        registerEditor(List.class, new ListContainsFilterEditor());
        // List columns offer membership and emptiness tests only, with no equality editor.
        registerEditor(List.class, new ListNotContainsFilterEditor());
        registerEditor(List.class, new IsEmptyFilterEditor());
        registerEditor(List.class, new IsNotEmptyFilterEditor());

        // Load local date time filters
        registerEditor(LocalDateTime.class, new DateTimeEqualsFilterEditor());
        // Matched by exact class only, so subclasses or other date-time types do not reach these
        // editors.
        registerEditor(LocalDateTime.class, new DateTimeNotEqualsFilterEditor());
        registerEditor(LocalDateTime.class, new DateTimeBetweenFilterEditor());
        registerEditor(LocalDateTime.class, new DateTimeNotBetweenFilterEditor());
        registerEditor(LocalDateTime.class, new DateTimeGreaterThanFilterEditor());
        registerEditor(LocalDateTime.class, new DateTimeLessThanFilterEditor());
        registerEditor(LocalDateTime.class, new IsInFilterEditor());
        registerEditor(LocalDateTime.class, new IsNotInFilterEditor());
        registerEditor(LocalDateTime.class, new IsEmptyFilterEditor());
        registerEditor(LocalDateTime.class, new IsNotEmptyFilterEditor());
    }
}
