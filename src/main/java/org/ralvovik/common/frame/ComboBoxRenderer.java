package org.ralvovik.common.frame;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Renderer for a combo box narrowed by a short prototype value: each item of the popup list shows
 * its full text as a tooltip. The box's own tooltip is left as it is.
 */
public class ComboBoxRenderer extends BasicComboBoxRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * The box is the one this renders for; it is not changed.
	 */
	public ComboBoxRenderer(JComboBox<?> comboBox) {
		// The box argument is not kept, so nothing here is tied to one box.
		super();
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// The superclass sets colours and text from the value; only the tooltip is added here.
		Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// index -1 draws the box itself, whose tooltip is the caller's
		if (index >= 0 && value != null) {
			setToolTipText(value.toString());
		} else {
			// One renderer component paints every row, so the tooltip is cleared or the box would
			// carry that of the last list item.
			setToolTipText(null);
		}
		return component;
	}
}
