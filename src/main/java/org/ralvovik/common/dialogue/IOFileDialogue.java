package org.ralvovik.common.dialogue;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File dialogue used both to pick input files and to name output files. Several files may be
 * picked; getFileChooser().getSelectedFiles() gives them all. No extension is added to a typed
 * name.
 */
public class IOFileDialogue {

	private JFileChooser fileChooser = new JFileChooser();
	private File selectedFile;

	/**
	 * The chooser's approve action records its file, its cancel action drops it.
	 */
	public IOFileDialogue() {
		// Approve and cancel both fire an action event, and any command other than approve clears
		// the file.
		fileChooser.addActionListener(event -> selectedFile = JFileChooser.APPROVE_SELECTION
				.equals(event.getActionCommand()) ? fileChooser.getSelectedFile() : null);
	}

	/**
	 * Opens the dialogue on startDir (the default folder when null), showing the files with the
	 * given extension, with approveText on its approve button. Returns the JFileChooser option.
	 */
	public int show(String description, String extension, int mode, String approveText, File startDir) {
		fileChooser.setFileSelectionMode(mode);
		fileChooser.setMultiSelectionEnabled(true);
		// Drops the filters of an earlier show, so only this extension's filter is offered beside
		// the accept-all one.
		fileChooser.resetChoosableFileFilters();
		fileChooser.setFileFilter(new FileNameExtensionFilter(description, extension));
		if (startDir != null) {
			fileChooser.setCurrentDirectory(startDir);
		}
		// closing the window neither approves nor cancels: no file then either
		selectedFile = null;
		// Returns APPROVE_OPTION, CANCEL_OPTION or ERROR_OPTION.
		return fileChooser.showDialog(null, approveText);
	}

	/**
	 * The chooser of this dialogue, the same one every show uses.
	 */
	public JFileChooser getFileChooser() {
		return fileChooser;
	}

	/**
	 * The chosen file, or null when the last dialogue was cancelled or closed.
	 */
	public File getSelectedFile() {
		return selectedFile;
	}
}
