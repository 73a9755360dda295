package org.deckfour.uitopia.api.event;

/**
 * Stand-in for the UITopia task listener; only the answers of a configuration dialogue are used.
 */
public interface TaskListener {

	enum InteractionResult {
		CONTINUE, CANCEL
	}
}
