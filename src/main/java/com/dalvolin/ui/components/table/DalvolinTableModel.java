/*
 * Abstract table model base that gives subclasses a translation function for local keys, a shared
 * message lookup and per-column units and ranges. Subclasses supply getRawColumnName, which the
 * index-based getters use as the map key, and each setter fires a structure change so that
 * listening tables rebuild.
 */
package com.dalvolin.ui.components.table;

import com.ekinokssoftware.tropic.zemin.Messages;
import com.ekinokssoftware.tropic.zemin.meta.Units;
import com.ekinokssoftware.tropic.zemin.value.Range;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.swing.table.AbstractTableModel;

/**
 * Extend this class when Model shall support i18n.
 */
public abstract class DalvolinTableModel extends AbstractTableModel {

    /**
     * Identity by default, so with the no-argument constructor keys come back unchanged.
     */
    private Function<String, String> localI18n = s -> s;

    private Map<String, Units> viewUnits = new HashMap<>();
    private Map<String, Range> viewRanges = new HashMap<>();

    /**
     * Constructs an <code>DalvolinTableModel</code>
     *
     * @param i18n
     *            Function translating local keys
     */
    public DalvolinTableModel(Function<String, String> i18n) {
        this.localI18n = i18n;
    }

    public DalvolinTableModel() {
    }

    public Units getViewUnit(int column) {
        // Keyed by the raw column name, not by the display name from getColumnName.
        return this.viewUnits.get(getRawColumnName(column));
    }

    public Units getViewUnit(String columnName) {
        return this.viewUnits.get(columnName);
    }

    public void setViewUnit(String columnName, Units unit) {
        this.viewUnits.put(columnName, unit);
        fireTableStructureChanged();
    }

    public Range getViewRange(int column) {
        return getViewRange(getRawColumnName(column));
    }

    public Range getViewRange(String columnName) {
        return this.viewRanges.get(columnName);
    }

    public void setViewRange(String columnName, Range range) {
        this.viewRanges.put(columnName, range);
        fireTableStructureChanged();
    }

    public String getLocalI18n(String key) {
        return this.localI18n.apply(key);
    }

    public String getCommonI18n(String key) {
        // Goes through Messages and ignores the local translation function.
        return Messages.getString(key);
    }

    public abstract String getRawColumnName(int column);

}
