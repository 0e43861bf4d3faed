/*
 * A JComboBox whose editor is a plain text field that shows an item's toString. Its getItem
 * reports the last item set, not the typed text.
 */
package com.dalvolin.ui.components.combobox;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class FilterableCombobox<E> extends JComboBox<E> {

  public FilterableCombobox() {
    super();
    setEditor();
  }

  private void setEditor() {
    setEditor(new ComboBoxEditor() {
      private JTextField textField = new JTextField();
      private E object = null;

      @Override
      public void setItem(Object anObject) {
        // A null item leaves both the stored object and the text unchanged, so the old text stays
        // shown.
        if (anObject != null) {
          object = (E) anObject;
          textField.setText(object.toString());
        }
      }

      @Override
      public void selectAll() {
        textField.selectAll();
      }

      @Override
      public void removeActionListener(ActionListener l) {
        textField.removeActionListener(l);
      }

      @Override
      public Object getItem() {
        // Returns the last item passed to setItem, not a value parsed from the text field, so
        // typed text never becomes an item.
        return object;
      }

      @Override
      public Component getEditorComponent() {
        return textField;
      }

      @Override
      public void addActionListener(ActionListener l) {
        textField.addActionListener(l);
      }
    });
  }
}
