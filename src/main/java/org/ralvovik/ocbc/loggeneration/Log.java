package org.ralvovik.ocbc.loggeneration;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of a generated log, in order.
 */
public class Log {
	/**
	 * Starts empty rather than null; events keep the order they are added in.
	 */
	public List<Event> eventList = new ArrayList<Event>();
}
