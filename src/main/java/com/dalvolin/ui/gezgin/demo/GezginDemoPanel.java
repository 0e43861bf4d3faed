/*
 * Builds the demo's layout: a column of seven labelled check boxes on the left and, to the right,
 * a titled holder panel that contains an empty scroll pane. The panel adds no listeners and keeps
 * no state beyond its components. GezginDemoApp fetches the scroll pane through its getter to show
 * the browser view, and fetches each check box to set its initial state and attach its listener.
 * Every field is assigned in the constructor, so each getter returns a component as soon as the
 * panel exists.
 */
package com.dalvolin.ui.gezgin.demo;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class GezginDemoPanel extends JPanel {

    /**
     * The scroll pane starts empty; its viewport receives the browser's view from outside this
     * class.
     */
    private JScrollPane scrollPanePnlGezgin;
    private JCheckBox chckbxShowDirectories;
    private JCheckBox chckbxShowHiddenFiles;
    private JCheckBox chckbxShowHiddenDirectories;
    private JCheckBox chckbxShowFiles;
    private JCheckBox chckbxUpNavigationPermitted;
    private JCheckBox chckbxDownNavigationPermitted;
    /**
     * pnlOptions is the left column of check boxes; pnlGezginHolder is the titled panel on the
     * right that wraps the scroll pane.
     */
    private JPanel pnlOptions;
    private JPanel pnlGezginHolder;
    private JCheckBox chckbxSelectMultipleFiles;

    public GezginDemoPanel() {
        pnlOptions = new JPanel();
        // Eight row entries and two column entries are given, though check boxes fill only rows 0
        // to 6 of column 0; GridBagLayout still creates the extra row 7 and column 1. Row 0 is at
        // least 32 pixels tall and column 0 at least 105 pixels wide. The only nonzero column
        // weight is on the empty column 1, so spare width goes there and the boxes stay at the
        // left edge.
        GridBagLayout gbl_pnlOptions = new GridBagLayout();
        gbl_pnlOptions.columnWidths = new int[]{105, 0};
        gbl_pnlOptions.rowHeights = new int[]{32, 0, 0, 0, 0, 0, 0, 0};
        gbl_pnlOptions.columnWeights = new double[]{0.0, Double.MIN_VALUE};
        // Rows 5 and 7 each carry weight 1.0, so spare height is split evenly between them: with
        // 100 spare pixels row 5 grows by 50, and because its box is anchored NORTHWEST, the box
        // in row 6 moves 50 pixels away from the box above it.
        gbl_pnlOptions.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 1.0};
        pnlOptions.setLayout(gbl_pnlOptions);
        
        chckbxShowDirectories = new JCheckBox("Show Directories");
        GridBagConstraints gbc_chckbxShowDirectories = new GridBagConstraints();
        // Each box sits in column 0 at the top-left of its cell, with a 5 pixel bottom inset. The
        // gridy values order them as show directories, hidden files, hidden directories, show
        // files, up, down, then multiple selection.
        gbc_chckbxShowDirectories.anchor = GridBagConstraints.NORTHWEST;
        gbc_chckbxShowDirectories.insets = new Insets(0, 0, 5, 0);
        gbc_chckbxShowDirectories.gridx = 0;
        gbc_chckbxShowDirectories.gridy = 0;
        pnlOptions.add(chckbxShowDirectories, gbc_chckbxShowDirectories);


        chckbxShowHiddenFiles = new JCheckBox("Show Hidden Files");
        GridBagConstraints gbc_chckbxShowHiddenFiles = new GridBagConstraints();
        gbc_chckbxShowHiddenFiles.anchor = GridBagConstraints.NORTHWEST;
        gbc_chckbxShowHiddenFiles.insets = new Insets(0, 0, 5, 0);
        gbc_chckbxShowHiddenFiles.gridx = 0;
        gbc_chckbxShowHiddenFiles.gridy = 1;
        pnlOptions.add(chckbxShowHiddenFiles, gbc_chckbxShowHiddenFiles);

        chckbxShowHiddenDirectories = new JCheckBox("Show Hidden Directories");
        GridBagConstraints gbc_chckbxShowHiddenDirectories = new GridBagConstraints();
        gbc_chckbxShowHiddenDirectories.anchor = GridBagConstraints.NORTHWEST;
        gbc_chckbxShowHiddenDirectories.insets = new Insets(0, 0, 5, 0);
        gbc_chckbxShowHiddenDirectories.gridx = 0;
        gbc_chckbxShowHiddenDirectories.gridy = 2;
        pnlOptions.add(chckbxShowHiddenDirectories, gbc_chckbxShowHiddenDirectories);
        
        chckbxShowFiles = new JCheckBox("Show Files");
        GridBagConstraints gbc_chckbxShowFiles = new GridBagConstraints();
        gbc_chckbxShowFiles.anchor = GridBagConstraints.NORTHWEST;
        gbc_chckbxShowFiles.insets = new Insets(0, 0, 5, 0);
        gbc_chckbxShowFiles.gridx = 0;
        gbc_chckbxShowFiles.gridy = 3;
        pnlOptions.add(chckbxShowFiles, gbc_chckbxShowFiles);
        
        chckbxUpNavigationPermitted = new JCheckBox("Up Navigation Permitted");
        GridBagConstraints gbc_chckbxUpNavigationPermitted = new GridBagConstraints();
        gbc_chckbxUpNavigationPermitted.anchor = GridBagConstraints.NORTHWEST;
        gbc_chckbxUpNavigationPermitted.insets = new Insets(0, 0, 5, 0);
        gbc_chckbxUpNavigationPermitted.gridx = 0;
        gbc_chckbxUpNavigationPermitted.gridy = 4;
        pnlOptions.add(chckbxUpNavigationPermitted, gbc_chckbxUpNavigationPermitted);
        
        chckbxDownNavigationPermitted = new JCheckBox("Down Navigation Permitted");
        GridBagConstraints gbc_chckbxDownNavigationPermitted = new GridBagConstraints();
        gbc_chckbxDownNavigationPermitted.insets = new Insets(0, 0, 5, 0);
        gbc_chckbxDownNavigationPermitted.anchor = GridBagConstraints.NORTHWEST;
        gbc_chckbxDownNavigationPermitted.gridx = 0;
        gbc_chckbxDownNavigationPermitted.gridy = 5;
        pnlOptions.add(chckbxDownNavigationPermitted, gbc_chckbxDownNavigationPermitted);
        
        chckbxSelectMultipleFiles = new JCheckBox("Multiple File Selection Permitted");
        GridBagConstraints gbc_chckbxSelectMultipleFiles = new GridBagConstraints();
        gbc_chckbxSelectMultipleFiles.anchor = GridBagConstraints.NORTHWEST;
        gbc_chckbxSelectMultipleFiles.insets = new Insets(0, 0, 5, 0);
        gbc_chckbxSelectMultipleFiles.gridx = 0;
        gbc_chckbxSelectMultipleFiles.gridy = 6;
        pnlOptions.add(chckbxSelectMultipleFiles, gbc_chckbxSelectMultipleFiles);
        
        pnlGezginHolder = new JPanel();
        pnlGezginHolder.setBorder(new TitledBorder(null, "JPanel title", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        
        scrollPanePnlGezgin = new JScrollPane();
        // pnlGezginHolder keeps the default FlowLayout of JPanel, so the scroll pane shows at its
        // preferred size rather than filling the panel.
        pnlGezginHolder.add(scrollPanePnlGezgin);
        
        JPanel pnlGezgin = new JPanel();
        pnlGezginHolder.add(pnlGezgin);
        pnlGezgin.setLayout(new BorderLayout(0, 0));
        // The GroupLayout is built with this panel as its host and takes effect only once
        // setLayout installs it at the end of the constructor.
        GroupLayout groupLayout = new GroupLayout(this);
        // Horizontally the check box column keeps its preferred width, then a fixed 150 pixel gap,
        // then pnlGezginHolder grows to take the rest.
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addComponent(pnlOptions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(150)
                    .addComponent(pnlGezginHolder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically the two columns are independent: the check box panel stretches with an 89
        // pixel gap below it, and pnlGezginHolder stays at its preferred height above a container gap.
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addComponent(pnlOptions, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(89))
                .addGroup(groupLayout.createSequentialGroup()
                    .addComponent(pnlGezginHolder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );
        setLayout(groupLayout);
    }

    /**
     * The check box getters hand out the live components, so callers read and change their
     * selection and attach listeners directly.
     */
    public JCheckBox getChckbxShowDirectories() {
        return chckbxShowDirectories;
    }

    /**
     * GezginDemoApp sets the browser view as this scroll pane's viewport view.
     */
    public JScrollPane getScrollPanePnlGezgin() {
        return scrollPanePnlGezgin;
    }

    public JCheckBox getChckbxShowHiddenFiles() {
        return chckbxShowHiddenFiles;
    }

    public JCheckBox getChckbxShowHiddenDirectories() {
        return chckbxShowHiddenDirectories;
    }

    public JCheckBox getChckbxShowFiles() {
        return chckbxShowFiles;
    }

    public JCheckBox getChckbxUpNavigationPermitted() {
        return chckbxUpNavigationPermitted;
    }

    public JCheckBox getChckbxDownNavigationPermitted() {
        return chckbxDownNavigationPermitted;
    }

    public JCheckBox getChckbxSelectMultipleFiles() {
        return chckbxSelectMultipleFiles;
    }
    
}
