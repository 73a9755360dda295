/*
 * Gives a node a display width from the length of its name, at eight units per character, clamped
 * to the range 65 to 100.
 */
package org.ralvovik.ocbc.discovery.layout;

import java.util.ArrayList;
import java.util.List;

public class NodeSize {
    /*
    The size of node should be set to [65, 100] according to its name
     */
    public double computeWidthAccordingName(String nodeName) {
        // Examples: 5 characters give 40, raised to 65; 10 give 80; 20 give 160, cut to 100. A
        // null name throws NullPointerException.
        double width = nodeName.length() * 8;
        if (width < 65.0) {
            width = 65.0;
        } else if (width > 100.0) {
            width = 100.0;
        }
        return width;
    }

    /**
     * Shows that listB keeps its two elements after listA is cleared, printing 5, 0 and 2.
     */
    public static void main(String[] args) throws Exception {
        List<String> listA=new ArrayList<>();
        List<String> listB=new ArrayList<>();
        String hello="hello";
        System.out.printf("\n a size"+hello.length());
        listA.add("a");
        listA.add("b");
        for(String element:listA){
            listB.add(element);
        }
        listA.clear();
        System.out.printf("\n a size"+listA.size());
        System.out.printf("\n b size"+listB.size());
    }
}
