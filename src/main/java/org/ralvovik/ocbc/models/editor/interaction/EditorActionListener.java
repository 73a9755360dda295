package org.ralvovik.ocbc.models.editor.interaction;

import java.awt.event.ActionListener;

/**
 * Listener of the editor panel's buttons.
 */
public interface EditorActionListener extends ActionListener {
}
