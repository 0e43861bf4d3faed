/*
 * A JList whose rows are checked and unchecked by mouse clicks. The checked rows are kept as a set
 * of row indices, apart from JList's own selection. A click inside a row's cell bounds toggles
 * that index and repaints, and the getters map the indices back to model elements.
 */
package com.dalvolin.ui.components.checkboxlist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class CheckBoxList<T> extends JList<T> {

  protected CheckBoxListModel<T> model;

  /**
   * Checked rows by index; as a HashSet its iteration order is not row order.
   */
  private Set<Integer> selectedIndices = new HashSet<>();

  public CheckBoxList() {
    super();
    addMouseListener(new MouseAdapter() {

      @Override
      public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        // locationToIndex gives the nearest row for a click below the last one, and -1 in an empty
        // list; such a click toggles nothing.
        int index = locationToIndex(e.getPoint());
        if (index != -1 && getCellBounds(index, index).contains(e.getPoint())) {
          onMouseClicked(index, e.getClickCount());
        }
      }
    });
    model = new CheckBoxListModel<T>();
    setModel(model);
  }

  @Override
  public void setCellRenderer(ListCellRenderer<? super T> cellRenderer) {
    // Any renderer that is not a CheckboxListCellRenderer is ignored, so the current renderer
    // stays.
    if (cellRenderer instanceof CheckboxListCellRenderer)
      super.setCellRenderer(cellRenderer);
  }

  public boolean isSelected(int index) {
    return selectedIndices.contains(index);
  }

  /**
   * Each click on a row toggles it, whatever the click count.
   */
  private void onMouseClicked(int index, int clickCount) {
    if (selectedIndices.contains(index)) {
      selectedIndices.remove(index);
    } else {
      selectedIndices.add(index);
    }
    // The repaint redraws the changed check state.
    repaint();
  }

  /**
   * Maps each checked index to its model element, in the set's iteration order.
   */
  public List<T> getCheckBoxListSelectedValues() {
    return selectedIndices.stream().map(index -> {
      return getModel().getElementAt(index);
    }).collect(Collectors.toList());
  }

  public void clearCheckBoxListSelection() {
    selectedIndices.clear();
    repaint();
  }

  /**
   * Collectors.toList builds a new list, so changing it leaves the checked state as it was.
   */
  public List<Integer> getCheckBoxListSelectedIndices() {
    return selectedIndices.stream().collect(Collectors.toList());
  }
}
