/*
 * Header cell view that lays out three labels in one grid row. The first is the column name, which
 * takes all spare width; the second is a sort label holding an icon and a priority text; the third
 * is a filter icon label that starts hidden. Callers toggle the filter label and set the text,
 * sort icon and priority, while the colour and font setters reach only the name and sort labels.
 * getComponentAtSpecial maps an x position back to one of these labels, so a click on the painted
 * header can be traced to the filter icon.
 */
package com.dalvolin.ui.components.table.header;

import com.dalvolin.ui.icon.IconDefaults;
import com.dalvolin.ui.icon.IconStore;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class DalvolinTableHeaderComponent extends JComponent {

    private JLabel lblText;
    private JLabel lblSortState;
    private JLabel lblFilter;

    public DalvolinTableHeaderComponent() {

        setName("SortableTableHeaderComponent");
        GridBagLayout gridBagLayout = new GridBagLayout();
        // A single row with weight 1 lets the labels, which fill BOTH, stretch to the full header
        // height.
        gridBagLayout.rowWeights=new double[] {1.0};
        setLayout(gridBagLayout);
        lblText = new JLabel();
        GridBagConstraints gbc_lblText=new GridBagConstraints();
        // Only the name label has horizontal weight, so extra width goes to it and the sort and
        // filter labels keep their preferred widths on the right.
        gbc_lblText.weightx=1.0D;
        gbc_lblText.insets = new Insets(0, 0, 0, 5);
        gbc_lblText.fill=GridBagConstraints.BOTH;
        gbc_lblText.gridx=0;
        gbc_lblText.gridy=0;
        add(lblText,gbc_lblText);

        lblSortState = new JLabel();
        lblSortState.setBorder(new EmptyBorder(1, 4, 1, 4));
        lblSortState.setIconTextGap(1);
        GridBagConstraints gbc_lblSortState=new GridBagConstraints();
        gbc_lblSortState.insets = new Insets(0, 0, 0, 5);
        gbc_lblSortState.fill=GridBagConstraints.BOTH;
        gbc_lblSortState.gridx=1;
        gbc_lblSortState.gridy=0;
        add(lblSortState,gbc_lblSortState);

        lblFilter = new JLabel();
        lblFilter.setVisible(false);
        lblFilter.setBorder(new EmptyBorder(1, 4, 1, 4));
        lblFilter.setIcon(IconStore.getStore().getIcon(IconDefaults.filter, lblFilter));
        GridBagConstraints gbc_lblFilter=new GridBagConstraints();
        gbc_lblFilter.fill=GridBagConstraints.BOTH;
        gbc_lblFilter.gridx=2;
        gbc_lblFilter.gridy=0;
        add(lblFilter,gbc_lblFilter);

    }

    public void showFilterButton() {
        lblFilter.setVisible(true);
        lblFilter.revalidate();
    }

    public void hideFilterButton() {
        lblFilter.setVisible(false);
        lblFilter.revalidate();
    }

    public void setText(String value) {
        this.lblText.setText(value);
    }

    public JLabel getColumnNameComponent() {
        return lblText;
    }

    public JLabel getFilterButton() {
        return lblFilter;
    }

    public String getText() {
        return lblText.getText();
    }

    public void setSortIcon(Icon icon) {
        this.lblSortState.setIcon(icon);
        this.lblSortState.revalidate();
    }

    public void setPriority(int priority) {
        this.lblSortState.setText(Integer.toString(priority));
    }

    public void setPriority(String priority) {
        this.lblSortState.setText(priority);
        this.lblSortState.revalidate();
    }

    @Override
    public void setForeground(Color fg) {
        // The null check ignores calls made before the constructor has created the labels.
        if (lblText!=null) {
            lblText.setForeground(fg);
            lblSortState.setForeground(fg);
        }
    }

    @Override
    public void setBackground(Color bg) {
        if (lblText!=null) {
            lblText.setBackground(bg);
            lblSortState.setBackground(bg);
        }
    }

    @Override
    public void setFont(Font f) {
        if (lblText!=null) {
            lblText.setFont(f);
            lblSortState.setFont(f);
        }
    }

    public void setHorizontalTextPosition(int i) {
        this.lblText.setHorizontalTextPosition(i);
    }

    public void setHorizontalAlignment(int i) {
        this.lblText.setHorizontalAlignment(i);
    }

    public int getVerticalAlignment() {
        return this.lblText.getVerticalAlignment();
    }

    public int getHorizontalAlignment() {
        return this.lblText.getHorizontalAlignment();
    }

    public int getVerticalTextPosition() {
        return this.lblText.getVerticalTextPosition();
    }

    public int getHorizontalTextPosition() {
        return this.lblText.getHorizontalTextPosition();
    }

    public int getIconTextGap() {
        return this.lblText.getIconTextGap();
    }

    /**
     * Finds the child component at the given x position, measuring the
     * children's widths from the right edge.
     */
    public Component getComponentAtSpecial(int x, int y) {
        Component[] components=getComponents();
        if (components==null || components.length<=0)
            return null;

        int width=getWidth();
        // Walks the children from the last, which sits rightmost, subtracting each width from the
        // right edge; this assumes the children sit side by side and end at the right edge.
        // Example: width 100 and children of 70, 20 and 10. For x=95, 100-95 gives 5 ≤ 10, so the
        // filter label is returned. For x=85 the gap is 15 > 10, so width becomes 90, and 90-85
        // gives 5 ≤ 20, so the sort label is returned. For x=10 the walk ends at the name label.
        for (int i=components.length-1;i>=0;i--) {
            if (width-x<=components[i].getWidth())
                return components[i];
            else
                width=width-components[i].getWidth();

        }
        // Reached only when x lies left of every child, for instance a negative x.
        return null;
    }
}
