package org.deckfour.xes.util;

/**
 * Stand-in for OpenXES's xs:dateTime conversion; the project only holds one and never calls it.
 */
public class XsDateTimeConversion {
}
