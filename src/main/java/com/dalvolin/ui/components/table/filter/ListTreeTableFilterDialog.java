package com.dalvolin.ui.components.table.filter;

import com.dalvolin.ui.components.listtreetable.TreeNode;
import com.dalvolin.ui.components.treetable.TreeTable;
import com.dalvolin.ui.components.treetable.TreeTableModel;
import com.dalvolin.ui.components.treetable.TreeTableNode;

import java.util.HashSet;
import java.util.Set;

import javax.swing.table.TableColumn;

/**
 * Tree table implementasyonu için geliştirilen filtre sınıfıdır. seçilmiş sütunların değerlerini dinamik olarak tablodan alır.
 */
public class ListTreeTableFilterDialog extends DefaultTableFilterDialog {

	public ListTreeTableFilterDialog(TreeTable table) {
		super(table);
	}

	/**
	 * Tabloda seçilmiş sütunun değerlerini alan metot
	 * 
	 * @param tableColumn Tabloda seçimi yapılmış sütun
	 * 
	 * @return {@code TableColumn} sütununun satırlarında yer alan değerleri içeren {@code set} küme
	 */
	@Override
	protected Set<Object> getValues(TableColumn tableColumn) {
		// ilk sütun dışındaki sütunlar için varsayılan davranış kullanılır
		if (tableColumn.getModelIndex() != 0) {
			return super.getValues(tableColumn);
		} else {
			// A set drops repeated values, so each distinct value appears once.
			Set<Object> values = new HashSet<>();
			for (int i = 0; i < table.getRowCount(); i++) {
				// The view row index is converted to the model index first, so sorted or filtered
				// views still read the right node.
				TreeTableNode row = ((TreeTableModel) table.getModel()).getRow(table.convertRowIndexToModel(i));
				// Only TreeNode rows contribute values; other node types in column zero are
				// skipped.
				if (row instanceof TreeNode) {
					values.add(row.getValue(0));
				}
			}
			return values;
		}
	}
}
