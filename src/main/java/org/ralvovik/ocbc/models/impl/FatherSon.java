/*
 * Prints, without line breaks, that "A0,,1" contains "A", its length 5, and the text after its
 * first character, "0,,1".
 */
package org.ralvovik.ocbc.models.impl;

public class FatherSon {
	
	public static void main (String[] args) {
		String parse = "A0,,1";
		
		if (parse.contains("A")){
			System.out.print("contain");
			System.out.print(parse.length());
            String part = parse.substring(1, parse.length());
            System.out.print(part);
		}
	}

}
