package org.ralvovik.common.dialogue;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * Warning dialogue with a "do not show this again" check box. Once the box is ticked, later calls
 * on the same instance return at once, so a warning raised inside a long walk is shown until the
 * user stops it.
 */
public class DoNotShowAgainMessageBox {

	/**
	 * Kept per instance, so a new box shows the warning again even after an earlier box was
	 * ticked.
	 */
	private boolean doNotShowAgain = false;

	public void showConfirmDialog(Component parent, String message) {
		if (doNotShowAgain) {
			return;
		}
		JCheckBox checkBox = new JCheckBox("do not show this again");
		JOptionPane.showMessageDialog(parent, new Object[] { message, checkBox }, "Warning",
				JOptionPane.WARNING_MESSAGE);
		// An unticked box leaves the flag false, so the next call shows the warning again.
		doNotShowAgain = checkBox.isSelected();
	}
}
