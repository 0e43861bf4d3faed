/*
 * Lays out a file-browser panel in three bands. A toolbar at the top holds a look-in combo box, an
 * up button, a path text field and a refresh button; the center shows a file table in a scroll
 * pane; the bottom bar holds a file name field and a file-type combo box. The constructor only
 * builds and places components; it adds no listeners and loads no data. Other code reaches each
 * component through the getters to fill the table and combos and to react to input. The table's
 * rows are IFileListItem<File>, the type FileNameRenderer reads back with getRow.
 */
package com.dalvolin.ui.gezgin.view;

import com.dalvolin.ui.Messages;
import com.dalvolin.ui.components.listtable.ListTable;
import com.dalvolin.ui.gezgin.model.IFileListItem;
import com.dalvolin.ui.icon.IconDefaults;
import com.dalvolin.ui.icon.IconStore;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Basic file browser panel for desktop java application using Swing.
 */
public class GezginPanel extends JPanel {

    private JLabel lblLookIn;
    private JComboBox<File> cmbLookIn;
    private ListTable<IFileListItem<File>> tblFileList;
    private JTextField txtFileName;
    private JLabel lblFileName;
    private JButton btnUp;
    private JLabel lblFileType;
    private JComboBox<String> cmbFileType;
    private JButton btnRefresh;

    private JTextField txtPath;
    private JPanel pnlBottomBar;



    public GezginPanel() {
        // The 10 pixel gaps separate the toolbar, the table and the bottom bar, and the empty
        // border leaves 5 pixels around the whole panel.
        setLayout(new BorderLayout(10, 10));
        setBorder(new EmptyBorder(5, 5, 5, 5));

        JPanel pnlToolbar = new JPanel();
        add(pnlToolbar, BorderLayout.NORTH);
        GridBagLayout gbl_pnlToolbar = new GridBagLayout();
        // Seven column entries cover columns 0 to 5 plus a trailing one; components occupy columns
        // 1 to 4, and column 0 stays empty. Column 3, which holds txtPath, has the only weight of
        // 1.0, so the path field takes all spare width.
        gbl_pnlToolbar.columnWidths = new int[]{0, 0, 0, 0, 0, 0, 0};
        gbl_pnlToolbar.rowHeights = new int[] { 0, 0 };
        gbl_pnlToolbar.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
        gbl_pnlToolbar.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
        pnlToolbar.setLayout(gbl_pnlToolbar);

        cmbLookIn = new JComboBox<>();
        GridBagConstraints gbc_cmbLookIn = new GridBagConstraints();
        gbc_cmbLookIn.anchor = GridBagConstraints.WEST;
        gbc_cmbLookIn.insets = new Insets(0, 0, 0, 5);
        gbc_cmbLookIn.fill = GridBagConstraints.VERTICAL;
        gbc_cmbLookIn.gridx = 1;
        gbc_cmbLookIn.gridy = 0;
        pnlToolbar.add(cmbLookIn, gbc_cmbLookIn);
        
        btnUp = new JButton();
        btnUp.setIcon(IconStore.getStore().getIcon(IconDefaults.arrow_up, btnUp));
        btnUp.setToolTipText(Messages.getString("Gezgin.upArrow.tooltip"));
        GridBagConstraints gbc_btnUp = new GridBagConstraints();
        gbc_btnUp.anchor = GridBagConstraints.WEST;
        // getHeight is still 0 while the constructor runs, because nothing has been laid out yet,
        // so the preferred size set below is 25 by 0. VERTICAL fill then gives the button the row
        // height set by the tallest cell, such as the look-in combo box.
        gbc_btnUp.fill = GridBagConstraints.VERTICAL;
        gbc_btnUp.insets = new Insets(0, 0, 0, 5);
        gbc_btnUp.gridx = 2;
        gbc_btnUp.gridy = 0;
        pnlToolbar.add(btnUp, gbc_btnUp);
        // stretch button in Y direction
        btnUp.setPreferredSize(new Dimension(25, btnUp.getHeight()));

        txtPath = new JTextField();
        txtPath.setBorder(new LineBorder(new Color(0, 0, 0), 1));
        GridBagConstraints gbc_txtPath = new GridBagConstraints();
        // With BOTH fill and the preferred height of 0 set below, the field takes the full row
        // height and all the width its column gets.
        gbc_txtPath.fill = GridBagConstraints.BOTH;
        gbc_txtPath.insets = new Insets(0, 0, 0, 5);
        gbc_txtPath.gridx = 3;
        gbc_txtPath.gridy = 0;
        pnlToolbar.add(txtPath, gbc_txtPath);
        // stretch textfield in Y direction
        txtPath.setPreferredSize(new Dimension(400, txtPath.getHeight()));

        btnRefresh = new JButton();
        btnRefresh.setIcon(IconStore.getStore().getIcon(IconDefaults.refresh, btnRefresh));
        btnRefresh.setToolTipText(Messages.getString("Gezgin.refresh.tooltip"));
        GridBagConstraints gbc_btnRefresh = new GridBagConstraints();
        gbc_btnRefresh.anchor = GridBagConstraints.EAST;
        gbc_btnRefresh.fill = GridBagConstraints.VERTICAL;
        gbc_btnRefresh.gridx = 4;
        gbc_btnRefresh.gridy = 0;
        pnlToolbar.add(btnRefresh, gbc_btnRefresh);
        // The same 25 by 0 preferred size as btnUp, so the refresh button also takes its height
        // from the row.
        btnRefresh.setPreferredSize(new Dimension(25, btnRefresh.getHeight()));

        JPanel pnlCenter = new JPanel();
        add(pnlCenter, BorderLayout.CENTER);
        pnlCenter.setLayout(new BorderLayout(0, 0));
        
        JScrollPane scrollPane = new JScrollPane();
        pnlCenter.add(scrollPane, BorderLayout.CENTER);
        
        // A class literal cannot carry a type argument, so IFileListItem.class is cast through
        // Class<?> to the generic row type; the cast is unchecked, and no type is tested at
        // runtime.
        tblFileList = new ListTable<>((Class<IFileListItem<File>>) (Class<?>) IFileListItem.class);
        scrollPane.setViewportView(tblFileList);

        pnlBottomBar = new JPanel();
        add(pnlBottomBar, BorderLayout.SOUTH);
        GridBagLayout gbl_pnlBottomBar = new GridBagLayout();
        // The column widths act as minimums: 47 + 844 + 53 + 100 = 1044 pixels, so the bottom bar,
        // and through it the panel, has a preferred width of at least that. Column 1 carries the
        // only weight, so txtFileName, which fills horizontally, absorbs the spare width.
        gbl_pnlBottomBar.columnWidths = new int[]{47, 844, 53, 100, 0};
        gbl_pnlBottomBar.rowHeights = new int[]{20, 0};
        gbl_pnlBottomBar.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
        gbl_pnlBottomBar.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        pnlBottomBar.setLayout(gbl_pnlBottomBar);
        
        lblFileName = new JLabel(Messages.getString("Gezgin.filename.text"));
        GridBagConstraints gbc_lblFileName = new GridBagConstraints();
        gbc_lblFileName.anchor = GridBagConstraints.WEST;
        gbc_lblFileName.insets = new Insets(0, 5, 0, 5);
        gbc_lblFileName.gridx = 0;
        gbc_lblFileName.gridy = 0;
        pnlBottomBar.add(lblFileName, gbc_lblFileName);
        
        txtFileName = new JTextField();
        GridBagConstraints gbc_txtFileName = new GridBagConstraints();
        gbc_txtFileName.fill = GridBagConstraints.HORIZONTAL;
        gbc_txtFileName.insets = new Insets(0, 0, 0, 5);
        gbc_txtFileName.gridx = 1;
        gbc_txtFileName.gridy = 0;
        pnlBottomBar.add(txtFileName, gbc_txtFileName);
        // A preferred height of 25 pixels sets the bottom row above its 20 pixel minimum.
        txtFileName.setPreferredSize(new Dimension(400, 25));
        
        lblFileType = new JLabel(Messages.getString("Gezgin.filetype.text"));
        GridBagConstraints gbc_lblFileType = new GridBagConstraints();
        gbc_lblFileType.anchor = GridBagConstraints.EAST;
        gbc_lblFileType.insets = new Insets(0, 0, 0, 5);
        gbc_lblFileType.gridx = 2;
        gbc_lblFileType.gridy = 0;
        pnlBottomBar.add(lblFileType, gbc_lblFileType);
        
        cmbFileType = new JComboBox<>();
        GridBagConstraints gbc_cmbFileType = new GridBagConstraints();
        gbc_cmbFileType.anchor = GridBagConstraints.EAST;
        gbc_cmbFileType.insets = new Insets(0, 0, 0, 5);
        gbc_cmbFileType.gridx = 3;
        gbc_cmbFileType.gridy = 0;
        pnlBottomBar.add(cmbFileType, gbc_cmbFileType);
        
        // The file-type combo keeps a 150 by 25 preferred size at the right end of the bar; with
        // no fill it is not stretched.
        cmbFileType.setPreferredSize(new Dimension(150,25));
        
        
    }

    public JLabel getLblLookIn() {
        return lblLookIn;
    }

    public JComboBox<File> getCmbLookIn() {
        return cmbLookIn;
    }

    public JButton getBtnUp() {
        return btnUp;
    }

    public ListTable<IFileListItem<File>> getTblFileList() {
        return tblFileList;
    }

    public JTextField getTxtFileName() {
        return txtFileName;
    }

    public JLabel getLblFileName() {
        return lblFileName;
    }


    public JLabel getLblFileType() {
        return lblFileType;
    }

    public JComboBox<String> getCmbFileType() {
        return cmbFileType;
    }

    public JTextField getTxtPath() {
        return txtPath;
    }

    public JButton getBtnRefresh() {
        return btnRefresh;
    }

}
