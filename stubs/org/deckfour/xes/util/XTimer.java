package org.deckfour.xes.util;

/**
 * Stand-in for OpenXES's timer; the project only creates one.
 */
public class XTimer {
}
