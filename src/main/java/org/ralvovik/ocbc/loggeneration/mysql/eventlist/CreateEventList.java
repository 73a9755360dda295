/*
 * Builds an event list from rows held in in-memory table models. The constructor reads the schema
 * and a set of lookup maps from the configuration, and keeps the empty defaults for any entry the
 * configuration leaves null. createChangeSequence feeds each selected source row to
 * addChangesRelatedToObject. That method resolves the row's class, adds a TableEvent for each
 * event column that has a value, and recurses into linked child and father rows. The shared
 * eventIdList makes each table-row pair processed once. rankChangeSequence is called afterwards to
 * put changeList in time order.
 */
package org.ralvovik.ocbc.loggeneration.mysql.eventlist;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import org.ralvovik.common.dialogue.DoNotShowAgainMessageBox;
import org.ralvovik.common.table.MyTableModel;
import org.ralvovik.ocbc.logconversion.configurations.ConfigurationParameters;

public class CreateEventList {
	
	/**
	 * Filled by addChangesRelatedToObject in discovery order; rankChangeSequence replaces it with
	 * the time-sorted list.
	 */
	private List<TableEvent> changeList = new ArrayList<>(); 
	
	/**
	 * Holds "table-objectId" keys of rows already processed, so a row reached again through
	 * recursion is skipped and reference cycles terminate.
	 */
	private List<String> eventIdList = new ArrayList();
	
	Map<String, Map<String, List<String>>> tableVSChildTableVSForeignKeyList = new HashMap<>();
	private Map<String, List<String>> tableVSFatherTables = new HashMap<>();
	private Map<String, List<String>> tableVSChildTables = new HashMap<>();
	private Map<String, List<String>> tableVSChainedChildTables = new HashMap<>();
	
	/**
	 * Maps a table to the columns whose values are the timestamps of its events.
	 */
	private Map<String, List<String>> tableVSEventColumns = new HashMap<>(); 
	/**
	 * The starting rows per table, taken from the "tableVSSelectedRowIds" configuration entry.
	 */
	private Map<String, List<String>> sourceTableVSRowIds = new HashMap<>();
	private Map<String, List<String>> tableColumnVSImpactedTableColumns = new HashMap<>();
	private Map<String, String> tableColumnVSChangeType = new HashMap<>();
	/**
	 * Maps class to event column to activity name; each TableEvent's activity label comes from
	 * here.
	 */
	private Map<String, Map<String, String>> classVSActivitycolumnVSName = new HashMap<>();
	/**
	 * Keys are read as "table-class" by splitting on '-' and taking the first two parts; values
	 * map a column to the substring its value must contain.
	 */
	private Map<String, Map<String, String>> tableClassVSColumnVSConstraint = new HashMap<>();
	/**
	 * When a table has no constraint entries, the first class in its list is used.
	 */
	Map<String, List<String>> tableVSClassList = new HashMap<String,List<String>>();
	/**
	 * Only the first primary-key column of each class is ever used, as the column that identifies
	 * a row.
	 */
	private Map<String, List<String>> classVSPKs = new HashMap<>();
	/**
	 * Maps source table to child table to the foreign-key column in the child that points back to
	 * the source row.
	 */
	private Map<String, Map<String, String>> tableVSEventChainedChildTableVSFK = new HashMap<>();
	/**
	 * Maps source table to father table to the foreign-key columns in the source row that point to
	 * father rows.
	 */
	private Map<String, Map<String, List<String>>> tableVSEventChainedFatherTableVSFKs = new HashMap<>();
	
	private String schema;
	
	/**
	 * Tables without an entry here are skipped wherever rows are read, so they yield no events and
	 * no recursion.
	 */
	private Map<String, JTable> nameVSJtable = new HashMap<>();
	
	protected ConfigurationParameters configuration = new ConfigurationParameters();
	
	private DoNotShowAgainMessageBox messageBox = new DoNotShowAgainMessageBox();
	
	public CreateEventList(ConfigurationParameters configuration){
		this.configuration = configuration;
		
		schema=this.configuration.getNameVSMapParameterMap().get("connectionParameterNameVSValueMap").get("schema");
		 
		if(configuration.getNameVSObjectParameterMap().get("nameVSJtableMap") != null) {
			nameVSJtable = (Map<String, JTable>) configuration.getNameVSObjectParameterMap().get("nameVSJtableMap");
		}
		
		if(configuration.getNameVSMapMapListParameterMap().get("tableVSChildTableVSForeignKeyList") != null) {
		  tableVSChildTableVSForeignKeyList = (Map<String, Map<String, List<String>>>) configuration.getNameVSMapMapListParameterMap().get("tableVSChildTableVSForeignKeyList");
		}
		
		if(configuration.getNameVSMapListParameterMap().get("tableVSFatherTables") != null) {
		  tableVSFatherTables = (Map<String, List<String>>) configuration.getNameVSMapListParameterMap().get("tableVSFatherTables");
		}
  
		if(configuration.getNameVSMapListParameterMap().get("tableVSChildTables") != null) {
		  tableVSChildTables = (Map<String, List<String>>) configuration.getNameVSMapListParameterMap().get("tableVSChildTables");
		}
		
		if(configuration.getNameVSMapListParameterMap().get("tableVSChainedChildTables") != null) {
			tableVSChainedChildTables = (Map<String, List<String>>) configuration.getNameVSMapListParameterMap().get("tableVSChainedChildTables");
		}
		
		if(configuration.getNameVSMapListParameterMap().get("tableVSEventColumns") != null) {
		  tableVSEventColumns = (Map<String, List<String>>) configuration.getNameVSMapListParameterMap().get("tableVSEventColumns");
		}
		
		if(configuration.getNameVSMapListParameterMap().get("tableColumnVSImpactedTableColumns") != null) {
		  tableColumnVSImpactedTableColumns = (Map<String, List<String>>) configuration.getNameVSMapListParameterMap().get("tableColumnVSImpactedTableColumns");
		}
		
		if(configuration.getNameVSMapListParameterMap().get("tableVSSelectedRowIds") != null) {
		  sourceTableVSRowIds = (Map<String, List<String>>) configuration.getNameVSMapListParameterMap().get("tableVSSelectedRowIds");
		}
		
		if(configuration.getNameVSMapListParameterMap().get("tableVSClassList") != null) {
			tableVSClassList = (Map<String, List<String>>) configuration.getNameVSMapListParameterMap().get("tableVSClassList");
		}
		
		if(configuration.getNameVSMapListParameterMap().get("classVSPrimaryKeys") != null) {
			classVSPKs= (Map<String, List<String>>) configuration.getNameVSMapListParameterMap().get("classVSPrimaryKeys");
		}
		
		if(configuration.getNameVSMapMapParameterMap().get("classVSActivityColumnVSName") != null) {
			classVSActivitycolumnVSName = (Map<String, Map<String, String>>) configuration.getNameVSMapMapParameterMap().get("classVSActivityColumnVSName");
		}
		
		if(configuration.getNameVSMapMapParameterMap().get("tableClassVSColumnVSConstraint")!=null){
			tableClassVSColumnVSConstraint = (Map<String, Map<String, String>>) configuration.getNameVSMapMapParameterMap().get("tableClassVSColumnVSConstraint");
		}
		
		
		if(configuration.getNameVSMapMapParameterMap().get("tableVSEventChainedChildTableVSFK") != null) {
			tableVSEventChainedChildTableVSFK = (Map<String, Map<String, String>>) configuration.getNameVSMapMapParameterMap().get("tableVSEventChainedChildTableVSFK");
		}
		
		if(configuration.getNameVSMapMapListParameterMap().get("tableVSEventChainedFatherTableVSFKs") != null) {
			System.out.println("input tableVSEventChainedFatherTableVSFKs");
			tableVSEventChainedFatherTableVSFKs = (Map<String, Map<String, List<String>>>) configuration.getNameVSMapMapListParameterMap().get("tableVSEventChainedFatherTableVSFKs");
		}
		
		
	}
	
	/**
	 * Selection sort: each pass scans the remaining changes for the earliest timestamp and moves
	 * it to the result, so the cost is quadratic in the number of changes.
	 */
	public List<TableEvent> rankChangeSequence() throws ParseException
	{
		List<TableEvent> rankedChangeList = new ArrayList<>();
		
		 SimpleDateFormat dateTime = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		 SimpleDateFormat date = new SimpleDateFormat ("yyyy-MM-dd");
		 
		 while(changeList.size() > 0) {
			 Date earlistTime = null;
			 int earlistTimeIndex = 0;
			 for(int i=0;i< changeList.size();i++) {
				 String time = changeList.get(i).time;
				 // A missing, "null" or empty time is replaced by a fixed default timestamp so
				 // that parsing succeeds; such events sort by that default.
				 if( time ==null || time.equals("null") ||  time.equals("")) {
					 time = "2019-01-01 01:00:00";
				 }
				 Date timestamp;
				 // Strings longer than 12 characters are parsed as date and time. A 10-character
				 // "yyyy-MM-dd" value parses as that day at midnight. A malformed string throws
				 // ParseException and leaves changeList partly drained.
				 if(time.length() > 12) {
					 timestamp = dateTime.parse(time);
				 }else {
					 System.out.println("\n time in rankChangeSequence: "+time);
					 timestamp = date.parse(time);
				 }
				 
				 // The comparison is strict, so among equal timestamps the earliest index wins and
				 // the original order is kept.
				 if(earlistTime == null || timestamp.before(earlistTime) ) {
					 earlistTimeIndex = i;
					 earlistTime = timestamp;
				 }
			 }
			 System.out.println("\n rank time: "+changeList.get(earlistTimeIndex).time);
			 rankedChangeList.add(changeList.get(earlistTimeIndex));
			 // Removing the chosen change shrinks the list, which is what ends the outer loop.
			 changeList.remove(earlistTimeIndex);
			 
		 }
		 
		 changeList = rankedChangeList;
		 
		return rankedChangeList;
	}
	
	/**
	 * Source rows are visited in HashMap iteration order; the final order comes from
	 * rankChangeSequence.
	 */
	public void createChangeSequence() throws SQLException {
		for(String sourceTable: sourceTableVSRowIds.keySet()) {
			for(String sourceObjectId: sourceTableVSRowIds.get(sourceTable)) {
				  addChangesRelatedToObject(sourceTable,sourceObjectId);
			}
		}
	}
	/**
	 * The row is marked visited before its events are added and before any recursion into related
	 * rows.
	 */
	public void addChangesRelatedToObject(String sourceTable,String objectId) throws SQLException {
		//check whether the object satisfies the constraints
		String className = getObjectClassThroughCheckingConstraint(sourceTable,objectId,schema);
		
		boolean objectValidFlag;
		// An empty class name means the table has no class, or no class's constraints matched this
		// row.
		if(className.equals("")) {
			objectValidFlag = false;
		}else {
			objectValidFlag = true;
		}
		//eventIdList.contains(table-objectId)==false means this object has not been processed yet
		if(objectValidFlag && (eventIdList.contains(sourceTable+"-"+objectId)==false) ){
			
			// Recording the key before recursing keeps child-to-father or father-to-child links
			// from looping back into this row.
			eventIdList.add(sourceTable+"-"+objectId);
		
			// add change of source events
			
			if(tableVSEventColumns.containsKey(sourceTable)) {
				for(String eventColumn:tableVSEventColumns.get(sourceTable)) {
					System.out.println("\n className: "+className);
					// The class's first primary-key column locates the row whose event column is
					// read.
					String rowId = classVSPKs.get(className).get(0);
					for(String name:nameVSJtable.keySet()) {
						System.out.println("\n nameVSJtable name: "+name);
					}
					if(nameVSJtable.containsKey(sourceTable)) {
						MyTableModel tableModel=(MyTableModel)nameVSJtable.get(sourceTable).getModel();
						System.out.println("\n nameVSJtable contain: "+ sourceTable);
						// Reads eventColumn from rows whose rowId column equals objectId; the
						// first value is taken as the event time.
						List<Object> columnValueList = tableModel.getColumnValuesWithColumnConstraint(eventColumn,rowId,objectId);
						if(columnValueList.size()>0) {
							TableEvent change = new TableEvent();
							change.table = sourceTable;
							 change.className = className;
							change.column = eventColumn;
							// objectId must be an integer string, otherwise parseInt throws
							// NumberFormatException.
							change.id = Integer.parseInt(objectId);
							change.time = (String)columnValueList.get(0);
							// For example, table "orders", column "created_at" and id 7 give
							// "orders-created_at-7".
							change.changeId = sourceTable+"-"+eventColumn+"-"+objectId;
							change.activity = classVSActivitycolumnVSName.get(className).get(eventColumn);
							// Changes whose time value is null are dropped.
							if(change.time!=null) {
							 changeList.add(change);
							 System.out.println("\n add change activity: "+change.activity);
							}
							
						}
					}
					
				}
			}
			
			//print the chained child tables and child tables of all tables
			for(String table: tableVSChainedChildTables.keySet()) {
				for(String childTable : tableVSChainedChildTables.get(table)) {
					 System.out.println("table-chainedchildtable: "+table +"-"+ childTable );
				 }
			}
			
			System.out.println("********up chained****************"); 
			
			for(String table: tableVSChildTables.keySet()) {
				for(String childTable: tableVSChildTables.get(table)) {
					System.out.println("table-childtable: "+table+"-"+ childTable );
				}
			}
			
			//first check whether sourceTable has event's chained child tables or father tables
			
			if( tableVSEventChainedChildTableVSFK.containsKey(sourceTable) ) {
				 
				 // For each child table, finds child rows whose foreign key references this row
				 // and recurses on each child id.
				 for(String childTable : tableVSEventChainedChildTableVSFK.get(sourceTable).keySet()) {
					 //find the child objects label
					 System.out.println("\n tableVSChainedChildTableVSFK->child table: "+childTable);
					 if(tableVSClassList.containsKey(childTable)&&(tableVSClassList.get(childTable).size()>0)){
						 List<String> childClassNameList = tableVSClassList.get(childTable);
						 //find the first one of child object
						 for(int i=0;i<1;i++) {
							 //find the child object's name
							 String childClassName = childClassNameList.get(0);
							 String rowId = classVSPKs.get(childClassName).get(0);
							 if(nameVSJtable.containsKey(childTable)) {
								    MyTableModel tableModel=(MyTableModel)nameVSJtable.get(childTable).getModel();
									List<Object> columnValueList = tableModel.getColumnValuesWithColumnConstraint(rowId, tableVSEventChainedChildTableVSFK.get(sourceTable).get(childTable) , objectId);
									//add impacted rows of child table
										for(Object columnValue: columnValueList) {
											  // Each returned value is cast to String and treated
											  // as a child row id; the recursive call performs the
											  // class check and the visited check.
											  addChangesRelatedToObject(childTable,(String)columnValue);
									    }
							  }
							 
						 }
					 }else{
						 // Child tables without any class are reported through the dialog and
						 // otherwise skipped.
						 messageBox.showConfirmDialog(null,"Warn! Table "+childTable+" has no classes and no corresponding events are created in the log!");
					 }
					 
				 }
			 }
			
			if(tableVSEventChainedFatherTableVSFKs.containsKey(sourceTable)) {
				 System.out.println("\n table: "+sourceTable);
				 // For each father table, reads this row's foreign-key values and recurses on each
				 // value as a father row id.
				 for(String fatherTable : tableVSEventChainedFatherTableVSFKs.get(sourceTable).keySet()) {
					//find the only object label
					 System.out.println("\n father table: "+fatherTable);
					 String rowId = classVSPKs.get(className).get(0);
					 for(String fk : tableVSEventChainedFatherTableVSFKs.get(sourceTable).get(fatherTable)) {
						 if(nameVSJtable.containsKey(sourceTable)) {
							    MyTableModel tableModel=(MyTableModel)nameVSJtable.get(sourceTable).getModel();
								List<Object> columnValueList = tableModel.getColumnValuesWithColumnConstraint(fk, rowId , objectId);
								//add referenced rows of father table
									for(Object columnValue: columnValueList) {
										  addChangesRelatedToObject(fatherTable,(String)columnValue);
								    }
						  }
					 }	
				 }
			}
			
		}
		
	}
	
	
	/**
	 * Scans the "table-class" constraint entries for this table. A class matches when, for every
	 * constraint that is neither blank nor "null", the row's column value contains the constraint
	 * text. The first matching class is returned. If the table has no entries, the first listed
	 * class is used. If entries exist but none match, the result is "".
	 */
	public String getObjectClassThroughCheckingConstraint(String table,String id,String schema) throws SQLException {
		String className ="";
		boolean objectSatisfyingConstraintFlag = false;
		boolean existCorrespondingConstraint = false;
		for(String tableClassComplex:tableClassVSColumnVSConstraint.keySet()) {
			//get table
			String tableName = tableClassComplex.split("-")[0];
			// className is overwritten on every entry and reset to "" at the end if nothing
			// matched.
			className = tableClassComplex.split("-")[1];
			//add check all the constraints are satisfied
			if(tableName.equals(table)) {	
				existCorrespondingConstraint = true;
				Map<String,String> columnVSConstraint = tableClassVSColumnVSConstraint.get(tableClassComplex);
				boolean satisfyingAllConstraintsOfOneClassFlag = true;
				for(String column:columnVSConstraint.keySet()) {
					String constraintValue = columnVSConstraint.get(column);
					// A blank or "null" constraint imposes nothing, so a class with only such
					// constraints always matches.
					if( !(constraintValue.equals("")||constraintValue.equals("null"))) {
					   String rowId = classVSPKs.get(className).get(0);
					   if(nameVSJtable.containsKey(table)) {
						    MyTableModel tableModel=(MyTableModel)nameVSJtable.get(table).getModel();
						    List<Object> columnValueList = tableModel.getColumnValuesWithColumnConstraint(column, rowId , id);
							Object columnValue = columnValueList.get(0);
							// The match is by substring, so constraint "paid" also accepts the
							// value "unpaid". A null value fails the check.
							if(columnValue == null || !(((String)columnValue).contains(constraintValue)) ) {
								satisfyingAllConstraintsOfOneClassFlag = false;
						   }
					   } 
					}
					
				}
				if(satisfyingAllConstraintsOfOneClassFlag) {
					className = tableClassComplex.split("-")[1];
					objectSatisfyingConstraintFlag = true;
					
					// If several classes match, HashMap iteration order decides which one is
					// returned.
					break;
				}
					
			}	
		}
		
		if(!existCorrespondingConstraint) {
			if(tableVSClassList.containsKey(table)&&(tableVSClassList.get(table).size()>0)){
				className = tableVSClassList.get(table).get(0);
			}else{
				className = "";
				messageBox.showConfirmDialog(null,"Warn! Table "+table+" has no classes and no corresponding objects are created in the log!");
			}
		}else {
			// Constraint entries exist for the table but none fully matched, so the row belongs to
			// no class.
			if(!objectSatisfyingConstraintFlag) {
				className = "";
			}
		}
		
		return className;
	}
	
	

}
