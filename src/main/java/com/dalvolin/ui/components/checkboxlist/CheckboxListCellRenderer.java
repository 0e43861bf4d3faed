package com.dalvolin.ui.components.checkboxlist;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders a row of a {@link CheckBoxList} as a check box. The tick shows the list's checked rows,
 * while the colours show the JList selection.
 */
public class CheckboxListCellRenderer extends JCheckBox implements ListCellRenderer<Object> {

  public CheckboxListCellRenderer() {
    // Without this the selection background would not be painted under some look and feels.
    setOpaque(true);
  }

  /**
   * One component serves every row, so each property is set again on every call.
   */
  @Override
  public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    // Only works on a CheckBoxList, whose checked rows are kept apart from the JList selection.
    setSelected(((CheckBoxList<?>) list).isSelected(index));
    // String.valueOf turns a null row value into the text "null".
    setText(String.valueOf(value));
    setFont(list.getFont());
    setEnabled(list.isEnabled());
    setComponentOrientation(list.getComponentOrientation());
    // The colours follow the JList selection, independent of the tick set above.
    setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
    setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
    return this;
  }
}
