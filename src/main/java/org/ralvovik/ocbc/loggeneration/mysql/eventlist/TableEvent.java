/*
 * Plain mutable record of one event: table, class, column, numeric row id, timestamp text and
 * activity label.
 */
package org.ralvovik.ocbc.loggeneration.mysql.eventlist;

import java.util.HashMap;
import java.util.Map;

public class TableEvent {
	public String changeId;
	public String table;
	public String className;
	public String column;
	public Integer id;
	public String time;
	public String activity;
	public Map<String, String> columnVSConstraintMap = new HashMap<>();
}
