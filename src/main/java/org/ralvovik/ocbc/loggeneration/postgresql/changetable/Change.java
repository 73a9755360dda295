package org.ralvovik.ocbc.loggeneration.postgresql.changetable;

/**
 * One timestamped change: the event column of a table row and the time it holds.
 */
public class Change {
	public String table;
	public String column;
	public Integer id;
	/**
	 * The time as text, as the database returned it; parseTime reads it.
	 */
	public String time;
}
