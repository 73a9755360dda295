/*
 * Builds a Swing panel with two string lists, where buttons move selected or all entries between
 * the left and right lists. Each side keeps a caller-supplied List, a DefaultListModel and a
 * JList; the update methods copy List into model, and the getters copy model back into List. The
 * generate method must run before any button press or label update, because it creates the labels
 * and wires the buttons. The order is: construct, optionally set values and update, then generate
 * and add the returned panel to a container.
 */
package org.ralvovik.ocbc.logconversion.panels;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TwoListSwapValuesPanel extends JPanel implements ListSelectionListener {

	private static final long serialVersionUID = 1L;

	private List<String> leftListValues;
	private List<String> rightListValues;
	
	private DefaultListModel<String> leftListModel = new DefaultListModel<>();
	private DefaultListModel<String> rightListModel = new DefaultListModel<>();
	private JList<String> leftList = new JList<>(leftListModel);
	private JList<String> rightList = new JList<>(rightListModel);

	private JLabel leftListLabel;
	private JLabel rightListLabel;

	/**
	 * Demo: right holds nihao; adding home to the same list and calling updateRightList rebuilds
	 * the model, so right shows nihao and home.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		List<String> leftListValues = new ArrayList<>();
		leftListValues.add("hello");
		leftListValues.add("world");
		List<String> rightListValues = new ArrayList<>();
		rightListValues.add("nihao");
		TwoListSwapValuesPanel twoListSelectionPanel = new TwoListSwapValuesPanel(leftListValues, rightListValues);
		frame.add(twoListSelectionPanel.generateTwoListSwapValuesPanel());
		
		rightListValues.add("home");
		twoListSelectionPanel.setRightListValues(rightListValues);
		twoListSelectionPanel.updateRightList();
		frame.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		frame.setVisible(true);
		
	}
	
	/**
	 * Stores the caller's lists by reference, so the getters later overwrite those same list
	 * objects.
	 */
	public TwoListSwapValuesPanel(List<String> leftListValues, List<String> rightListValues) {
		this.leftListValues = leftListValues;
		this.rightListValues = rightListValues;
		// Multiple-interval selection lets the single-arrow buttons move several non-adjacent
		// entries in one press.
		leftList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		rightList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}
	
	/**
	 * Clears the stored list and refills it from the model in display order, so the list given at
	 * construction or via the setter is changed in place and returned.
	 */
	public List<String> getLeftListValues() {
		leftListValues.clear();
		for (int i = 0; i < leftListModel.getSize(); i ++) {
			leftListValues.add(leftListModel.getElementAt(i));
		}
		return leftListValues;
	}
	
	public List<String> getRightListValues() {
		rightListValues.clear();
		for (int i = 0; i < rightListModel.getSize(); i ++) {
			rightListValues.add(rightListModel.getElementAt(i));
		}
		return rightListValues;
	}
	
	public JList<String> getLeftList() { return leftList; }
	
	public JList<String> getRightList() { return rightList; }
	
	/**
	 * Only swaps the reference; the displayed list does not change until updateLeftList runs.
	 */
	public void setLeftListValues(List<String> leftListValues) { this.leftListValues = leftListValues; }
	
	public void setRightListValues(List<String> rightListValues) { this.rightListValues = rightListValues; }
	
	/**
	 * A null list is skipped, leaving the model's current entries in place; otherwise the model is
	 * emptied and refilled in list order, duplicates included.
	 */
	public void updateLeftList() {
		if (leftListValues != null) {
			leftListModel.removeAllElements();
			for (String col : leftListValues) {
				leftListModel.addElement(col);
			}
			leftList.setModel(leftListModel);
		}
	}
	
	public void updateRightList() {
		if (rightListValues != null) {
			rightListModel.removeAllElements();
			for (String col : rightListValues) {
				rightListModel.addElement(col);
			}
			rightList.setModel(rightListModel);
		}	
	}
	
	/**
	 * Calls both update methods first, so values set before this call are shown; the labels show
	 * no counts until the first button press.
	 */
	public JPanel generateTwoListSwapValuesPanel() {
		updateLeftList();
		updateRightList();
		
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
		
		leftListLabel = new JLabel("non-selected values");
		leftListLabel.setAlignmentY(Component.TOP_ALIGNMENT);
		leftListLabel.setBorder(BorderFactory.createEmptyBorder(4, 5, 0, 5));
		JScrollPane leftListScroller = new JScrollPane(leftList);
		leftListScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		leftListScroller.setAlignmentY(Component.TOP_ALIGNMENT);
		JPanel sourceListPanel = new JPanel();
		sourceListPanel.setLayout(new BoxLayout(sourceListPanel, BoxLayout.Y_AXIS));
		sourceListPanel.add(leftListLabel);
		sourceListPanel.add(leftListScroller);
		sourceListPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		// Right padding of 30 plus the right panel's left padding of 30 keeps the button column
		// apart from both lists.
		sourceListPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 30));
		topPanel.add(sourceListPanel);
		
		JButton toRightButton = new JButton(">");
		JButton toLeftButton = new JButton("<");
		JButton allToRightButton = new JButton(">>");
		JButton allToLeftButton = new JButton("<<");
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		buttonPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(15, 5, 15, 5));
		buttonPanel.add(Box.createVerticalStrut(100));
		buttonPanel.add(toRightButton);
		buttonPanel.add(Box.createVerticalStrut(50));
		buttonPanel.add(toLeftButton);
		buttonPanel.add(Box.createVerticalStrut(50));
		buttonPanel.add(allToRightButton);
		buttonPanel.add(Box.createVerticalStrut(50));
		buttonPanel.add(allToLeftButton);
		topPanel.add(buttonPanel);
		
		rightListLabel = new JLabel("selected values");
		rightListLabel.setAlignmentY(Component.TOP_ALIGNMENT);
		rightListLabel.setBorder(BorderFactory.createEmptyBorder(4, 5, 0, 5));
		JScrollPane rightListScroller = new JScrollPane(rightList);
		rightListScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		rightListScroller.setAlignmentY(Component.TOP_ALIGNMENT);
		JPanel rightListPanel = new JPanel();
		rightListPanel.setLayout(new BoxLayout(rightListPanel, BoxLayout.Y_AXIS));
		rightListPanel.add(rightListLabel);
		rightListPanel.add(rightListScroller);
		rightListPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		rightListPanel.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
		topPanel.add(rightListPanel);
		
		toRightButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// The selection is read once, so removing entries inside the loop does not change
				// what is moved; each entry is appended to the end of the right list.
				// removeElement drops the first equal entry, so with left a, b, a and the last a
				// selected, the first a is removed and the left list becomes b, a.
				for (String selectedContent : leftList.getSelectedValuesList()) {
					rightListModel.addElement(selectedContent);
					leftListModel.removeElement(selectedContent);
				}
				leftList.setModel(leftListModel);
				rightList.setModel(rightListModel);
				
				updateTableNumberLabel();
				
			}
		});
		
		allToRightButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Copies every entry in order before clearing: left hello, world and right nihao,
				// home give right nihao, home, hello, world and label counts 0 and 4.
				for (int i = 0; i < leftListModel.getSize(); i ++) {
					rightListModel.addElement(leftListModel.getElementAt(i));
				}	
				rightList.setModel(rightListModel);
				leftListModel.removeAllElements();
				leftList.setModel(leftListModel);
				
				updateTableNumberLabel();
				
			}
		});
		
		toLeftButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Mirror of the single right move: selected right entries are appended to the left
				// list and the first equal entry is removed from the right.
				for (String selectedContent : rightList.getSelectedValuesList()) {
					leftListModel.addElement(selectedContent);
					rightListModel.removeElement(selectedContent);
				}
				leftList.setModel(leftListModel);
				rightList.setModel(rightListModel);
				
				updateTableNumberLabel();
				
			}
		});
		
		allToLeftButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Mirror of the all-right move: right entries are appended after the existing left
				// entries, then the right model is emptied.
				for (int i = 0; i < rightListModel.getSize(); i ++) {
					leftListModel.addElement(rightListModel.getElementAt(i));
				}	
				leftList.setModel(leftListModel);
				rightListModel.removeAllElements();
				rightList.setModel(rightListModel);
				
				updateTableNumberLabel();
				
			}
		});
		
		leftList.addListSelectionListener(this);
		rightList.addListSelectionListener(this);
		
		return topPanel;
	}
	
	
	/**
	 * Depends on labels created by generateTwoListSwapValuesPanel; it is called after every move
	 * so the counts match the models' sizes.
	 */
	public void updateTableNumberLabel() {
		leftListLabel.setText("non-selected values: " + leftListModel.size());
		rightListLabel.setText("selected values: " + rightListModel.size());
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
	}

}
