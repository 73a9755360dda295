/*
 * Builds a titled, vertical column of nine check boxes and pairs each box with one boolean getter.
 * The caller decides which conformance checks run from those getters, and the panel holds no other
 * state.
 */
package org.ralvovik.ocbc.conformance.plugin;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Lets the user pick the conformance checks. All are selected at first; the getters read the boxes
 * as they are now, so the panel can be read again whenever a check runs.
 */
public class ParameterPanel extends JPanel {

	/**
	 * Fixed because JPanel is Serializable, which keeps the version identifier stable for
	 * serialized panels.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each label is shown verbatim. The true argument sets the initial selection, so changing it
	 * to false would leave that check off until the user ticks it.
	 */
	private JCheckBox validityOfObjectModelBox = new JCheckBox("validity of object models", true);
	private JCheckBox fulfilmentBox = new JCheckBox("fulfilment", true);
	private JCheckBox monotonicityBox = new JCheckBox("monotonicity", true);
	private JCheckBox activityExistenceBox = new JCheckBox("activity existence", true);
	private JCheckBox objectExistenceBox = new JCheckBox("object existence", true);
	private JCheckBox properClassesBox = new JCheckBox("proper classes", true);
	private JCheckBox eventsPerObjectBox = new JCheckBox("right number of events per object", true);
	private JCheckBox objectsPerEventBox = new JCheckBox("right number of objects per event", true);
	private JCheckBox behavioralConstraintsBox = new JCheckBox("behavioral constraints are respected", true);

	public ParameterPanel() {
		// A Y_AXIS BoxLayout stacks the boxes top to bottom in the order they are added below, so
		// the add order is the order on screen.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createTitledBorder("checks"));
		add(validityOfObjectModelBox);
		add(fulfilmentBox);
		add(monotonicityBox);
		add(activityExistenceBox);
		add(objectExistenceBox);
		add(properClassesBox);
		add(eventsPerObjectBox);
		add(objectsPerEventBox);
		add(behavioralConstraintsBox);
	}

	/**
	 * The getters are independent: turning one box off changes no other flag, and no combination
	 * of flags is rejected here.
	 */
	public boolean getValidityOfObjectModelSelectionFlag() {
		return validityOfObjectModelBox.isSelected();
	}

	public boolean getFulfilmentSelectionFlag() {
		return fulfilmentBox.isSelected();
	}

	public boolean getMonotonicitySelectionFlag() {
		return monotonicityBox.isSelected();
	}

	public boolean getActivityExistenceSelectionFlag() {
		return activityExistenceBox.isSelected();
	}

	public boolean getObjectExistenceSelectionFlag() {
		return objectExistenceBox.isSelected();
	}

	public boolean getProperClassesSelectionFlag() {
		return properClassesBox.isSelected();
	}

	public boolean getEventsPerObjectSelectionFlag() {
		return eventsPerObjectBox.isSelected();
	}

	public boolean getObjectsPerEventSelectionFlag() {
		return objectsPerEventBox.isSelected();
	}

	public boolean getBehavioralConstraintsSelectionFlag() {
		return behavioralConstraintsBox.isSelected();
	}
}
