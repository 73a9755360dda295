package org.ralvovik.ocbc.log.id;

import java.io.Serializable;
import java.util.UUID;

/**
 * Unique identifier of a log element, made from a random UUID.
 */
public class XID implements Serializable {

	private static final long serialVersionUID = 1L;
	private final UUID uuid;

	public XID() {
		// A random version 4 UUID, so two ids collide only by chance.
		this.uuid = UUID.randomUUID();
	}

	@Override
	public String toString() {
		return uuid.toString();
	}
}
