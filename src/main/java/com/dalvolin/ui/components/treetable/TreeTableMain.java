/*
 * Demo that fills a two-column TreeTableModel with a small nested tree and shows it in a
 * scrollable window.
 */
package com.dalvolin.ui.components.treetable;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class TreeTableMain {

	public static void main( String[] args ) {
		JFrame frame = new JFrame();

		TreeTableModel model = new TreeTableModel(new String[]{"asd","dadsads"});

		// The identity function returns every text key as it is.
		TreeTable table = new TreeTable(model, s -> s);
		table.setShowGrid(true);
		table.setGridColor(Color.gray);

		// Each value becomes one column, and its String class becomes that column's type for
		// editor and renderer lookup.
		TreeTableNode node_1 = new TreeTableNode("1", "Lorem ipsum dolor sit amet, consectetur adipiscing");
		TreeTableNode node_1_1 = new TreeTableNode("1.1", "Lorem ipsum dolor sit amet, consectetur adipiscing");
		node_1_1.addChild( new TreeTableNode("1.1.1", "Lorem ipsum dolor sit amet, consectetur adipiscing") );
		node_1_1.addChild( new TreeTableNode("1.1.2", "Lorem ipsum dolor sit amet, consectetur adipiscing") );
		node_1_1.addChild( new TreeTableNode("1.1.3", "Lorem ipsum dolor sit amet, consectetur adipiscing") );
		TreeTableNode node_1_1_4 = new TreeTableNode("1.1.4", "Lorem ipsum dolor sit amet, consectetur adipiscing");
		node_1_1_4.addChild( new TreeTableNode("1.1.4.1", "Lorem ipsum dolor sit amet, consectetur adipiscing") );
		node_1_1_4.addChild( new TreeTableNode("1.1.4.2", "Lorem ipsum dolor sit amet, consectetur adipiscing") );
		node_1_1_4.addChild( new TreeTableNode("1.1.4.3", "Lorem ipsum dolor sit amet, consectetur adipiscing") );
		// node_1_1_4 is filled before being attached; addChild only sets the parent and appends,
		// so the build order does not matter.
		node_1_1.addChild( node_1_1_4 );
		node_1.addChild( node_1_1 );
		node_1.addChild( new TreeTableNode("1.2", "Lorem ipsum dolor sit amet, consectetur adipiscing") );
		node_1.addChild( new TreeTableNode("1.3", "Lorem ipsum dolor sit amet, consectetur adipiscing") );
		node_1.addChild( new TreeTableNode("1.4", "Lorem ipsum dolor sit amet, consectetur adipiscing") );
		node_1.addChild( new TreeTableNode("1.5", "Lorem ipsum dolor sit amet, consectetur adipiscing") );
		node_1.addChild( new TreeTableNode("1.6", "Lorem ipsum dolor sit amet, consectetur adipiscing") );

		// New nodes start collapsed, so only rows "1" and "2" show at first; double clicking "1"
		// adds its six children, giving eight rows.
		model.addNode( node_1 );
		model.addNode( new TreeTableNode("2", "Lorem ipsum dolor sit amet, consectetur adipiscing") );

		// addNode already fires a structure change per call; this fires once more after both nodes
		// are in.
		model.fireTableStructureChanged();

		frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		frame.setContentPane( new JScrollPane( table ) );
		frame.setSize( 500, 800 );
		frame.setLocationRelativeTo( null );
		frame.setVisible( true );
	}
}
