/*
 * Builds a panel of three vertical sliders for fitness, precision and generalization, each on the
 * JSlider default scale of 0 to 100 and labelled at 0, 0.5 and 1.0. Each slider's change listener
 * divides its integer value by 100 and writes the result into that slider's titled border, so a
 * value of 73 shows as "fitness: 0.73". Callers read or adjust the sliders through the three
 * getters.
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

public class SliderPanel extends JPanel{
	private static final long serialVersionUID = 1L;
	
	private mxGraphComponent graphComponent;
	private BasicGraphEditor graphEditor;

	 /**
	  * Static, so one map is shared by every SliderPanel and by any code that reaches it through
	  * the class.
	  */
	 public final static Map <String, Object[]> behavioralConstraintTypeVSCellSet = new HashMap <>();

	private JSlider sliderPrecision;
	private JSlider sliderFitness;
	private JSlider sliderGeneralization;
	
	public SliderPanel(mxGraphComponent graphComponent, BasicGraphEditor graphEditor) {
		this.graphEditor = graphEditor;
		
		// With rows fixed at 1, GridLayout derives the column count from the components added, so
		// all three sliders sit side by side in one row.
		setLayout(new GridLayout(1,2));

		final JLabel status = new JLabel("Slide the slider and you can get its value", JLabel.CENTER);

		sliderFitness = new JSlider(JSlider.VERTICAL);
		sliderFitness.setBorder(BorderFactory.createTitledBorder("fitness: " + 1));
		sliderFitness.setMinorTickSpacing(10);
		sliderFitness.setPaintTicks(true);
		sliderFitness.setPaintLabels(true);
		// Fitness starts at 100, the top of the default 0 to 100 range, which the initial border
		// shows as 1.
		sliderFitness.setValue(100);

		// The same table is handed to all three sliders; the later puts replace the labels at keys
		// 0, 50 and 100 with new JLabel instances.
		Hashtable<Integer,JLabel> position = new Hashtable<Integer,JLabel>();
		position.put(0, new JLabel("0"));
		position.put(50, new JLabel("0.5"));
		position.put(100, new JLabel("1.0"));
		
		sliderFitness.setLabelTable(position);
		sliderFitness.setValue(100);
		sliderFitness.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e){
				// The cast to double comes before the division; integer division would give 0 for
				// every value below 100.
				sliderFitness.setBorder(BorderFactory.createTitledBorder("fitness: " + (double)sliderFitness.getValue()/100));
				status.setText("Value of the slider is: " + ((JSlider)e.getSource()).getValue());
				
			}
		});

		sliderPrecision = new JSlider(JSlider.VERTICAL);
		sliderPrecision.setBorder(BorderFactory.createTitledBorder("precision: " + 0));
		sliderPrecision.setMinorTickSpacing(10);
		sliderPrecision.setPaintTicks(true);
		sliderPrecision.setPaintLabels(true);
		position.put(0, new JLabel("0"));
		position.put(50, new JLabel("0.5"));
		position.put(100, new JLabel("1.0"));
		sliderPrecision.setLabelTable(position);

		// Precision and generalization start at 0 to agree with their initial border text.
		sliderPrecision.setValue(0);
	
		sliderPrecision.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e){
				sliderPrecision.setBorder(BorderFactory.createTitledBorder("precision: " + (double)sliderPrecision.getValue()/100));
				status.setText("Value of the slider is: " + ((JSlider)e.getSource()).getValue());
			}
		});

		sliderGeneralization = new JSlider(JSlider.VERTICAL);
		sliderGeneralization.setBorder(BorderFactory.createTitledBorder("generalization: " + 0));
		sliderGeneralization.setMinorTickSpacing(10);
		sliderGeneralization.setPaintTicks(true);
		sliderGeneralization.setPaintLabels(true);
		sliderGeneralization.setValue(0);
		position.put(0, new JLabel("0"));
		position.put(50, new JLabel("0.5"));
		position.put(100, new JLabel("1.0"));
		sliderGeneralization.setLabelTable(position);

		sliderGeneralization.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e){
				sliderGeneralization.setBorder(BorderFactory.createTitledBorder("generalization: " + (double)sliderGeneralization.getValue()/100));
				status.setText("Value of the slider is: " + ((JSlider)e.getSource()).getValue());
				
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
	
	public JSlider getGeneralizationSlider() {
		return this.sliderGeneralization;
	}
	
	public static void main(String[] args) {
		JFrame frame = new JFrame("Hello world");
		// Both arguments may be null here because the constructor only stores the editor and never
		// dereferences either one.
		SliderPanel panel = new SliderPanel(null, null);
		frame.add(panel);
		frame.setSize(600, 400);
		frame.setVisible(true);
	}
}
