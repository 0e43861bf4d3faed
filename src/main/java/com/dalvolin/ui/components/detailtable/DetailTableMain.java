/*
 * Opens a window with a DetailTable showing an Envelope built for the Data class, plus a get
 * button that reads the edited object back. The nested classes supply sample fields for the tree.
 */
package com.dalvolin.ui.components.detailtable;

import com.dalvolin.ui.components.Envelope;
import com.ekinokssoftware.tropic.zemin.meta.Units;
import com.ekinokssoftware.tropic.zemin.value.Value;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

public class DetailTableMain {

	public static enum DumEnum {
		a, b, c
	}

	public static class InnerData {
		int[] intArr = { 2, 2, 3, 4, 5 };
		String strField = "asdasd";
	}

	/**
	 * Fields mix primitives, boxed values, arrays, nested lists, an enum and two InnerData fields,
	 * one created and one left null, so array, list, enum, leaf and nested object rows appear.
	 */
	public static class Data {
		Value value = new Value(0.0, Units.celsius) ;
		List<List<Integer>> intListList = new ArrayList<>();
		List<Integer> intList = new ArrayList<>();
		int[] primitiveIntArr = { 2, 2, 3, 4, 5 };
		Integer[] intArr = { 1, 2, 3, 4, 5 };
		Boolean boolFld = true;
		boolean primitiveBoolFld;
		DumEnum enumFld;
		int intFld;
		String strField;
		InnerData inner1 = new InnerData();
		InnerData inner2;
	}

	public static void main(final String[] args) {
		final Envelope envelope = new Envelope(Data.class, "Data", null);
		
		// The i18n lambda shows keys without their prefix: "a.b.name" becomes "name".
		DetailTable table = new DetailTable(Envelope.class, s -> s.substring(s.lastIndexOf('.') + 1));
		table.set(envelope);
		
		final JScrollPane scrollPane = new JScrollPane(table);
		
		scrollPane.setViewportView(table);
		
		JButton btnGet = new JButton("get");
		
		btnGet.addActionListener(e->{
			// Casts the root value back to Envelope and prints "null!" when it wraps no value.
			Object result = ((Envelope)table.get()).getValue();
			
			if (result==null)
				System.out.println("null!");
		});
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(btnGet);
		
		final JFrame frame = new JFrame();
		frame.setSize(500, 500);
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(scrollPane, BorderLayout.CENTER);
		frame.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
