/*
 * Builds a tree of wrappers that mirrors the expanded part of a tree-table node hierarchy. Each
 * wrapper keeps its node and its row position in the unfiltered model, where the root is row 0.
 * Filtering drops children without shifting the positions of the rows that remain. size and getRow
 * map flat view rows onto the tree, and they still work after the child lists are reordered.
 */
package com.dalvolin.ui.components.treetable.sort;

import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.components.treetable.TreeTableNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TreeTableRowWrapper {

    public static TreeTableRowWrapper create(TreeTableNode root, IFilter< TreeTableNode> filter) {
        return create(root, filter, 0);
    }

    /**
     * Recursively wrap the row node, add sub nodes if it is expandable and filter allow.
     *
     * @param node rootNode.
     * @param filter sorgulama saglayan filter.
     * @param modelIndex model index
     * @return Wrapped rows
     */
    public static TreeTableRowWrapper create(TreeTableNode node, IFilter< TreeTableNode> filter, int modelIndex) {
        // Positions are counted in pre-order over expanded nodes, and rows the filter drops are
        // counted too. The filter is tested only on children, never on the node passed in.
        // Example: an expanded root with A (expanded, holding a1 and a2) and B gives root 0, A 1,
        // a1 2, a2 3 and B 4, because after A the counter skips A's two visible descendants.
        if ( node != null) {
            TreeTableRowWrapper wrapper = new TreeTableRowWrapper(modelIndex, node);
            if ( node.isExpanded()) {
                for ( TreeTableNode child : node.getChildNodes()) {
                    modelIndex++;
                    if ( filter.test( child)) {
                        wrapper.addChild( create(child, filter, modelIndex));
                    }

                    if ( child.isExpanded()) {
                        modelIndex += getExpandedChildCount( child);
                    }
                }
            }

            return wrapper;
        }

        return null;
    }

    public static TreeTableRowWrapper create(TreeTableNode root) {
        if ( root != null) {
            return create(root, 0);
        }

        return null;
    }

    /**
     * Recursively wrap the row node, if it is expandable.
     *
     * @param node rootNode.
     * @param modelIndex model index
     * @return Wrapped rows
     */
    private static TreeTableRowWrapper create(TreeTableNode node, int modelIndex) {
        if ( node != null) {
            TreeTableRowWrapper wrapper = new TreeTableRowWrapper(modelIndex, node);
            if ( node.isExpanded()) {
                for ( TreeTableNode child : node.getChildNodes()) {
                    modelIndex++;
                    wrapper.addChild( create(child, modelIndex));
                    if ( child.isExpanded()) {
                        modelIndex += getExpandedChildCount( child);
                    }
                }
            }

            return wrapper;
        }

        return null;
    }

    /**
     * Counts every child plus, recursively, the children of each expandable and expanded child.
     * Two collapsed children and one expanded child holding three collapsed children give 6.
     */
    static int getExpandedChildCount(TreeTableNode node) {
        int result = 0;
        for ( TreeTableNode child : node.getChildNodes()) {
            if ( child.isExpandable() && child.isExpanded()) {
                result += getExpandedChildCount( child);
            }

            result += 1;
        }

        return result;
    }

    /**
     * Row position in the unfiltered model, counted from the root at 0.
     */
    public final int modelIndex;
    public final TreeTableNode node;
    /**
     * Sorting reorders this list in place, and iteration holds the list's lock as a synchronized
     * list requires.
     */
    public final List< TreeTableRowWrapper> childs = Collections
            .synchronizedList( new ArrayList< TreeTableRowWrapper>());

    public TreeTableRowWrapper(int modelIndex, TreeTableNode node) {
        this.modelIndex = modelIndex;
        this.node = node;
    }

    void addChild(TreeTableRowWrapper child) {
        childs.add( child);
    }

    /**
     * Bu satir ve acik alt satirlarin toplam sayisini bulur.
     *
     * @return the size.
     */
    int size() {
        // Counts this row plus every row of its child wrappers, but only when its node is
        // expanded.
        int size = 1;
        if ( node.isExpanded()) {
            synchronized (childs) {
                for ( TreeTableRowWrapper c : childs) {
                    size += c.size();
                }
            }
        }
        return size;
    }

    /**
     * Verilen satiri bulur.
     *
     * @param row filtrelenmis satir numarasi.
     * @return the row
     */
    TreeTableRowWrapper getRow(int row) {
        // Row 0 is this wrapper, and a negative row is treated as 1, the first child. Each child
        // covers a block after this row: with child sizes 3 and 2, rows 1 to 3 go to the first
        // child and row 4 is the second child itself. Rows past the end give null.
        if ( row == 0) {
            return this;
        }

        if ( row < 0) {
            row = 1;
        }

        int childStart = 1;
        int childSize = 0;
        for ( TreeTableRowWrapper child : childs) {
            childSize = child.size();
            if ( row >= childStart && (childStart + childSize) > row) {
                return child.getRow( row - childStart);
            }
            childStart += childSize;
        }

        return null;
    }
}
