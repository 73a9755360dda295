package org.ralvovik.common.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Table cell editor that lets the user pick one of the given values.
 */
public class MyComboBoxEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	public MyComboBoxEditor(String[] items) {
		// The combo box ends editing on a pick, which commits the chosen string.
		super(new JComboBox<String>(items));
	}
}
