package org.ralvovik.common.table;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer that shows the cell value selected in a combo box of the given values.
 */
public class MyComboBoxRenderer extends JComboBox<String> implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public MyComboBoxRenderer(String[] items) {
		super(items);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// One component paints every cell, so both colours are set each time to undo those of the
		// cell painted before.
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		setSelectedItem(value);
		// The same component is returned for every cell; its state is set afresh on each call.
		return this;
	}
}
