package org.deckfour.xes.util;

/**
 * Stand-in for OpenXES's Java 7 xs:dateTime conversion; the project only creates one.
 */
public class XsDateTimeConversionJava7 extends XsDateTimeConversion {
}
