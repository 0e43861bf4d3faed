/*
 * Swing table that shows a TreeTableModel as an indented tree in model column 0, where a double
 * click toggles a node and a Ctrl double click also passes the new state down to descendants.
 * Editors and renderers are picked per cell from the type of the row node's value and the column
 * name, falling back through broader type categories to Object. Rendering decorates each label
 * with an expand or collapse icon, an indent by depth and bold italic text for expandable rows.
 * Sorting accepts only TreeTableRowSorter, and a selection controller is attached when selection
 * must follow a sort.
 */
package com.dalvolin.ui.components.treetable;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.treetable.sort.TreeTableRowSorter;
import com.dalvolin.ui.icon.IconDefaults;
import com.dalvolin.ui.icon.IconStore;
import com.ekinokssoftware.tropic.zemin.Messages;
import com.ekinokssoftware.tropic.zemin.util.decimal.DecimalUtils;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TreeTable extends DalvolinTable {

	/**
	 * Editors keyed by column name and value type; a null name in the key matches any column of
	 * that type.
	 */
	private Map<CellKey, TableCellEditor> editors = new HashMap<>();
	/**
	 * Renderers, keyed the same way as the editors.
	 */
	private Map<CellKey, TableCellRenderer> renderers = new HashMap<>();
	/**
	 * Exists only while a sorter is installed and selection is updated on sort;
	 * setUpdateSelectionOnSort creates and drops it.
	 */
	private TreeTableRowSelectionController rowSelectionController;

	public TreeTable( TreeTableModel model, Function<String,String> i18n ) {
		this(model, i18n, Messages::getString);
	}

	public TreeTable( TreeTableModel model, Function<String,String> i18n , Function<String,String> commonI18n ) {
		super(model, i18n, commonI18n);

		addMouseListener( new MouseAdapter() {
			@Override
			public void mouseClicked( MouseEvent e ) {
				// Only a double click in model column 0 on an existing row acts; rowAtPoint gives
				// -1 below the last row.
				if( e.getClickCount() == 2 ) {
					JTable source = (JTable)e.getSource();

					TableModel model = source.getModel();
					if(model instanceof TreeTableModel ) {
						TreeTableModel treeTableModel = (TreeTableModel)model;
						int col = convertColumnIndexToModel(source.columnAtPoint(e.getPoint()));
						if(col == 0 && source.rowAtPoint(e.getPoint()) != -1 ) {
							int row = convertRowIndexToModel(source.rowAtPoint(e.getPoint()));
							TreeTableNode node = treeTableModel.getRow(row);
							// Leaf rows are ignored; the toggle flips only this node, and with
							// Ctrl its new state is copied to up to five levels of descendants.
							if( node.getChildCount() > 0 ) {
								node.setExpanded(!node.isExpanded());

							// Apply the new expanded state to the children as well
								if( e.isControlDown() ) {
									setExpandedRecursive(node, 5);
								}

								// The row count depends on which nodes are expanded, so the whole
								// table is notified rather than one row.
								treeTableModel.fireTableDataChanged();
							}
						}
					}
				}
			};
		} );

		setRowHeight(20);
	}

	/**
	 * A cell counts as focused only when it is in both the lead row and the lead column and the
	 * table owns focus; nothing is selected or focused while printing. Label components then get
	 * the tree icon, indent and font from enhanceRenderer.
	 */
	public Component prepareRenderer( TableCellRenderer renderer, int row, int column ) {
		Object value = getValueAt( row, column );

		boolean isSelected = false;
		boolean hasFocus = false;

		if( !isPaintingForPrint() ) {
			isSelected = isCellSelected( row, column );

			boolean rowIsLead = (selectionModel.getLeadSelectionIndex() == row);
			boolean colIsLead = (columnModel.getSelectionModel().getLeadSelectionIndex() == column);

			hasFocus = (rowIsLead && colIsLead) && isFocusOwner();
		}

		Component component = renderer.getTableCellRendererComponent( this, value, isSelected, hasFocus, row, column );

		if( component instanceof JLabel )
			enhanceRenderer((JLabel)component, row, column);

		return component;
	}

	/**
	 * Double and Float values are formatted with DecimalUtils, others with toString; when the
	 * lookup or toString throws, for example on a null value, the tooltip is null.
	 */
	public String getToolTipText( MouseEvent e ) {
		String tip = null;
		Point p = e.getPoint();
		int rowIndex = rowAtPoint( p );
		int colIndex = columnAtPoint( p );

		try {
			if( (getValueAt( rowIndex, colIndex ) instanceof Double) || (getValueAt( rowIndex, colIndex ) instanceof  Float))
				tip = DecimalUtils.format(getValueAt( rowIndex, colIndex ));
			else
				tip = getValueAt( rowIndex, colIndex ).toString();
		}
		catch( RuntimeException e1 ) {
			//catch null pointer exception if mouse is over an empty line
		}

		return tip;
	}

	@Override
	public TableCellEditor getCellEditor( int row, int column ) {
		// Falls back to the class-based editor of the superclass when no registered editor matches
		// this cell.
		TableCellEditor editor = (TableCellEditor)getCellEntity( editors, row, column );
		return editor == null ? super.getCellEditor( row, column ) : editor;
	}

	@Override
	public TableCellRenderer getCellRenderer( int row, int column ) {
		// A column index at or past the column count, or any exception during the lookup, yields a
		// new DefaultTableCellRenderer.
		try {
			if( column < getColumnCount() ) {
				TableCellRenderer renderer = (TableCellRenderer)getCellEntity( renderers, row, column );
				return renderer == null ? super.getCellRenderer( row, column ) : renderer;
			}
		}
		catch( Exception e ) {
			// Normaly, this exception should not be thrown.
		}
		return new DefaultTableCellRenderer();
	}

	@Override
	public void registerEditor( Class<?> colType, TableCellEditor editor ) {
		// A null column name registers the editor for every column whose cell type matches.
		registerEditor( null, colType, editor );
	}

	@Override
	public void registerEditor( String colName, Class<?> colType, TableCellEditor editor ) {
		editors.put( new CellKey( colName, colType ), editor );
	}

	@Override
	public void registerRenderer( Class<?> colType, TableCellRenderer renderer ) {
		registerRenderer( null, colType, renderer );
	}

	@Override
	public void registerRenderer( String colName, Class<?> colType, TableCellRenderer renderer ) {
		renderers.put( new CellKey( colName, colType ), renderer );
	}

	@Override
	public Component prepareEditor( TableCellEditor editor, int row, int column ) {
		Object value = getValueAt( row, column );
		boolean isSelected = isCellSelected( row, column );

		Component comp = editor.getTableCellEditorComponent( this, value, isSelected, row, column );
		if( comp instanceof JComponent ) {
			JComponent jComp = (JComponent)comp;
			if( jComp.getNextFocusableComponent() == null ) {
				jComp.setNextFocusableComponent( this );
			}
		}

		return comp;
	}

	@Override
	public void setUpdateSelectionOnSort(boolean update) {
		super.setUpdateSelectionOnSort(update);
		RowSorter<? extends TableModel> rowSorter = getRowSorter();
		if (rowSorter != null){
			if (update){

				rowSelectionController = new TreeTableRowSelectionController(this);

			}
			else if (rowSelectionController != null){

				rowSelectionController.removeListeners();
				rowSelectionController = null;

			}
		}
	}

	@Override
	public void setAutoCreateRowSorter(boolean autoCreateRowSorter) {
		if (autoCreateRowSorter){
			setRowSorter(new TreeTableRowSorter((TreeTableModel)getModel()), true);
		}
		else{
			setRowSorter(null);
		}
	}

	/**
	 * The sorter is installed before setUpdateSelectionOnSort so a new selection controller can
	 * find it; any other sorter type, null included, raises a RuntimeException.
	 */
	public void setRowSorter(RowSorter<? extends TableModel> sorter, boolean updateSelectionOnSort){
		if (sorter instanceof TreeTableRowSorter){
			setRowSorter(sorter);
			setUpdateSelectionOnSort(updateSelectionOnSort);
		}
		else{
			throw new RuntimeException("Row sorter must be instance of TreeTableRowSorter");
		}
	}

	/**
	 * The type comes from the row's node, not from the column, so one column can hold different
	 * types on different rows; a parameterized type such as List<String> is reduced to its raw
	 * class List.
	 */
	protected Class<?> getColumnType( int row, int col ) {
		Type type = ((TreeTableModel)getModel() ).getRow(convertRowIndexToModel(row)).getColumnType( convertColumnIndexToModel(col) );
		return (Class<?>)(type instanceof ParameterizedType ? ((ParameterizedType)type).getRawType() : type);
	}

	/**
	 * Lookup order is the exact cell type, then Array, Enum, List or Map for arrays, enums, lists
	 * and maps, then Object; each step tries the column name first and then a null name. Example:
	 * a HashMap cell in column "price" tries (price, HashMap), (null, HashMap), (price, Map),
	 * (null, Map), (price, Object), (null, Object).
	 */
	protected Object getCellEntity( Map<?, ?> entities, int row, int column ) {
		Class<?> colType = getColumnType(row, column);

		Object entity = getCellEntity( entities, colType, column );

		if( entity == null ) {
			if( colType.isArray() ) {
				entity = getCellEntity( entities, Array.class, column );
			}
			else if( colType.isEnum() ) {
				entity = getCellEntity( entities, Enum.class, column );
			}
			else if( List.class.isAssignableFrom( colType ) )
				entity = getCellEntity( entities, List.class, column );
			else if( Map.class.isAssignableFrom( colType ) )
				entity = getCellEntity( entities, Map.class, column );
		}

		if( entity == null ) {
			entity = getCellEntity( entities, Object.class, column );
		}

		return entity;
	}

	private Object getCellEntity( Map<?, ?> entities, Class<?> colType, int col ) {
		// Only the part after the last dot is used, so a column named "order.total" matches
		// entries registered for "total".
		String colName = getColumnName( col );
		if( colName.contains( "." ) ) {
			colName = colName.substring( colName.lastIndexOf( "." ) + 1 );
		}

		Object entity = entities.get( new CellKey( colName, colType ) );

		if( entity == null ) {
			entity = entities.get( new CellKey( null, colType ) );
		}

		return entity;
	}

	/**
	 * Each child takes its parent's current state, walking down level generations; with 5 from the
	 * constructor, descendants up to five levels below the clicked node change and deeper ones
	 * keep their state.
	 */
	private void setExpandedRecursive(TreeTableNode node, int level ) {
		if( level == 0 )
			return;

		for( int i = 0; i < node.getChildCount(); i++ ) {
			node.getChildAt(i).setExpanded(node.isExpanded());
			setExpandedRecursive(node.getChildAt(i), level - 1);
		}
	}

	private void enhanceRenderer( JLabel component, int row, int col ) {
		// Model indexes are needed because getRow and the column 0 test follow model order.
		row = convertRowIndexToModel(row);
		col = convertColumnIndexToModel(col);

		TableModel model = getModel();
		if( model instanceof TreeTableModel ) {
			if( col == 0 ) { // Have tree node and icon.
				TreeTableNode node = ((TreeTableModel)model).getRow(row);

				// Leaves get no icon; expanded nodes show IconDefaults.expand and collapsed ones
				// IconDefaults.collapse.
				if(!node.isExpandable()) {
					component.setIcon(null);
				}
				else if( node.isExpanded() ) {
					component.setIcon( IconStore.getStore().getIcon( IconDefaults.expand, component ) );
				}
				else {
					component.setIcon( IconStore.getStore().getIcon( IconDefaults.collapse, component ) );
				}

				// The indent is 20 pixels per level, one level less for expandable rows; top-level
				// nodes are level 1 under the hidden root, so a top-level leaf gets 20 pixels and
				// a top-level expandable node 0.
				int level = node.getLevel();
				if(node.isExpandable()) {
					level--;
				}
				component.setBorder(new EmptyBorder( 2, level* 20, 2, 2 ));

				// set headers bold italic
				if(node.isExpandable()) {
					Font oldFont = component.getFont();
					component.setFont( new Font(oldFont.getName(), Font.ITALIC | Font.BOLD, oldFont.getSize()) );
				}
			}
			else {
				// Other columns get a fixed small inset, no icon and a plain font, which undoes
				// any bold italic set on the same label for an earlier cell.
				component.setBorder(new EmptyBorder( 2, 4, 2, 2 ));
				component.setIcon(null);
				Font oldFont = component.getFont();
				component.setFont( new Font(oldFont.getName(), Font.PLAIN, oldFont.getSize()) );
			}
		}
	}

}
