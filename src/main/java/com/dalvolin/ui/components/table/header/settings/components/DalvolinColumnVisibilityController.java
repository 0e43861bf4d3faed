/*
 * Lists the hidable model columns as check boxes sorted by localised name, in a grid a fixed
 * number of cells wide. Ticking a box adds that column back to the table's column model, and
 * clearing it removes the column. After each toggle, enabled states are adjusted at the
 * column-count limits. A property listener keeps the sorter reference current for filter checks,
 * and both listeners are detached once the view stops showing.
 */
package com.dalvolin.ui.components.table.header.settings.components;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.header.DalvolinTableHeaderRenderer;
import com.dalvolin.ui.components.table.sort.DalvolinTableRowSorter;

import java.awt.GridBagConstraints;
import java.awt.event.HierarchyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.RowSorter;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class DalvolinColumnVisibilityController {
	private DalvolinColumnVisibilityComponent view;
	private DalvolinTable table;
	private DalvolinTableRowSorter sorter;
	private PropertyChangeListener rowSorterChangeListener;
	private RowSorterListener rowSorterListener;
	private List<JCheckBox> checkBoxes;
	private int columnCount;
	/**
	 * Counted over view indexes once at construction; later toggles don't change it.
	 */
	private int unhidableColumnCount = 0;
	
	public DalvolinColumnVisibilityController(DalvolinTable table, DalvolinColumnVisibilityComponent view, int columnCount) {
		this.view = view;
		this.table = table;
		this.columnCount = columnCount;
		sorter = table.getRowSorter();
		
		for (int i = 0; i < table.getColumnCount(); i++) {
			if (!table.isColumnHidable(i)) {
				unhidableColumnCount++;
			}
		}
		
		generateVisibilityCheckBoxes();
		addFilterClearedListener();
		
		// Listeners are detached when the closed popup takes the view off screen, so a closed menu
		// stops following the table's sorter; componentHidden never fires for a child panel.
		view.addHierarchyListener(e -> {
			if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && !view.isShowing()) {
				table.removePropertyChangeListener("rowSorter", rowSorterChangeListener);
				if (sorter != null) {
					sorter.removeRowSorterListener(rowSorterListener);
				}
			}
		});
	}
	
	public DalvolinColumnVisibilityComponent getView() {
		return view;
	}
	
	private void addFilterClearedListener() {
		rowSorterChangeListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Later filter checks and the detach step use the table's replacement sorter.
				sorter = (DalvolinTableRowSorter) evt.getNewValue();
			}
		};
				
		rowSorterListener = new RowSorterListener() {
			@Override
			public void sorterChanged(RowSorterEvent e) {
				//Nothing
			}	
		};
		
		table.addPropertyChangeListener("rowSorter", rowSorterChangeListener);
		if (sorter != null) {
			sorter.addRowSorterListener(rowSorterListener);
		}
	}
	
	private void generateVisibilityCheckBoxes() {
		final TableModel tableModel = table.getModel();
		final TableColumnModel columnModel = table.getColumnModel();
		
		checkBoxes = new ArrayList<>();
		final int tableModelColumnCount = tableModel.getColumnCount();
		
		for (int i = 0; i < tableModelColumnCount; i++) {
			final int viewIndex = table.convertColumnIndexToView(i);
			final int modelIndex = i;
			
			if (table.isColumnHidable(viewIndex)) {
				// A view index of -1 means the model column is absent from the column model, so
				// the box starts cleared.
				final AtomicBoolean visible = new AtomicBoolean(viewIndex != -1);
				final AtomicBoolean enabled = new AtomicBoolean(sorter != null ? !sorter.hasColumnFilter(modelIndex) : false);
				
				final JCheckBox chkColumnVisibility = new JCheckBox(table.getLocalI18n().apply(tableModel.getColumnName(modelIndex)));
				// With more than one column shown, a box is enabled only if a sorter exists and
				// that column has no filter. With a single column shown, only hidden columns'
				// boxes are enabled, so the last visible column cannot be cleared.
				chkColumnVisibility.setEnabled(columnModel.getColumnCount() > 1 ? enabled.get() : !visible.get());
				chkColumnVisibility.setSelected(visible.get());
				
				chkColumnVisibility.addActionListener(e -> {
					
					if (visible.get()) {
						// The view index is looked up again at click time because columns may have
						// been moved or removed since the boxes were built.
						removeSortKeyIfExists(modelIndex);
						
						table.getColumnPreferenceByModelIndex(modelIndex).setVisible(false);
						table.removeColumn(table.getColumnModel().getColumn(table.convertColumnIndexToView(modelIndex)));
						visible.set(false);
					} else {
						// Re-showing builds a fresh column with the table's header renderer and
						// the model name as identifier, appended at the right end.
						final TableColumn column = new TableColumn(modelIndex);
						column.setHeaderRenderer(new DalvolinTableHeaderRenderer(table.getLocalI18n()));
						column.setIdentifier(tableModel.getColumnName(modelIndex));
						table.getColumnModel().addColumn(column);
						visible.set(true);
					}
					// Runs after both branches, so enabled states follow the new column count.
					keepLastColumnVisible();
				});
				
				checkBoxes.add(chkColumnVisibility);
			}
		}
		
		// Orders boxes by their localised text with the default-locale collator, not by model
		// index.
		Collections.sort(checkBoxes, new Comparator<JCheckBox>() {
			@Override
			public int compare(JCheckBox o1, JCheckBox o2) {
				return Collator.getInstance().compare(o1.getText(), o2.getText());
			}
		});
		
		final GridBagConstraints c = new GridBagConstraints();
		
		for (int i = 0; i < checkBoxes.size(); i++) {
			c.fill = GridBagConstraints.BOTH;
			// With columnCount 3, the box at index 4 goes to cell (1, 1), the second cell of the
			// second row.
			c.gridx = i % columnCount;
			c.gridy = i / columnCount;
			view.add(checkBoxes.get(i), c);
		}
	}
	
	private void keepLastColumnVisible() {
		// Thresholds shift by the unhidable count: with 2 unhidable columns, 2 visible disables
		// the first selected box and 3 re-enables the first disabled one; with none, the
		// thresholds are 1 and 2. findFirst on an empty stream makes get() throw
		// NoSuchElementException, which is caught and ignored.
		if (unhidableColumnCount != 0 ? table.getColumnCount() == unhidableColumnCount : table.getColumnCount() == 1) {
			try {
				checkBoxes.stream().filter(c -> c.isSelected()).findFirst().get().setEnabled(false);
			} catch (NoSuchElementException e) {
				// no selected check box
			}
		} else if (unhidableColumnCount != 0 ? (table.getColumnCount() == (1 + unhidableColumnCount)) : table.getColumnCount() == 2) {
			try {
				checkBoxes.stream().filter(c -> !c.isEnabled()).findFirst().get().setEnabled(true);
			} catch (NoSuchElementException e) {
				// no disabled check box
			}
		}
	}
	
	/**
	 * Expects the table to have a row sorter; sort key columns are model indexes, so they compare
	 * directly with modelIndex.
	 */
	private void removeSortKeyIfExists(int modelIndex) {		
		final List<? extends RowSorter.SortKey> sortKeys = table.getRowSorter().getSortKeys(); 
		
		if (sortKeys != null && !sortKeys.isEmpty()) {
			final List<? extends RowSorter.SortKey> result = sortKeys.stream().filter(sortKey -> sortKey.getColumn() != modelIndex).collect(Collectors.toList());
			//If sort key removed then set new filtered sort keys
			if (result.size() != sortKeys.size()) {
				// Sort keys are set only when one was actually dropped, so an unsorted column
				// causes no re-sort.
				table.getRowSorter().setSortKeys(result);
			}
		}
	}
}
