/*
 * Builds a JPanel of three vertical sliders on the default 0 to 100 scale, labelled at 0, 0.5 and
 * 1.0. Only the precision slider rewrites its titled border when moved, showing value/100. The
 * fitness and generalization listeners only set the text of a status label, so their borders keep
 * the text given at construction. Getters expose the precision and fitness sliders.
 */
package org.ralvovik.mxgraph.examples.swing.panels;

import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.ralvovik.mxgraph.examples.swing.editor.BasicGraphEditor;
import org.ralvovik.mxgraph.swing.mxGraphComponent;
import org.ralvovik.ocbc.discovery.metrics.ComputeBehavioralPrecision;

public class SliderPanelOld extends JPanel {
	private static final long serialVersionUID = 1L;

	private mxGraphComponent graphComponent;
	private BasicGraphEditor graphEditor;

	/**
	 * Static, so one map is shared by every instance of this class.
	 */
	public final static Map<String, Object[]> behavioralConstraintTypeVSCellSet = new HashMap<>();

	private JSlider sliderPrecision;
	private JSlider sliderFitness;
	private JSlider sliderGeneralization;

	public SliderPanelOld(mxGraphComponent graphComponent, BasicGraphEditor graphEditor) {
		this.graphEditor = graphEditor;

		// With rows fixed at 1, GridLayout derives the column count from the components added, so
		// the three sliders share one row.
		setLayout(new GridLayout(1, 2));

		final JLabel status = new JLabel("Slide the slider and you can get its value", JLabel.CENTER);

		sliderFitness = new JSlider(JSlider.VERTICAL);
		sliderFitness.setBorder(BorderFactory.createTitledBorder("fitness: " + 1));
		sliderFitness.setMinorTickSpacing(10);
		sliderFitness.setPaintTicks(true);
		sliderFitness.setPaintLabels(true);
		sliderFitness.setValue(100);

		Hashtable<Integer, JLabel> position = new Hashtable<Integer, JLabel>();
		position.put(0, new JLabel("0"));
		position.put(50, new JLabel("0.5"));
		position.put(100, new JLabel("1.0"));

		sliderFitness.setLabelTable(position);
		sliderFitness.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// Unlike the precision listener, this one leaves the border alone, so it keeps
				// "fitness: 1" whatever the value.
				status.setText("Value of the slider is: " + ((JSlider) e.getSource()).getValue());

			}
		});

		sliderPrecision = new JSlider(JSlider.VERTICAL);

		// This runs before any setValue call, so it reads the JSlider default of 50 and shows
		// "precision: 0.5". The slider is never set afterwards, so it opens at 50.
		sliderPrecision.setBorder(
				BorderFactory.createTitledBorder("precision: " + (double) sliderPrecision.getValue() / 100));
		sliderPrecision.setMinorTickSpacing(10);
		sliderPrecision.setPaintTicks(true);
		sliderPrecision.setPaintLabels(true);
		// Putting the same keys into the shared table again swaps in new JLabel objects at 0, 50
		// and 100.
		position.put(0, new JLabel("0"));
		position.put(50, new JLabel("0.5"));
		position.put(100, new JLabel("1.0"));
		sliderPrecision.setLabelTable(position);

		ComputeBehavioralPrecision behavioralPrecisionAnalyzer = new ComputeBehavioralPrecision();

		sliderPrecision.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				sliderPrecision.setBorder(
						BorderFactory.createTitledBorder("precision: " + (double) sliderPrecision.getValue() / 100));
				status.setText("Value of the slider is: " + ((JSlider) e.getSource()).getValue());
			}
		});

		sliderGeneralization = new JSlider(JSlider.VERTICAL);
		sliderGeneralization.setBorder(BorderFactory.createTitledBorder("generalization: " + 1));
		sliderGeneralization.setMinorTickSpacing(10);
		sliderGeneralization.setPaintTicks(true);
		sliderGeneralization.setPaintLabels(true);
		// Generalization starts at 100 with a border of 1, and like fitness its listener never
		// updates that border.
		sliderGeneralization.setValue(100);
		position.put(0, new JLabel("0"));
		position.put(50, new JLabel("0.5"));
		position.put(100, new JLabel("1.0"));
		sliderGeneralization.setLabelTable(position);

		sliderGeneralization.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				status.setText("Value of the slider is: " + ((JSlider) e.getSource()).getValue());

			}
		});

		add(sliderFitness);
		add(sliderPrecision);
		add(sliderGeneralization);
	}

	public JSlider getPrecisionSlider() {
		return this.sliderPrecision;
	}

	public JSlider getFitnessSlider() {
		return this.sliderFitness;
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame("Hello world");
		// Both arguments may be null here because the constructor only stores the editor and never
		// dereferences either one.
		SliderPanelOld panel = new SliderPanelOld(null, null);
		frame.add(panel);
		frame.setSize(600, 400);
		frame.setVisible(true);
	}
}
