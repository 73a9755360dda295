/*
 * A Swing panel where the user fills a 3x3 grid of activity variants with a number and a checkbox
 * each, picks one approach for each of fitness, precision and generalization, and enters a
 * threshold for each. Pressing calculate turns the grid into a nine-entry boolean array and a
 * nine-entry double array, passes them to the MetricFormular method for each chosen approach, and
 * writes the three results into labels. The grid loop in the constructor fills numberList and
 * selectionFlagList in row-major order, and the click handler later reads both lists by index 0 to
 * 8. main shows the panel in an 800x500 frame.
 */
package org.ralvovik.ocbc.discovery.metricscalculator;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.ralvovik.ocbc.discovery.metrics.MetricFormular;

/**
 * The components are fields so that the click handler, an anonymous inner class, can read and
 * update them after the constructor has returned.
 */
public class MetricsCalculator extends JPanel {

    private static final long serialVersionUID = 1L;

	private JComboBox<String> clickNameBox=new JComboBox<String>();
    private JButton calculateButton = new JButton("calculate");

    // combo box
    private JComboBox<String> fitnessApproachBox = new JComboBox<String>();
    private JComboBox<String> precisionApproachBox = new JComboBox<String>();
    private JComboBox<String> generalizationApproachBox = new JComboBox<String>();

    /**
     * Each threshold field starts at "0" so parsing succeeds if the user never edits it; a
     * non-numeric entry makes Double.parseDouble throw at the start of the handler, and no result
     * label is updated.
     */
    private JTextField fitnessThreshold = new JTextField("0");
    private JTextField precisionThreshold = new JTextField("0");
    private JTextField generalizationThreshold = new JTextField("0");

    /**
     * These labels keep "0" until a calculate click runs to the end, then show the latest computed
     * values.
     */
    private JLabel fitnessResult = new JLabel("0");
    private JLabel precisionResult = new JLabel("0");
    private JLabel generalizationResult = new JLabel("0");

    private JLabel fitnessType = new JLabel("fitness");
    private JLabel precisionType = new JLabel("precision");
    private JLabel generalizationType = new JLabel("generalization");
    private JLabel metricTypeLable = new JLabel("metric type:   ");
    private JLabel approachLable = new JLabel("approach:   ");
    private JLabel thresholdLable = new JLabel("threshold:   ");
    private JLabel resultLable = new JLabel("result:   ");

    // (activity variant) isA and absent/present
    private List<JTextField> numberList = new ArrayList<JTextField>();
    /**
     * Entry i in this list and entry i in numberList belong to the same grid cell, at index
     * row*3+column; for example, the cell labelled "(2,1)" is index 5.
     */
    private List<JCheckBox> selectionFlagList = new ArrayList<JCheckBox>();

    // declare variables
    private String selectedFitnessApproach = "fitness1";
    private String selectedPrecisionApproach = "precision1";
    private String selectedGeneralizationApproach = "generalization1";
    /**
     * The handler reassigns these on every click from the threshold fields; their only purpose is
     * to pass the values on to the metric calls.
     */
    double fitnessThresholdValue ;
    double precisionThresholdValue ;
    double generalizationThresholdValue ;

    /**
     * constructor
     */
    public MetricsCalculator() {
        // add the actionListener for the calculate button
        calculateButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
            	 // The selections are read at click time, not at construction, so each calculation
            	 // uses whatever the boxes show now; the boxes are filled later in the constructor
            	 // but before any click can happen.
            	 selectedFitnessApproach = (String) fitnessApproachBox
                         .getSelectedItem();
                 selectedPrecisionApproach = (String) precisionApproachBox
                         .getSelectedItem();
                 selectedGeneralizationApproach = (String) generalizationApproachBox
                         .getSelectedItem();

                 fitnessThresholdValue = Double.parseDouble(fitnessThreshold.getText());
                 precisionThresholdValue = Double.parseDouble(precisionThreshold.getText());
                 generalizationThresholdValue = Double.parseDouble(generalizationThreshold.getText());
                 
                 //here we will calculate the metrics
                 boolean[] model=new boolean[9];
                 double[] log=new double[9];
                 for (int i = 0; i < 9; i++) {
               	  JCheckBox selectFlag=selectionFlagList.get(i);
               	  // A ticked checkbox marks the cell as true in the boolean array and an unticked
               	  // one as false, whatever number the cell holds.
               	  if(selectFlag.isSelected()==true)
               	  {
               		  model[i]=true;
               	  }
               	  else
               	  {
               		  model[i]=false;
               	  }
               	  JTextField numberText=numberList.get(i);
               	  // The cell text is parsed as a double, so "3" gives 3.0 and an empty or
               	  // non-numeric cell throws, stopping the click before any result is computed.
               	  log[i]=Double.parseDouble(numberText.getText());
               	  // Each cell's flag and number are echoed to standard output, which gives the
               	  // only trace of what was passed to the formulas.
               	  System.out.println("index: "+i);
               	  System.out.println("model[i]"+model[i]);
               	  System.out.println("log[i]"+log[i]);
                 }
                 
                 System.out.println("selectedFitnessApproach: "+selectedFitnessApproach);
                 System.out.println("selectedPrecisionApproach: "+selectedPrecisionApproach);
                 System.out.println("selectedGeneralizationApproach: "+selectedGeneralizationApproach);
          
                 System.out.println("fitnessThresholdValue: "+fitnessThresholdValue);
                 System.out.println("precisionThresholdValue: "+precisionThresholdValue);
                 System.out.println("generalizationThresholdValue: "+generalizationThresholdValue);
                 
                 //calculate the metrics
                 MetricFormular computingMetrics=new MetricFormular();
                 
                 // All three start at 0, so if a selected approach matches no branch, its label
                 // shows 0.0.
                 double fitness=0;
                 double precision=0;
                 double generalization=0;
                 
                 // The branches compare against the exact strings added to the combo boxes, so
                 // renaming an item means changing the matching string here too.
                 if(selectedFitnessApproach.equals("fitness1"))
                 {
                	 fitness=computingMetrics.computeFitnessBasic(9, model, log);
                	 System.out.println("fitness1: "+fitness);
                 }
                 else if(selectedFitnessApproach.equals("fitness2"))
                 {
                	 // The threshold is cast to int, which truncates toward zero: 2.9 becomes 2
                	 // and -1.5 becomes -1.
                	 fitness=computingMetrics.computeFitnessWithNumThreshold(9, model, log, (int)fitnessThresholdValue);
                	 System.out.println("fitness2: "+fitness);
                 }
                 else if(selectedFitnessApproach.equals("fitness3"))
                 {
                	 // The ratio variant receives the full double threshold with no truncation,
                	 // for example 0.75 stays 0.75.
                	 fitness=computingMetrics.computeFitnessWithNumRatio(9, model, log, fitnessThresholdValue);
                	 System.out.println("fitness3: "+fitness);
                 }
                 else if(selectedFitnessApproach.equals("fitness4"))
                 {
                	 fitness=computingMetrics.computeFitnessHalfWithNumThreshold(9, model, log, (int)fitnessThresholdValue);
                	 System.out.println("fitness4: "+fitness);
                 }
                 
                 if(selectedPrecisionApproach.equals("precision1"))
                 {
                	 precision=computingMetrics.computePrecisionWithNumThreshold(9, model, log, (int)precisionThresholdValue);
                	 System.out.println("precision1: "+precision);
                 }
                 else if(selectedPrecisionApproach.equals("precision2"))
                 {
                	 precision=computingMetrics.computePrecisionWithNumRatio(9, model, log, precisionThresholdValue);
                	 System.out.println("precision2: "+precision);
                 }
                 else if(selectedPrecisionApproach.equals("precision3"))
                 {
                	 // The entropy variant takes no threshold, so the precision threshold field
                	 // has no effect when this approach is chosen.
                	 precision=computingMetrics.computePrecisionWithEntropy(9, model, log);
                	 System.out.println("precision3: "+precision);
                 }
                 
                 if(selectedGeneralizationApproach.equals("generalization1"))
                 {
  
                	 // Unlike the other calls, this one passes the threshold first, before the
                	 // cell count, and keeps it as a double.
                	 generalization=computingMetrics.computeGeneralizationForModelAndLog(generalizationThresholdValue, 9, model, log);
                	 System.out.println("generalization1: "+generalization);
                 }
                 
                 // String concatenation formats the double, so a result of one half appears as
                 // "0.5" and zero appears as "0.0".
                 fitnessResult.setText(""+fitness);
                 precisionResult.setText(""+precision);
                 generalizationResult.setText(""+generalization);

            }
        });

     // add metric type and metric approach
        JPanel metricTypeApproachPanel = new JPanel();
        // GridLayout with one fixed row ignores the column count and uses one column per
        // component, so the four labels added here get four equal columns.
        metricTypeApproachPanel.setLayout(new GridLayout(1, 3));
        metricTypeApproachPanel.add(metricTypeLable);
        metricTypeApproachPanel.add(fitnessType);
        metricTypeApproachPanel.add(precisionType);
        metricTypeApproachPanel.add(generalizationType);
        // The maximum size limits the row height in the vertical BoxLayout, so the extra height
        // goes to the variant grid and not to this row.
        metricTypeApproachPanel.setMaximumSize(new Dimension(800,20));

        JPanel selectMetricApproachPanel = new JPanel();
        selectMetricApproachPanel.setLayout(new BoxLayout(selectMetricApproachPanel,
                BoxLayout.X_AXIS));
        selectMetricApproachPanel.add(approachLable);
        selectMetricApproachPanel.add(fitnessApproachBox);
        selectMetricApproachPanel.add(precisionApproachBox);
        selectMetricApproachPanel.add(generalizationApproachBox);
        selectMetricApproachPanel.setMaximumSize(new Dimension(800,20));
       
        
        // add approach
      
        fitnessApproachBox.addItem("fitness1");
        fitnessApproachBox.addItem("fitness2");
        fitnessApproachBox.addItem("fitness3");
        fitnessApproachBox.addItem("fitness4");

        precisionApproachBox.addItem("precision1");
        precisionApproachBox.addItem("precision2");
        precisionApproachBox.addItem("precision3");

        generalizationApproachBox.addItem("generalization1");

        // add the threshold input panel
        JPanel inputThresholdPanel = new JPanel();
        inputThresholdPanel.setLayout(new BoxLayout(inputThresholdPanel,
                BoxLayout.X_AXIS));
        inputThresholdPanel.add(thresholdLable);

        inputThresholdPanel.add(fitnessThreshold);
        inputThresholdPanel.add(precisionThreshold);
        inputThresholdPanel.add(generalizationThreshold);
        inputThresholdPanel.setMaximumSize(new Dimension(800,20));
        
        // add result
        JPanel resultPanel=new JPanel();
        resultPanel.setLayout(new GridLayout(1, 3));
        resultPanel.add(resultLable);

        resultPanel.add(fitnessResult);
        resultPanel.add(precisionResult);
        resultPanel.add(generalizationResult);
        resultPanel.setMaximumSize(new Dimension(800,20));
     

        // print matrix of (activity variants) with a check box
        JPanel variantMatrixPanel = new JPanel();
        // Nine cells in three rows of three; the grid is filled left to right, then top to bottom,
        // in the order the panels are added.
        variantMatrixPanel.setLayout(new GridLayout(3, 3));
        
        // Row is the outer loop and column the inner one, so list index equals row*3+column, and
        // the click handler depends on that order.
        for (int row = 0; row <3; row++)
        {
        	for (int column = 0; column < 3; ++column)
              {
    	    	// The label shows column first, then row; the cell at row 1, column 2 reads
    	    	// "(2,1)".
    	    	final String labelValue="("+column+","+row+")";       	  
        
                 JLabel variantLabel = new JLabel(labelValue);

                 JTextField numberInput = new JTextField();
                 // The "0" default keeps the handler's parse from failing on cells the user leaves
                 // alone.
                 numberInput.setText("0");
                 numberInput.setPreferredSize(new Dimension(50, 20));
                 numberList.add(numberInput);

                 JCheckBox selectionFlag = new JCheckBox();
                 selectionFlagList.add(selectionFlag);

                 JPanel variantLabelPanel = new JPanel();
                 variantLabelPanel.add(variantLabel);

                 JPanel inputPanel = new JPanel();
                 inputPanel.add(numberInput);
                 inputPanel.add(selectionFlag);

                 JPanel variantPanel = new JPanel();
                 variantPanel.setLayout(new BoxLayout(variantPanel,
                         BoxLayout.Y_AXIS));
                 variantPanel.add(variantLabelPanel);
                 variantPanel.add(inputPanel);
                 variantPanel.setBorder(BorderFactory
                         .createLoweredBevelBorder());
                 
                 variantMatrixPanel.add(variantPanel);
               
               }
            
        }
        // set the window layout
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // add the elements to the main panel
        this.add(metricTypeApproachPanel);
        this.add(selectMetricApproachPanel);
        this.add(inputThresholdPanel);
        this.add(resultPanel);
        this.add(variantMatrixPanel);
        this.add(calculateButton);
    }

	/**
	 * Builds the panel and shows it in a frame; "end" prints once setVisible returns, while the
	 * window stays open.
	 */
	public static void main(String[] args) throws Exception {
		
        MetricsCalculator caculator = new MetricsCalculator();

        JFrame frame = new JFrame();
        frame.setSize(800, 500);
        frame.getContentPane().add(caculator);
        frame.setVisible(true);
        System.out.print("end");
       
	}
}
