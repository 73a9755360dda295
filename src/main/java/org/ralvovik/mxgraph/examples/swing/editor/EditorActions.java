package org.ralvovik.mxgraph.examples.swing.editor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.ralvovik.mxgraph.examples.swing.GraphEditor;
import org.ralvovik.mxgraph.examples.swing.io.TransformToOCBCSemanticModel;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.ocbc.models.io.ExportToFile;

import com.mxgraph.io.mxCodec;
import com.mxgraph.util.mxXmlUtils;

/**
 * The editor's toolbar: toggles that hide and show kinds of cells, each driven by its listener
 * in this package and selected while its cells are shown, and the file actions.
 */
public class EditorActions {

	/**
	 * Models are kept in .ocbcmml files: version 2.0 holds the graph, version 1.0 the semantic
	 * model.
	 */
	public static final String MODEL_FILE_EXTENSION = "ocbcmml";

	/**
	 * Shows or hides the correlation edges.
	 */
	public static class ToggleShowingCrelRelation extends JToggleButton {
		private static final long serialVersionUID = -5236612011420563474L;

		public ToggleShowingCrelRelation(BasicGraphEditor editor, String label) {
			// Starts selected, since every kind of cell is shown at first; the graph's display
			// flags start true as well.
			super(label, true);
			addActionListener(new CrelRelationActionListener(this, editor));
		}

		/**
		 * Shows or hides the cardinality labels of class and AOC relations.
		 */
		public static class ToggleShowingCardinalityRelation extends JToggleButton {
			private static final long serialVersionUID = 2630367442437005473L;

			public ToggleShowingCardinalityRelation(BasicGraphEditor editor, String label) {
				super(label, true);
				addActionListener(new CardinalityRelationActionListener(this, editor));
			}
		}

		/**
		 * Shows or hides the names of class and AOC relations.
		 */
		public static class ToggleShowingEdgeName extends JToggleButton {
			private static final long serialVersionUID = -2180519016549407233L;

			public ToggleShowingEdgeName(BasicGraphEditor editor, String label) {
				super(label, true);
				addActionListener(new EdgeNameActionListener(this, editor));
			}
		}
	}

	public static class ToggleShowingPrecedenceRelation extends JToggleButton {
		private static final long serialVersionUID = 5707785393734302394L;

		public ToggleShowingPrecedenceRelation(BasicGraphEditor editor, String label) {
			super(label, true);
			addActionListener(new PrecedenceRelationActionListener(this, editor));
		}
	}

	public static class ToggleShowingNonPrecedenceRelation extends JToggleButton {
		private static final long serialVersionUID = -3119617468929542567L;

		public ToggleShowingNonPrecedenceRelation(BasicGraphEditor editor, String label) {
			super(label, true);
			addActionListener(new NonPrecedenceRelationActionListener(this, editor));
		}
	}

	public static class ToggleShowingNonResponseRelation extends JToggleButton {
		private static final long serialVersionUID = 6466962447707880455L;

		public ToggleShowingNonResponseRelation(BasicGraphEditor editor, String label) {
			super(label, true);
			addActionListener(new NonResponseRelationActionListener(this, editor));
		}
	}

	public static class ToggleShowingNonCoExistenceRelation extends JToggleButton {
		private static final long serialVersionUID = -1838839573366152441L;

		public ToggleShowingNonCoExistenceRelation(BasicGraphEditor editor, String label) {
			super(label, true);
			addActionListener(new NonCoExistenceRelationActionListener(this, editor));
		}
	}

	public static class ToggleShowingTransitiveRelation extends JToggleButton {
		private static final long serialVersionUID = 8166016637411569170L;

		public ToggleShowingTransitiveRelation(BasicGraphEditor editor, String label) {
			super(label, true);
			addActionListener(new TransitiveRelationActionListener(this, editor));
		}
	}

	/**
	 * Removes the behavioural constraints of one type with their correlation edges, and adds
	 * them back on the next click.
	 */
	public static class ToggleShowingRelation extends JToggleButton {
		private static final long serialVersionUID = -4503937216225998542L;

		/**
		 * The cells the last hiding removed, written and read by RelationActionListener.
		 */
		Object[] removedCells;

		public ToggleShowingRelation(BasicGraphEditor editor, String label, String relationType) {
			super(label, true);
			addActionListener(new RelationActionListener(this, editor, relationType));
		}
	}

	/**
	 * Opens a model file in a new editor window, which replaces this one.
	 */
	public static class OpenAction implements ActionListener {
		private final BasicGraphEditor editor;

		public OpenAction(BasicGraphEditor editor) {
			this.editor = editor;
		}

		public void actionPerformed(ActionEvent e) {
			JFileChooser chooser = createFileChooser(editor.getCurrentFile());
			if (chooser.showOpenDialog(editor) == JFileChooser.APPROVE_OPTION) {
				try {
					// The new window opens before this one is disposed; when reading fails, the
					// exception skips both steps and this window stays as it was.
					GraphEditor.openModel(chooser.getSelectedFile()).createFrame().setVisible(true);
					SwingUtilities.windowForComponent(editor).dispose();
				} catch (IOException ex) {
					JOptionPane.showMessageDialog(editor, ex.getMessage(), "open", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * Saves the whole graph as a version 2.0 model file.
	 */
	public static class SaveAction implements ActionListener {
		private final BasicGraphEditor editor;

		public SaveAction(BasicGraphEditor editor) {
			this.editor = editor;
		}

		public void actionPerformed(ActionEvent e) {
			File file = chooseFileToWrite(editor, editor.getCurrentFile());
			if (file != null) {
				// Hidden cells are put back before writing, so the file holds the whole graph; the
				// filter panel goes first, as showAll requires. The display stays fully shown
				// afterwards.
				showAll(editor.getFilterPanel());
				showAll(editor);
				try (OutputStream out = new FileOutputStream(file)) {
					writeModel(editor.getGraphComponent().getGraph(), out);
					// The current file changes only after the whole model was written.
					editor.setCurrentFile(file);
				} catch (IOException ex) {
					JOptionPane.showMessageDialog(editor, ex.getMessage(), "save", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * Builds the semantic model of the whole graph and writes it as a version 1.0 model file.
	 */
	public static class ExportAction implements ActionListener {
		private final BasicGraphEditor editor;

		public ExportAction(BasicGraphEditor editor) {
			this.editor = editor;
		}

		public void actionPerformed(ActionEvent e) {
			// No file is preselected, so the graph file in use is not offered as the target of the
			// semantic model.
			File file = chooseFileToWrite(editor, null);
			if (file != null) {
				// As for saving, everything hidden is shown again first, so the semantic model is
				// built from every cell.
				showAll(editor.getFilterPanel());
				showAll(editor);
				TransformToOCBCSemanticModel transformer = new TransformToOCBCSemanticModel();
				transformer.transform(editor.getGraphComponent().getGraph());
				try (OutputStream out = new FileOutputStream(file)) {
					ExportToFile.exportToFile(transformer.getModel(), out);
				} catch (IOException ex) {
					JOptionPane.showMessageDialog(editor, ex.getMessage(), "export", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * Writes a version 2.0 model file: a first line whose first quoted value is the version, then
	 * the graph model as JGraphX XML.
	 */
	public static void writeModel(mxGraph graph, OutputStream out) throws IOException {
		Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
		// The opener reads the version from the first quoted value of this line, here 2.0.
		writer.write("<?xml version=\"2.0\"?>\n");
		writer.write(mxXmlUtils.getXml(new mxCodec().encode(graph.getModel())));
		// Flushed, not closed: the caller owns the stream, and without flushing the characters
		// still buffered in the writer would be lost.
		writer.flush();
	}

	/**
	 * Switches every display toggle and filter below the container back on, so that the graph
	 * holds again what they hid or made transparent. The filter panel goes first, so that the
	 * toggles restyle the cells the filters put back.
	 */
	private static void showAll(Container container) {
		for (Component component : container.getComponents()) {
			// doClick runs the toggle's own listener as a user click would, so each toggle
			// restores what it hid; selected toggles are left alone.
			if (component instanceof JToggleButton && !((JToggleButton) component).isSelected()) {
				((JToggleButton) component).doClick();
			}
			// Toggles sit inside toolbars and panels, so the search goes down every nested
			// container.
			if (component instanceof Container) {
				showAll((Container) component);
			}
		}
	}

	private static JFileChooser createFileChooser(File file) {
		JFileChooser chooser = new JFileChooser(file);
		chooser.setFileFilter(new FileNameExtensionFilter("OCBC model (." + MODEL_FILE_EXTENSION + ")",
				MODEL_FILE_EXTENSION));
		// With no file, the chooser opens in its default directory and nothing is preselected.
		if (file != null) {
			chooser.setSelectedFile(file);
		}
		return chooser;
	}

	/**
	 * Asks for the file to write, adding the extension when it is missing; null when cancelled.
	 */
	private static File chooseFileToWrite(BasicGraphEditor editor, File file) {
		JFileChooser chooser = createFileChooser(file);
		if (chooser.showSaveDialog(editor) != JFileChooser.APPROVE_OPTION) {
			// Cancel or a dialog error returns null, and the callers then write nothing.
			return null;
		}
		File chosen = chooser.getSelectedFile();
		// The check is case-sensitive: "model.OCBCMML" becomes "model.OCBCMML.ocbcmml", and
		// "model" becomes "model.ocbcmml".
		if (!chosen.getName().endsWith("." + MODEL_FILE_EXTENSION)) {
			chosen = new File(chosen.getPath() + "." + MODEL_FILE_EXTENSION);
		}
		return chosen;
	}
}
