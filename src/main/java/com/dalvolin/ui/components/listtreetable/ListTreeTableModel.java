/*
 * Table model that keeps one group node per group id under the root and one ListNode per model
 * object under its group. Columns come from a FieldGenerator: column 0 is the index column and
 * column i shows field key i-1. set replaces a group's children and add appends to them; both
 * create the group node first when it is missing and fire a data-changed event, while removeGroup
 * fires a structure change. Cell edits on list rows are written back to the model object through
 * the FieldGenerator.
 */
package com.dalvolin.ui.components.listtreetable;

import com.dalvolin.ui.components.common.fieldGenerator.FieldGenerator;
import com.dalvolin.ui.components.treetable.TreeTableModel;
import com.dalvolin.ui.components.treetable.TreeTableNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ListTreeTableModel<Group, Model> extends TreeTableModel {

	/**
	 * Maps each group id to its node; the node is also a child of the root, so the map and the
	 * tree change together, as in removeGroup.
	 */
	private ConcurrentHashMap<Group, TreeNode<Group>> groupNodes = new ConcurrentHashMap<>();
	private List fields;
	private FieldGenerator fieldGenerator;
	private Class<?> groupIdType;
	
	public ListTreeTableModel(FieldGenerator fieldGenerator, Class<?> groupIdType, Function<String, String> i18n) {		
		super(generateColumnNames(fieldGenerator, i18n), i18n);
		this.fieldGenerator = fieldGenerator;
		this.groupIdType = groupIdType;
		this.fields = fieldGenerator.getKeySet();
	}
	
	public List<Model> get(Group groupId){
		if(groupNodes.containsKey(groupId))
			return groupNodes.get(groupId).getChildNodes().stream().map(node->((ListNode<Model>)node).getValue()).collect(Collectors.toList());
		return new ArrayList<Model>();
	}

	protected TreeTableNode getGroupNode(Group groupId) { return groupNodes.get(groupId); }
	
	/**
	 * Here column indexes the field keys directly, without the shift by one that table columns
	 * use.
	 */
	public Object getValueAt(Object row, int column) { return fieldGenerator.getValue(row, fields.get(column)); }
	
	public void addDataGroup(Group groupId) { addDataGroupNodeIfAbsent(groupId, true); }


	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if(columnIndex == 0) {
			TreeTableNode row = getRow(rowIndex);
			if(row !=null && !TreeNode.class.isAssignableFrom(row.getClass())){
				// For column 0 on a non-group row, the value is the row's 1-based position within
				// its group, so the third child shows 3; group rows fall through to their stored
				// value.
				return row.getParent().getChildNodes().indexOf(row) + 1;
			}
		}
		return super.getValueAt(rowIndex, columnIndex);
	}


	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		TreeTableNode row = getRow(rowIndex);
		if(ListNode.class.isAssignableFrom(row.getClass()))
			fieldGenerator.setValue(((ListNode<Model>)row).getValue(), fieldGenerator.getKeySet().get(columnIndex - 1), value);
		super.setValueAt(value, rowIndex, columnIndex);
	}	
	
	public void set(Group groupId, Model... items)	{ doUpdate( groupId, Arrays.stream(items), true); }
	public void add(Group groupId, Model... items)	{ 
		if(items!=null)
			doUpdate( groupId, Arrays.stream(items), false); 
	}
	
	public void set(Group groupId, Collection<Model> items){
		// A null collection counts as empty, so set(group, null) clears the group's rows but keeps
		// the group.
		items = items!=null ? items : new ArrayList<Model>();
		doUpdate(groupId, items.stream(), true);		
	}
	public void add(Group groupId, Collection<Model> items){
		// Null or empty input returns without creating the group or firing an event.
		if(items!=null && !items.isEmpty())
			doUpdate(groupId, items.stream(), false);		
	}
	
	public void removeGroup(Group groupId){
		getRootNode().removeChild(groupNodes.get(groupId));
		groupNodes.remove(groupId);
		fireTableStructureChanged();
	}
	
	@Override
	public Class<?> getColumnClass(int column) {
		// Column 0 reports the group id type, which is also the type each ListNode declares for
		// its first column.
		return column!=0 ? fieldGenerator.getType(fieldGenerator.getKeySet().get(column-1)) : groupIdType; 
	}
	
	private void doUpdate(Group groupId, Stream<Model> itemsStream, boolean forceUpdate) {
		
		TreeNode<Group> groupNode = addDataGroupNodeIfAbsent(groupId);
		
		if(forceUpdate) {
			//clean at first
			int childCount = groupNode.getChildCount();
			for(int i = 0; i < childCount; i++)
				groupNode.removeChild(0);
		}//else add at the end
		
		itemsStream.forEach(item->groupNode.addChild(new ListNode<Model>(fieldGenerator, groupIdType, item)));
		
		// One event is fired per call, after all the items have been added.
		fireTableDataChanged();
	}
	
	private TreeNode<Group> addDataGroupNodeIfAbsent(Group groupId) { return addDataGroupNodeIfAbsent(groupId, true); }
	
	private TreeNode<Group> addDataGroupNodeIfAbsent(Group groupId, boolean expanded) {
		TreeNode<Group> groupNode;
		// A new group node is registered in the map, expanded as requested and added through
		// addNode; an existing node is returned with its expanded state unchanged.
		if(!groupNodes.containsKey(groupId)) {
			groupNode = new TreeNode<>(groupId);
			groupNodes.put(groupId, groupNode); 
			groupNode.setExpanded(expanded);
			addNode(groupNode);
		}else{
			groupNode = groupNodes.get(groupId);
		}
		return groupNode;
	}
	
	static String[] generateColumnNames(FieldGenerator fieldGenerator, Function<String, String> i18n){
		List<?> keys = fieldGenerator.getKeySet();
		String[] columnNames = new String[keys.size()+1];
		// Column 0 gets a message key rather than display text, and the other names come from the
		// FieldGenerator; the i18n function goes to the superclass together with these names.
		columnNames[0] = "ListTreeTable.indexColumnName.text"; 
		for(int i = 1; i <= keys.size(); i++) {
			columnNames[i] = fieldGenerator.getName(keys.get((i - 1)));
		}
		return columnNames;
	}

}
