/*
 * Supplies a fixed Author through an anonymous implementation whose getters return constant
 * strings; getWebsite converts a constant URL to a URI and returns null if either step throws.
 */
package org.ralvovik.contexts.uitopia.model;

import java.net.URI;
import java.net.URL;

import org.deckfour.uitopia.api.model.Author;

public class AbstractAuthored {

	public Author getAuthor() {
		return new Author() {

			@Override
			public String getAffiliation() {
				return "Example University";
			}

			@Override
			public String getEmail() {
				return "foo@bar.example";
			}

			@Override
			public String getName() {
				return "John Doe";
			}

			@Override
			public URI getWebsite() {
				try {
					return new URL("http://www.research-group.example").toURI();
				} catch (Exception e) {
					return null;
				}
			}

		};
	}

}
