/*
 * A bordered panel showing a text label and a close button, carrying an Envelope for its owner to
 * read back. Pressing the button builds a new ActionEvent and hands it to the close listener. The
 * chip does not remove itself; removal is left to the listener.
 */
package com.dalvolin.ui.components.chipbox;

import com.dalvolin.ui.components.Envelope;
import com.dalvolin.ui.icon.IconDefaults;
import com.dalvolin.ui.icon.IconStore;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class ChipBox extends JPanel {
  private JLabel lblContent;
  private Envelope envelope;

  public ChipBox(String text, Envelope envelope, Consumer<ActionEvent> closeListener) {
    this.envelope = envelope;
    setBorder(new LineBorder(new Color(0, 0, 0)));
    setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    lblContent = new JLabel(text);
    // The label is capped at 100x25 and the whole chip at 125x30.
    lblContent.setMaximumSize(new Dimension(100, 25));
    add(lblContent);

    JButton btnClose = new JButton(IconStore.getStore().getIcon(IconDefaults.collapse, lblContent));
    btnClose.setPreferredSize(new Dimension(25, 25));
    add(btnClose);
    btnClose.addActionListener((e) -> {
      // The event's source is the chip rather than the button; its id is 0 and its command is
      // null.
      closeListener.accept(new ActionEvent(this, 0, null));
    });
    setMaximumSize(new Dimension(125,30));
  }

  public Envelope getEnvelope() {
    return envelope;
  }

  public void setText(String text) {
    this.lblContent.setText(text);
  }
}
