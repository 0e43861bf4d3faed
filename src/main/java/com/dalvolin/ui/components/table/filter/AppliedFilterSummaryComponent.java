/*
 * Builds a titled panel that stacks one line showing the filter type above one line for each
 * filter value.
 */
package com.dalvolin.ui.components.table.filter;

import com.dalvolin.ui.Messages;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class AppliedFilterSummaryComponent extends JPanel {

    public AppliedFilterSummaryComponent(String filterType, String... values) {
        setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Uygulanan Filtre", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JLabel lblFilterType = new JLabel(String.format("%s: %s", Messages.getString("filter.type.text"), filterType));
        add(lblFilterType);

        for (int i = 0; i < values.length; i++) {
            // With two or more values each label carries a 1-based index, so values a and b give
            // lines numbered 1 and 2. A single value is shown without a number. An empty array
            // adds no value lines.
            add(new JLabel(values.length > 1 ? String.format("%s %s: %s", Messages.getString("filter.value.text"), Integer.toString(i + 1), values[i]) : String.format("%s: %s", Messages.getString("filter.value.text"), values[i])));
        }
    }

}
