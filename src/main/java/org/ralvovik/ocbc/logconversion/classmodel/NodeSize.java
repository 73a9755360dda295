/*
 * Derives a node width from a name: 8 units per character, kept between 65 and 100, so 5
 * characters give 65, 10 give 80 and 20 give 100.
 */
package org.ralvovik.ocbc.logconversion.classmodel;

import java.util.ArrayList;
import java.util.List;

public class NodeSize {
	public double computeWidthAccordingName(String nodeName){
		double width=nodeName.length()*8;
		if(width<65){
			width=65;
		}else if(width>100){
			width=100;
		}
		
		return width;
		
	}
	/**
	 * Prints 5, 0 and 2: b keeps its copied items after a is cleared.
	 */
	public static void main(String[] args) throws Exception {
		 List<String> a=new ArrayList<String> ();
   	List<String> b=new ArrayList<String> ();
   	String hello="hello";
   	System.out.printf("\n a size"+hello.length());
   	a.add("a");
   	a.add("b");
   	for(String str:a){
   		b.add(str);
   	}
   	a.clear();
   	System.out.printf("\n a size"+a.size());
   	System.out.printf("\n b size"+b.size());


	}

}
