/*
 * A Swing panel that runs all eight metric approaches at once on the same 3x3 grid of activity
 * variants, each with its own threshold field and result label. Pressing calculate parses six
 * thresholds, builds a nine-entry boolean array from the checkboxes and a nine-entry double array
 * from the cell numbers, calls each MetricFormular method in turn, and then updates all eight
 * labels. numberList and selectionFlagList are filled in row-major order by the constructor's grid
 * loop and read by index in the handler. The threshold fields for fitness1 and precision3 cannot
 * be edited because their calls take no threshold.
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
 * All components are fields so the anonymous click handler can read their inputs and write the
 * results after construction.
 */
public class MetricsCalculatorAllApproach extends JPanel{

	private static final long serialVersionUID = 1L;
	
	private JComboBox<String> clickNameBox=new JComboBox<String>();
    private JButton calculateButton = new JButton("calculate");
    
    private JLabel fitness1Label=new JLabel("fitness1");
    private JLabel fitness2Label=new JLabel("fitness2");
    private JLabel fitness3Label=new JLabel("fitness3");
    private JLabel fitness4Label=new JLabel("fitness4");
    private JLabel precision1Label=new JLabel("precision1");
    private JLabel precision2Label=new JLabel("precision2");
    private JLabel precision3Label=new JLabel("precision3");
    private JLabel generalization1Label=new JLabel("generalization1");

    /**
     * The eight threshold fields follow the same order as the approach labels and result labels,
     * so the same column position in each row refers to the same approach.
     */
    private JTextField fitness1Threshold = new JTextField("0");
    private JTextField fitness2Threshold = new JTextField("0");
    private JTextField fitness3Threshold = new JTextField("0");
    private JTextField fitness4Threshold = new JTextField("0");
    private JTextField precision1Threshold = new JTextField("0");
    private JTextField precision2Threshold = new JTextField("0");
    private JTextField precision3Threshold = new JTextField("0");
    private JTextField generalization1Threshold = new JTextField("0");

    /**
     * Each label shows "0" until a calculate click succeeds, then the value from its approach.
     */
    private JLabel fitness1Result = new JLabel("0");
    private JLabel fitness2Result = new JLabel("0");
    private JLabel fitness3Result = new JLabel("0");
    private JLabel fitness4Result = new JLabel("0");
    private JLabel precision1Result = new JLabel("0");
    private JLabel precision2Result = new JLabel("0");
    private JLabel precision3Result = new JLabel("0");
    private JLabel generalization1Result = new JLabel("0");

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
     * Entry i here and entry i in numberList come from the same grid cell at index row*3+column;
     * the cell labelled "(0,2)", for example, is index 6.
     */
    private List<JCheckBox> selectionFlagList = new ArrayList<JCheckBox>();

    // declare variables
    private String selectedFitnessApproach = "fitness1";
    private String selectedPrecisionApproach = "precision1";
    private String selectedGeneralizationApproach = "generalization1";
    
    /**
     * Six values are enough because fitness1 and precision3 are computed without any threshold.
     */
    double fitness2ThresholdValue ;
    double fitness3ThresholdValue ;
    double fitness4ThresholdValue ;
    double precision1ThresholdValue ;
    double precision2ThresholdValue ;
    double generalization1ThresholdValue ;

    /**
     * constructor
     */
    public MetricsCalculatorAllApproach() {
        // add the actionListener for the calculate button
        calculateButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
               
                 // All six thresholds are parsed before any metric runs, so one non-numeric field
                 // throws here and leaves every result label unchanged.
                 fitness2ThresholdValue = Double.parseDouble(fitness2Threshold.getText());
                 fitness3ThresholdValue = Double.parseDouble(fitness3Threshold.getText());
                 fitness4ThresholdValue = Double.parseDouble(fitness4Threshold.getText());
                 precision1ThresholdValue = Double.parseDouble(precision1Threshold.getText());
                 precision2ThresholdValue = Double.parseDouble(precision2Threshold.getText());
                 generalization1ThresholdValue = Double.parseDouble(generalization1Threshold.getText());
                 
                 //here we will calculate the metrics
                 boolean[] model=new boolean[9];
                 double[] log=new double[9];
                 for (int i = 0; i < 9; i++) {
               	  JCheckBox selectFlag=selectionFlagList.get(i);
               	  // A ticked checkbox sets the cell's flag to true, independent of the number
               	  // typed in the cell.
               	  if(selectFlag.isSelected()==true)
               	  {
               		  model[i]=true;
               	  }
               	  else
               	  {
               		  model[i]=false;
               	  }
               	  JTextField numberText=numberList.get(i);
               	  // Cell text is parsed as a double; an empty or non-numeric cell throws and stops
               	  // the calculation before any metric call.
               	  log[i]=Double.parseDouble(numberText.getText());
               	  System.out.println("index: "+i);
               	  System.out.println("model[i]"+model[i]);
               	  System.out.println("log[i]"+log[i]);
                 }
              
                 //calculate the metrics
                 MetricFormular computingMetrics=new MetricFormular();
                 
                 // Each result starts at 0 and is then overwritten by its computation, since every
                 // approach runs on each click.
                 double fitness1=0;
                 double fitness2=0;
                 double fitness3=0;
                 double fitness4=0;
                 double precision1=0;
                 double precision2=0;
                 double precision3=0;
                 double generalization1=0;
                 

            	 // The basic fitness uses only the two arrays, which is why its threshold field is
            	 // read-only.
            	 fitness1=computingMetrics.computeFitnessBasic(9, model, log);
            	 System.out.println("fitness1: "+fitness1);
                
            	 // The double threshold is truncated to int, so 3.7 becomes 3 and -0.5 becomes 0.
            	 fitness2=computingMetrics.computeFitnessWithNumThreshold(9, model, log, (int)fitness2ThresholdValue);
            	 System.out.println("fitness2: "+fitness2);
            	
            	 // The ratio variant keeps the full double, so 0.6 stays 0.6.
            	 fitness3=computingMetrics.computeFitnessWithNumRatio(9, model, log, fitness3ThresholdValue);
            	 System.out.println("fitness3: "+fitness3);
                 
            	 fitness4=computingMetrics.computeFitnessHalfWithNumThreshold(9, model, log, (int)fitness4ThresholdValue);
                 System.out.println("fitness4: "+fitness4);
                 
               
            	 // Like fitness2 and fitness4, this threshold is cast to int before the call,
            	 // dropping any fraction.
            	 precision1=computingMetrics.computePrecisionWithNumThreshold(9, model, log, (int)precision1ThresholdValue);
            	 System.out.println("precision1: "+precision1);
                
            	 precision2=computingMetrics.computePrecisionWithNumRatio(9, model, log, precision2ThresholdValue);
                 System.out.println("precision2: "+precision2);
                 
            	 // The entropy-based precision takes no threshold, which matches the read-only
            	 // precision3 field.
            	 precision3=computingMetrics.computePrecisionWithEntropy(9, model, log);
                 System.out.println("precision3: "+precision3);
                 
                 // The threshold is passed first, ahead of the cell count, and stays a double.
                 generalization1=computingMetrics.computeGeneralizationForModelAndLog(generalization1ThresholdValue, 9, model, log);
                 System.out.println("generalization1: "+generalization1);
                 
                 // Concatenating with "" formats each double, for example one quarter shows as
                 // "0.25".
                 fitness1Result.setText(""+fitness1);
                 fitness2Result.setText(""+fitness2);
                 fitness3Result.setText(""+fitness3);
                 fitness4Result.setText(""+fitness4);
                 precision1Result.setText(""+precision1);
                 precision2Result.setText(""+precision2);
                 precision3Result.setText(""+precision3);
                 generalization1Result.setText(""+generalization1);

            }
        });
        
        // add metric type and metric approach
        JPanel metricTypeApproachPanel = new JPanel();
        metricTypeApproachPanel.setLayout(new GridLayout(1, 3));
        metricTypeApproachPanel.add(metricTypeLable);
        metricTypeApproachPanel.add(fitnessType);
        metricTypeApproachPanel.add(precisionType);
        metricTypeApproachPanel.add(generalizationType);
        metricTypeApproachPanel.setMaximumSize(new Dimension(800,20));

        JPanel metricApproachPanel = new JPanel();
        // One fixed row with nine cells: the "approach:" label followed by the eight approach
        // names.
        metricApproachPanel.setLayout(new GridLayout(1, 9));
        metricApproachPanel.add(approachLable);
        metricApproachPanel.add(fitness1Label);
        metricApproachPanel.add(fitness2Label);
        metricApproachPanel.add(fitness3Label);
        metricApproachPanel.add(fitness4Label);
        metricApproachPanel.add(precision1Label);
        metricApproachPanel.add(precision2Label);
        metricApproachPanel.add(precision3Label);
        metricApproachPanel.add(generalization1Label);
        metricApproachPanel.setMaximumSize(new Dimension(800,20));

        // add the threshold input panel
        JPanel inputThresholdPanel = new JPanel();
        // The same 1x9 grid as the name row, so each threshold field lines up under its approach
        // name.
        inputThresholdPanel.setLayout(new GridLayout(1,9));
        
        inputThresholdPanel.add(thresholdLable);
        inputThresholdPanel.add(fitness1Threshold);
        inputThresholdPanel.add(fitness2Threshold);
        inputThresholdPanel.add(fitness3Threshold);
        inputThresholdPanel.add(fitness4Threshold);
        inputThresholdPanel.add(precision1Threshold);
        inputThresholdPanel.add(precision2Threshold);
        inputThresholdPanel.add(precision3Threshold);
        inputThresholdPanel.add(generalization1Threshold);
        inputThresholdPanel.setMaximumSize(new Dimension(800,20));
        
        // These two fields only keep their "0" because the fitness1 and precision3 calls never
        // read a threshold.
        fitness1Threshold.setEditable(false);
        precision3Threshold.setEditable(false);
        
        // add result
        JPanel resultPanel=new JPanel();
        // With a single fixed row, GridLayout ignores the column count and gives one column to
        // each of the nine components, lining the results up under the names and thresholds.
        resultPanel.setLayout(new GridLayout(1, 3));
        resultPanel.add(resultLable);

        resultPanel.add(fitness1Result);
        resultPanel.add(fitness2Result);
        resultPanel.add(fitness3Result);
        resultPanel.add(fitness4Result);
        resultPanel.add(precision1Result);
        resultPanel.add(precision2Result);
        resultPanel.add(precision3Result);
        resultPanel.add(generalization1Result);
        resultPanel.setMaximumSize(new Dimension(800,20));
     

        // print matrix of (activity variants) with a check box
        JPanel variantMatrixPanel = new JPanel();
        // Nine variant cells in three rows of three, filled in the order the panels are added.
        variantMatrixPanel.setLayout(new GridLayout(3, 3));
        
        // Row is the outer loop and column the inner one, so list index equals row*3+column, which
        // the handler relies on.
        for (int row = 0; row <3; row++)
        {
        	for (int column = 0; column < 3; ++column)
              {
    	    	// The label puts the column first and the row second, so the cell at row 2, column
    	    	// 0 reads "(0,2)".
    	    	final String labelValue="("+column+","+row+")";       	  
        
                 JLabel variantLabel = new JLabel(labelValue);

                 JTextField numberInput = new JTextField();
                 // The "0" default lets the handler parse cells the user has not edited.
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
        this.add(metricApproachPanel);
        this.add(inputThresholdPanel);
        this.add(resultPanel);
        this.add(variantMatrixPanel);
        this.add(calculateButton);
    }

	/**
	 * Builds the panel and shows it in an 800x500 frame; "end" prints as soon as setVisible
	 * returns, while the window stays open.
	 */
	public static void main(String[] args) throws Exception {
		
		MetricsCalculatorAllApproach caculator = new MetricsCalculatorAllApproach();

        JFrame frame = new JFrame();
        frame.setSize(800, 500);
        frame.getContentPane().add(caculator);
        frame.setVisible(true);
        System.out.print("end");
       
	}

}
