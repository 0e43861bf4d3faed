package com.dalvolin.ui.components.tree.demo.datalist;

import com.dalvolin.ui.components.tree.DalvolinTreeTable;
import com.dalvolin.ui.components.tree.demo.model.TestBean;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Data list panel to select items from data list and display them.
 *
 */
public class DemoDataPanel extends JPanel {

    /** Delete the selected item on data list button. */
    private final JButton btnDelete;
    /** Data list to select and view items. */
    private final DalvolinTreeTable<TestBean> tblDemoData;

    /**
     * Default constructor.
     */
    public DemoDataPanel() {
        super();
        // The toolbar goes north and the table goes in the center, so the table takes all
        // remaining space.
        setLayout(new BorderLayout());
        JPanel pnlToolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        add(pnlToolbar, BorderLayout.NORTH);

        btnDelete = new JButton("Delete");
        pnlToolbar.add(btnDelete);

        JScrollPane scrollPaneTable = new JScrollPane();
        add(scrollPaneTable, BorderLayout.CENTER);

        // The function keeps the text after the last dot, so "a.b.name" gives "name". With no dot,
        // lastIndexOf returns -1 and the whole string is kept.
        tblDemoData = new DalvolinTreeTable<>(TestBean.class, s -> s.substring(s.lastIndexOf(".") + 1));
        scrollPaneTable.setViewportView(tblDemoData);
    }

    /**
     * Returns the button that deletes the selected row.
     *
     * @return {@link JButton} object.
     */
    public JButton getBtnDelete() {
        return btnDelete;
    }

    /**
     * Returns the data list to display the items.
     *
     * @return {@link DalvolinTreeTable} object.
     */
    public DalvolinTreeTable<TestBean> getTblDemoData() {
        return tblDemoData;
    }

}
