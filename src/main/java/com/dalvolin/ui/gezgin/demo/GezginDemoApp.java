/*
 * Runs a small window that hosts one Gezgin browser next to a column of check boxes, each bound to
 * one of the browser's display or navigation settings. The constructor places the browser's view
 * inside the demo panel's scroll pane. It then reads each setting to give the matching box its
 * initial state and adds a listener that copies the box's state back on each click. main builds
 * the frame around the panel returned by getView.
 */
package com.dalvolin.ui.gezgin.demo;

import com.dalvolin.ui.gezgin.Gezgin;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class GezginDemoApp {

    private GezginDemoPanel view = new GezginDemoPanel();
    private Gezgin gezgin = new Gezgin();
    
    public GezginDemoApp(Window frame) {
        view.getScrollPanePnlGezgin().setViewportView(gezgin.getView());
        
        // Each setting is passed back through its own setter with the value its getter returns, so
        // these lines run every setter once with the current state.
        gezgin.setShowDirectories(gezgin.isShowDirectories());
        gezgin.setShowHiddenDirectories(gezgin.isShowHiddenDirectories());
        gezgin.setShowFiles(gezgin.isShowFiles());
        gezgin.setShowHiddenFiles(gezgin.isShowHiddenFiles());
        gezgin.setUpNavigationPermitted(gezgin.isUpNavigationPermitted());
        gezgin.setDownNavigationPermitted(gezgin.isDownNavigationPermitted());
        gezgin.setMultipleSelectionPermitted(gezgin.isMultipleFileSelectionPermitted());
        
        // Each box is set from the browser before its listener is added. setSelected fires no
        // ActionEvent, so only a user click calls the listener, which writes isSelected into the
        // browser.
        view.getChckbxShowDirectories().setSelected(gezgin.isShowDirectories());
        view.getChckbxShowDirectories().addActionListener(e -> gezgin.setShowDirectories(view.getChckbxShowDirectories().isSelected()));
        view.getChckbxShowHiddenDirectories().setSelected(gezgin.isShowHiddenDirectories());
        view.getChckbxShowHiddenDirectories().addActionListener(e -> gezgin.setShowHiddenDirectories(view.getChckbxShowHiddenDirectories().isSelected()));
        view.getChckbxShowFiles().setSelected(gezgin.isShowFiles());
        view.getChckbxShowFiles().addActionListener(e -> gezgin.setShowFiles(view.getChckbxShowFiles().isSelected()));
        view.getChckbxShowHiddenFiles().setSelected(gezgin.isShowHiddenFiles());
        view.getChckbxShowHiddenFiles().addActionListener(e -> gezgin.setShowHiddenFiles(view.getChckbxShowHiddenFiles().isSelected()));

        view.getChckbxUpNavigationPermitted().setSelected(gezgin.isUpNavigationPermitted());
        view.getChckbxUpNavigationPermitted().addActionListener(e -> gezgin.setUpNavigationPermitted(view.getChckbxUpNavigationPermitted().isSelected()));
        view.getChckbxDownNavigationPermitted().setSelected(gezgin.isDownNavigationPermitted());
        view.getChckbxDownNavigationPermitted().addActionListener(e -> gezgin.setDownNavigationPermitted(view.getChckbxDownNavigationPermitted().isSelected()));

        // This box reads through isMultipleFileSelectionPermitted and writes through
        // setMultipleSelectionPermitted, names that differ from the other pairs.
        view.getChckbxSelectMultipleFiles().setSelected(gezgin.isMultipleFileSelectionPermitted());
        view.getChckbxSelectMultipleFiles().addActionListener(e -> gezgin.setMultipleSelectionPermitted(view.getChckbxSelectMultipleFiles().isSelected()));
    }


    public JPanel getView() {
        return view;
    }

    public static void main(String[] args) {
        JFrame demoFrame = new JFrame("Gezgin Demo");
        // Closing the window ends the JVM.
        demoFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        GezginDemoApp demoApp = new GezginDemoApp(demoFrame);
        demoFrame.add(demoApp.getView());
        // pack sizes the frame to the demo panel's preferred size.
        demoFrame.pack();
        demoFrame.setVisible(true);
    }
}
