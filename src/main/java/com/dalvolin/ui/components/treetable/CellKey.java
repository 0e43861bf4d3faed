package com.dalvolin.ui.components.treetable;

import java.util.Objects;

/**
 * Key of the renderer and editor maps: a column name, or null for any column, and a value type.
 */
public final class CellKey {

	private final String columnName;
	private final Class<?> type;

	public CellKey( String columnName, Class<?> type ) {
		this.columnName = columnName;
		this.type = type;
	}

	@Override
	public boolean equals( Object obj ) {
		if( this == obj ) {
			return true;
		}
		if( !( obj instanceof CellKey ) ) {
			return false;
		}
		CellKey other = (CellKey) obj;
		// Either part may be null; Objects.equals counts two nulls as equal, so (null, type) is a
		// key of its own.
		return Objects.equals( columnName, other.columnName ) && Objects.equals( type, other.type );
	}

	@Override
	public int hashCode() {
		return Objects.hash( columnName, type );
	}
}
