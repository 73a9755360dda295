package org.deckfour.xes.logging;

/**
 * Stand-in for OpenXES's logging: writes each message with its importance to standard error.
 */
public class XLogging {

	public enum Importance {
		/**
		 * Only DEBUG here; the OpenXES enum has further levels.
		 */
		DEBUG
	}

	public static void log(String message, Importance importance) {
		System.err.println("[" + importance + "] " + message);
	}
}
