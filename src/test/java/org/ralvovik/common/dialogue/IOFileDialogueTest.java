package org.ralvovik.common.dialogue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;

/**
 * A cancelled choice leaves no file, also after an earlier approved one. The chooser's approve and
 * cancel actions are those of its buttons, so no dialog needs to open.
 */
public class IOFileDialogueTest {

	@Test
	public void cancelledChoiceGivesNoFile() {
		IOFileDialogue dialogue = new IOFileDialogue();
		JFileChooser chooser = dialogue.getFileChooser();
		File file = new File("orders.csv").getAbsoluteFile();

		chooser.setSelectedFile(file);
		// This fires the same action as the approve button, with no dialog shown.
		chooser.approveSelection();
		assertEquals(file, dialogue.getSelectedFile());

		// Cancelling after an approval must clear the earlier choice, not keep it.
		chooser.cancelSelection();
		assertNull(dialogue.getSelectedFile());
	}
}
