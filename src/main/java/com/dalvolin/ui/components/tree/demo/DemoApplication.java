package com.dalvolin.ui.components.tree.demo;

import com.dalvolin.ui.components.tree.demo.datalist.DemoDataListController;

import javax.swing.JFrame;

/**
 * Application class to run the demo application.
 *
 */
public class DemoApplication {

    /**
     * Application entry point.
     *
     * @param args The command arguments.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        // Closing the window ends the JVM; otherwise the demo keeps running after the frame goes
        // away.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // 1. Create the controller
        DemoDataListController applicationController = new DemoDataListController(frame);
        // 2. Add Controller View to a frame
        frame.add(applicationController.getView());
        // 3. Adjust frame size and show
        frame.pack();
        // The frame is shown only after packing, so it opens at the preferred size of the content
        // added above.
        frame.setVisible(true);
    }
}
