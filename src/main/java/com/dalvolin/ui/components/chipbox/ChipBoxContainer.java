/*
 * A vertically scrolling area that lays chips out left-aligned with a WrapLayout panel as its
 * view; the horizontal scrollbar is never shown. Chips are only added, each to both the list and
 * the panel.
 */
package com.dalvolin.ui.components.chipbox;

import com.dalvolin.ui.components.Envelope;
import com.dalvolin.ui.layout.WrapLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ChipBoxContainer extends JScrollPane {

  private List<ChipBox> chipBoxes = new ArrayList<>();
  private JPanel chipPanel = new JPanel();

  public ChipBoxContainer() {
    super();
    chipPanel.setLayout(new WrapLayout(FlowLayout.LEFT));
    setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
    setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_AS_NEEDED);
    getViewport().add(chipPanel, null);

  }

  public void addChipBox(ChipBox chipBox) {
    chipBoxes.add(chipBox);
    chipPanel.add(chipBox);
    // validate re-lays out the container so the new chip gets a position and size.
    validate();
  }

  public void addChipBox(String text, Envelope envelope, Consumer<ActionEvent> closeListener) {
    addChipBox(new ChipBox(text, envelope, closeListener));
  }
}
