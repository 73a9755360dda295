package org.ralvovik.mxgraph.examples.swing.editor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.ralvovik.mxgraph.examples.swing.panels.ButtonPanel;
import org.ralvovik.mxgraph.examples.swing.panels.FilterPanel;
import org.ralvovik.mxgraph.examples.swing.panels.SliderPanel;
import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.swing.mxGraphComponent;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.ocbc.models.Cardinality;
import org.ralvovik.ocbc.models.OCBCModel;

import com.mxgraph.swing.handler.mxKeyboardHandler;
import com.mxgraph.util.mxEvent;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource.mxIEventListener;

/**
 * Window content of an OCBC model editor: the graph of the model, the toolbar of file actions
 * and display toggles, the sliders and buttons of the metrics, and the filters of the
 * behavioural constraints. A right click on a relation opens its popup menu.
 */
public class BasicGraphEditor extends JPanel {

	private static final long serialVersionUID = -6561623072112577140L;

	/**
	 * The behavioural constraint types an activity relation may take, twins joined by "-"; each
	 * is also the name of the relation's style.
	 */
	public static final String[] CONSTRAINT_TYPES = { "response", "unary_response", "non_response",
			"precedence", "unary_precedence", "non_precedence", "co_existence", "non_coexistence",
			"response-precedence", "unary_response-unary_precedence", "non_response-non_precedence",
			"co_existence-co_existence", "non_coexistence-non_coexistence" };

	protected String appTitle;
	protected mxGraphComponent graphComponent;
	protected OCBCModel model;

	private SliderPanel sliderPanel;
	private ButtonPanel buttonPanel;
	private FilterPanel filterPanel;

	/**
	 * The model file the graph was read from or saved to last, null for a new model.
	 */
	private File currentFile;

	/**
	 * The graph of the component must hold the model's cells already: the panels read them.
	 */
	public BasicGraphEditor(String appTitle, mxGraphComponent component, OCBCModel model, JComponent palette) {
		this.appTitle = appTitle;
		this.graphComponent = component;
		this.model = model;

		new BasicGraphPanel(appTitle, this, component);
		// The keyboard handler installs its key bindings on the component, so no field keeps it.
		new mxKeyboardHandler(component);

		// the filter cache of an earlier editor holds the cells of another graph
		FilterPanel.behavioralConstraintTypeVSCellSet.clear();
		// the button panel reads the model's log, and the filter panel asks for the button panel
		sliderPanel = new SliderPanel(component, this);
		buttonPanel = new ButtonPanel(component, this);
		filterPanel = new FilterPanel(component, this);
		// metrics need the log the model was discovered from, the update needs its discovery
		buttonPanel.getUpdateMetricsButton().setEnabled(model.getModelSourceLog() != null);
		buttonPanel.getUpdateModelButton().setEnabled(model.getModelDiscovery() != null);

		JPanel metricsPanel = new JPanel(new BorderLayout());
		metricsPanel.add(sliderPanel, BorderLayout.CENTER);
		metricsPanel.add(buttonPanel, BorderLayout.SOUTH);
		JPanel sidePanel = new JPanel(new BorderLayout());
		sidePanel.add(palette, BorderLayout.NORTH);
		sidePanel.add(new JScrollPane(filterPanel), BorderLayout.CENTER);
		sidePanel.add(metricsPanel, BorderLayout.SOUTH);

		setLayout(new BorderLayout());
		add(createToolBar(), BorderLayout.NORTH);
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, sidePanel, component);
		// the side panel gets its whole width, so the slider titles and filter columns show
		splitPane.setDividerLocation(sidePanel.getPreferredSize().width);
		add(splitPane, BorderLayout.CENTER);

		// Both press and release are checked, since platforms differ on which of them is the popup
		// trigger.
		component.getGraphControl().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showGraphPopupMenu(e);
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showGraphPopupMenu(e);
				}
			}
		});
		// Every model change, including those of setConstraintType and setCardinalities, refreshes
		// the constraint counts and the activity list; a beginUpdate/endUpdate block fires once,
		// at its end.
		component.getGraph().getModel().addListener(mxEvent.CHANGE, new mxIEventListener() {
			public void invoke(Object sender, mxEventObject evt) {
				updateEditor();
			}
		});
	}

	/**
	 * Two rows: the file actions and the display toggles, then the toggles of the behavioural
	 * constraint types.
	 */
	protected JComponent createToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(createButton("open", new EditorActions.OpenAction(this)));
		toolBar.add(createButton("save", new EditorActions.SaveAction(this)));
		toolBar.add(createButton("export model", new EditorActions.ExportAction(this)));
		toolBar.addSeparator();
		toolBar.add(new JLabel("show: "));
		toolBar.add(new EditorActions.ToggleShowingCrelRelation(this, "crel"));
		toolBar.add(new EditorActions.ToggleShowingCrelRelation.ToggleShowingCardinalityRelation(this, "cardinality"));
		toolBar.add(new EditorActions.ToggleShowingCrelRelation.ToggleShowingEdgeName(this, "name"));
		toolBar.add(new EditorActions.ToggleShowingTransitiveRelation(this, "transitive"));

		JToolBar constraintBar = new JToolBar();
		constraintBar.setFloatable(false);
		constraintBar.add(new JLabel("show constraints: "));
		constraintBar.add(new EditorActions.ToggleShowingRelation(this, "response", "response"));
		constraintBar.add(new EditorActions.ToggleShowingRelation(this, "unary response", "unary_response"));
		constraintBar.add(new EditorActions.ToggleShowingNonResponseRelation(this, "non-response"));
		constraintBar.add(new EditorActions.ToggleShowingPrecedenceRelation(this, "precedence"));
		constraintBar.add(new EditorActions.ToggleShowingRelation(this, "unary precedence", "unary_precedence"));
		constraintBar.add(new EditorActions.ToggleShowingNonPrecedenceRelation(this, "non-precedence"));
		constraintBar.add(new EditorActions.ToggleShowingRelation(this, "co-existence", "co_existence"));
		constraintBar.add(new EditorActions.ToggleShowingNonCoExistenceRelation(this, "non-coexistence"));

		JPanel toolBars = new JPanel(new GridLayout(2, 1));
		toolBars.add(toolBar);
		toolBars.add(constraintBar);
		return toolBars;
	}

	private static JButton createButton(String label, ActionListener action) {
		JButton button = new JButton(label);
		button.addActionListener(action);
		return button;
	}

	/**
	 * A frame showing this editor; the last closed editor frame ends the program.
	 */
	public JFrame createFrame() {
		JFrame frame = new JFrame();
		frame.getContentPane().add(this);
		// Disposing, not exiting, leaves other editor frames open.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(1400, 900);
		// Called after the panel is added, since updateTitle finds the frame through this panel's
		// window.
		updateTitle();
		return frame;
	}

	public mxGraphComponent getGraphComponent() {
		return graphComponent;
	}

	public OCBCModel getOCBCModel() {
		return model;
	}

	public void setOCBCModel(OCBCModel model) {
		// Only the field changes; the graph keeps showing its cells.
		this.model = model;
	}

	public SliderPanel getSliderPanel() {
		return sliderPanel;
	}

	public ButtonPanel getButtonPanel() {
		return buttonPanel;
	}

	public FilterPanel getFilterPanel() {
		return filterPanel;
	}

	public File getCurrentFile() {
		return currentFile;
	}

	public void setCurrentFile(File currentFile) {
		this.currentFile = currentFile;
		// Before the panel is in a frame this sets no title; createFrame sets it later.
		updateTitle();
	}

	/**
	 * Brings the side panels in line with the graph after a change.
	 */
	public void updateEditor() {
		filterPanel.updateConstraintNum();
		buttonPanel.updateShownActivityList();
	}

	private void updateTitle() {
		Window window = SwingUtilities.windowForComponent(this);
		// e.g. "OCBC model editor - shop.ocbcmml"; a new model gets no suffix.
		if (window instanceof JFrame) {
			((JFrame) window).setTitle(appTitle + (currentFile != null ? " - " + currentFile.getName() : ""));
		}
	}

	/**
	 * The popup menu of the relation under the mouse: the type of an activity relation, the
	 * cardinalities of a class or AOC relation, and deleting the cell.
	 */
	public void showGraphPopupMenu(MouseEvent e) {
		final mxGraph graph = graphComponent.getGraph();
		// Null where no cell is hit; the instanceof test covers that too.
		Object hit = graphComponent.getCellAt(e.getX(), e.getY());
		if (!(hit instanceof mxCell)) {
			return;
		}
		mxCell cell = (mxCell) hit;
		// a cardinality label or a connector stands for the relation it belongs to
		if (cell.getParent() != graph.getDefaultParent() && cell.getParent() instanceof mxCell) {
			cell = (mxCell) cell.getParent();
		}
		final mxCell selected = cell;
		// Selected first, so the user sees which relation the menu acts on.
		graph.setSelectionCell(selected);

		JPopupMenu menu = new JPopupMenu();
		// A cell without a type gets only the delete entry.
		String type = (String) selected.getAttributes().get("type");
		if ("ActivityEdge".equals(type)) {
			JMenu typeMenu = new JMenu("constraint type");
			for (final String constraintType : CONSTRAINT_TYPES) {
				// constraintType is a new final variable on each turn, so each entry sets its own
				// type.
				typeMenu.add(constraintType).addActionListener(a -> setConstraintType(selected, constraintType));
			}
			menu.add(typeMenu);
		} else if ("ClassEdge".equals(type) || "AOCEdge".equals(type)) {
			menu.add("cardinalities").addActionListener(a -> editCardinalities(selected));
		}
		// removeCells also removes the edges attached to a deleted vertex.
		menu.add("delete").addActionListener(a -> graph.removeCells(new Object[] { selected }));
		menu.show(graphComponent.getGraphControl(), e.getX(), e.getY());
	}

	/**
	 * Gives an activity relation another constraint type; negative types are labelled "X".
	 */
	void setConstraintType(mxCell relation, String constraintType) {
		mxGraph graph = graphComponent.getGraph();
		// One update, so the style and label changes reach the listeners as one change and
		// updateEditor runs once.
		graph.getModel().beginUpdate();
		try {
			relation.getAttributes().put("CardinalityType", constraintType);
			// The style is named after the type, as CONSTRAINT_TYPES requires.
			graph.getModel().setStyle(relation, constraintType);
			// e.g. non_response and non_coexistence-non_coexistence show X, while response and
			// co_existence show no label.
			graph.getModel().setValue(relation, constraintType.contains("non") ? "X" : "");
		} finally {
			graph.getModel().endUpdate();
		}
	}

	/**
	 * Asks for the cardinalities of a class relation (□ always and ◇ eventually at each end) or
	 * of an AOC relation (□ and ◇ on the activity side, one on the class side).
	 */
	private void editCardinalities(mxCell relation) {
		boolean aoc = "AOCEdge".equals(relation.getAttributes().get("type"));
		// An AOC relation has no eventually cardinality at its class end, so it has three keys
		// instead of four.
		String[] keys = aoc
				? new String[] { "SourceAlwaysCardinality", "SourceEventuallyCardinality", "TargetAlwaysCardinality" }
				: new String[] { "SourceAlwaysCardinality", "SourceEventuallyCardinality", "TargetAlwaysCardinality",
						"TargetEventuallyCardinality" };
		String[] labels = aoc ? new String[] { "activity \u25A1", "activity \u25C7", "class" }
				: new String[] { "source \u25A1", "source \u25C7", "target \u25A1", "target \u25C7" };
		JPanel form = new JPanel(new GridLayout(0, 2));
		JTextField[] fields = new JTextField[keys.length];
		for (int i = 0; i < keys.length; i++) {
			// An unset attribute leaves the field empty.
			fields[i] = new JTextField((String) relation.getAttributes().get(keys[i]));
			form.add(new JLabel(labels[i]));
			form.add(fields[i]);
		}
		// Cancel or closing the dialogue changes nothing.
		if (JOptionPane.showConfirmDialog(this, form, "cardinalities", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}
		String[] cardinalities = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			// All fields are checked before any is written; the first invalid one stops the edit,
			// so no relation is left half-changed.
			cardinalities[i] = fields[i].getText().trim();
			String check = new Cardinality().checkCardinalityString(cardinalities[i]);
			// checkCardinalityString gives "true" for a valid string, else the message shown.
			if (!check.equals("true")) {
				JOptionPane.showMessageDialog(this, labels[i] + ": " + check, "cardinalities", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		setCardinalities(relation, keys, cardinalities);
	}

	/**
	 * Writes the cardinalities into the relation's attributes and its two labels.
	 */
	void setCardinalities(mxCell relation, String[] keys, String[] cardinalities) {
		mxGraph graph = graphComponent.getGraph();
		graph.getModel().beginUpdate();
		try {
			for (int i = 0; i < keys.length; i++) {
				relation.getAttributes().put(keys[i], cardinalities[i]);
			}
			// The labels are the relation's children marked by CardinalityPosition; other children
			// are left alone.
			for (int i = 0; i < relation.getChildCount(); i++) {
				mxCell label = (mxCell) relation.getChildAt(i);
				Object position = label.getAttributes().get("CardinalityPosition");
				if ("SourceCardinality".equals(position)) {
					// e.g. "1" and "2" show as □1◇2.
					graph.getModel().setValue(label, "\u25A1" + cardinalities[0] + "\u25C7" + cardinalities[1]);
				} else if ("TargetCardinality".equals(position)) {
					// Three values mean an AOC relation, whose class end shows its one value bare.
					graph.getModel().setValue(label, cardinalities.length == 3 ? cardinalities[2]
							: "\u25A1" + cardinalities[2] + "\u25C7" + cardinalities[3]);
				}
			}
		} finally {
			graph.getModel().endUpdate();
		}
	}
}
