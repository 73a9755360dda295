package org.deckfour.xes.info;

/**
 * Stand-in for OpenXES's log summary; the project only declares a field of this type.
 */
public interface XLogInfo {
}
