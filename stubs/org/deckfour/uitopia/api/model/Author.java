package org.deckfour.uitopia.api.model;

import java.net.URI;

/**
 * Stand-in for the UITopia author of a plug-in.
 */
public interface Author {
	String getAffiliation();

	String getEmail();

	String getName();

	URI getWebsite();
}
