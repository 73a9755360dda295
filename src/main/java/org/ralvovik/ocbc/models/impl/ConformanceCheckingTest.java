/*
 * Loads a serialized OCBCModel from a fixed file path with Java object deserialization, then opens
 * a window holding an empty panel inside a scroll pane.
 */
package org.ralvovik.ocbc.models.impl;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.ralvovik.ocbc.models.OCBCModel;

public class ConformanceCheckingTest {
	
	public static void main(String args[]) throws ClassNotFoundException, IOException {
		
		JPanel ret = new JPanel();
		
		final OCBCModel model = new OCBCModelImpl("hello world");
		
	    FileInputStream fout = new FileInputStream("E:\\last-last.ocbc");
	    ObjectInputStream oos = new ObjectInputStream(fout);    
	    
	    // A missing file or unreadable stream throws out of main, and the cast fails unless the
	    // stored object is an OCBCModel.
	    final OCBCModel model2 = (OCBCModel) oos.readObject();
			
	    
		JFrame frame = new JFrame();
		JScrollPane scrollPane = new JScrollPane(ret);
		frame.getContentPane().add(scrollPane);

		frame.setSize(1000, 500);
		frame.setTitle("OCBC model");
		// Replaces the 1000 by 500 size set above with 700 by 800 at position 50, 50.
		frame.setBounds(50, 50, 700, 800);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setVisible(true);
	}
	
}
