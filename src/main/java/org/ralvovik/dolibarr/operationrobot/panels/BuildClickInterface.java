/*
 * Builds the tool's main Swing panel by placing four sub-panels in nested split panes, and exposes
 * them, together with the plugin passed in, through getters. Each sub-panel receives this
 * container in its constructor, which lets it reach its siblings through the getters. During
 * construction, getters for panels not yet created return null.
 */
package org.ralvovik.dolibarr.operationrobot.panels;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.ralvovik.dolibarr.operationrobot.plugin.PopulateDolibarrDatabasePlugin;

public class BuildClickInterface extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final int STARTX = 100;
	public static final int STARTY = 100;
	public static final int DEFAULT_WIDTH = 1500;
	public static final int DEFAULT_HEIGHT = 600;

	private ImportSimulationLogPanel simulationLogPanel;
	private MatchDolibarrClickPanel matchDolibarrClickPanel;
	private ClickInstancePanel dolibarrClickPanel;
	private EditDolibarrClickPanel editDolibarrClickPanel;
	private PopulateDolibarrDatabasePlugin populateDolibarrDatabaseUI;

	public static void main(String[] args) throws Exception {

	}

	public BuildClickInterface(PopulateDolibarrDatabasePlugin populateDolibarrDatabaseUI) throws Exception {

		this.populateDolibarrDatabaseUI = populateDolibarrDatabaseUI;
		setLayout(new BorderLayout());

		final JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));

		// Creation order matters: while ImportSimulationLogPanel is being built, the getters for
		// the other three panels still return null, and only ClickInstancePanel, created last, can
		// reach all three siblings.
		simulationLogPanel = new ImportSimulationLogPanel(this);
		matchDolibarrClickPanel = new MatchDolibarrClickPanel(this);
		editDolibarrClickPanel = new EditDolibarrClickPanel(this);
		dolibarrClickPanel = new ClickInstancePanel(this);

		// Layout result: the import and match panels side by side, the edit panel below them, and
		// the click-instance panel to the right of that whole stack.
		final JSplitPane topLeft = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		topLeft.setLeftComponent(simulationLogPanel);
		topLeft.setRightComponent(matchDolibarrClickPanel);
		// A weight of 0.01 gives the left or top pane 1% of any extra space, so resizing mostly
		// grows the match panel here and the edit panel below.
		topLeft.setResizeWeight(0.01);
		topLeft.setBorder(BorderFactory.createEmptyBorder());

		final JSplitPane leftPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		leftPanel.setTopComponent(topLeft);
		leftPanel.setBottomComponent(editDolibarrClickPanel);
		leftPanel.setResizeWeight(0.01);
		leftPanel.setBorder(BorderFactory.createEmptyBorder());

		final JSplitPane completePanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		completePanel.setLeftComponent(leftPanel);
		completePanel.setRightComponent(dolibarrClickPanel);
		// The left stack gets 20% of extra width and the click-instance panel 80%.
		completePanel.setResizeWeight(0.2);
		completePanel.setBorder(BorderFactory.createEmptyBorder());

		// BorderLayout places a component added without a constraint in CENTER, so the split panes
		// fill the whole panel.
		add(completePanel);

	}

	public ClickInstancePanel getDolibarrClickPanel() {
		return dolibarrClickPanel;
	}

	public EditDolibarrClickPanel getEditDolibarrClickPanel() {
		return editDolibarrClickPanel;
	}

	public ImportSimulationLogPanel getSimulationLogPanel() {
		return simulationLogPanel;
	}

	public MatchDolibarrClickPanel getMatchDolibarrClickPanel() {
		return matchDolibarrClickPanel;
	}

	public PopulateDolibarrDatabasePlugin getPopulateDolibarrDatabaseUI() {
		return populateDolibarrDatabaseUI;
	}

}
