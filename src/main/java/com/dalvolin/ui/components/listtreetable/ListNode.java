/*
 * Wraps one model object as a tree-table row: column 0 has the type passed as listColumnType, and
 * columns 1 to n hold the field values the FieldGenerator reads from that object, in key-set
 * order. The object itself stays reachable through getValue.
 */
package com.dalvolin.ui.components.listtreetable;

import com.dalvolin.ui.components.common.fieldGenerator.FieldGenerator;
import com.dalvolin.ui.components.treetable.TreeTableNode;

import java.lang.reflect.Type;
import java.util.List;

public class ListNode<Model> extends TreeTableNode {
	
	private Model value;

	public ListNode(FieldGenerator fieldGenerator, Type listColumnType, Model value) {
		super(getColumnTypes(fieldGenerator, listColumnType));
		this.value = value;		
		List<?> keys = fieldGenerator.getKeySet();
		// Row column i takes key i-1 because column 0 is kept for the index value.
		for(int i = 1; i <= keys.size(); i++)
			setValue(i, fieldGenerator.getValue(value, keys.get((i - 1))));
	}

	@Override
	public boolean isExpandable() {
		return false;
	}
	
	public Model getValue() {
		return value;
	}
	
	
	static Type[] getColumnTypes(FieldGenerator fieldGenerator, Type listColumnType){
		List<?> keys = fieldGenerator.getKeySet();
		// The array has one slot more than the key count; for example, three keys give four types,
		// with listColumnType first.
		Type[] types = new Type[keys.size()+1];
		types[0] = listColumnType;
		for(int i = 1; i <= keys.size(); i++)
			types[i] = fieldGenerator.getType(keys.get((i - 1)));
		return types;
	}
}
