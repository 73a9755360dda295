package org.ralvovik.ocbc.loggeneration;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One event of a generated log: its activity and time, its attributes, the objects it refers to,
 * and the objects and relations known when it happened.
 */
public class Event {
	public String id;
	public String activity;
	public String resource;
	public Date timestamp;
	/**
	 * Insertion-ordered, so attributes come out in the order they were put in.
	 */
	public Map<String, String> attributes = new LinkedHashMap<String, String>();
	/**
	 * The collections start empty rather than null, so callers can add to them at once.
	 */
	public List<TableObject> referredObjectList = new ArrayList<TableObject>();
	public List<TableObject> currentObjectList = new ArrayList<TableObject>();
	public List<ObjectRelation> currentObjectRelationList = new ArrayList<ObjectRelation>();
}
