/*
 * Builds in main a string-keyed model of the same expense-reimbursement tables. It gives each
 * table's entity type, the parent tables and their foreign-key columns, and the entity types and
 * columns each activity label involves. It also holds the starting table's columns, the columns
 * each event touches with a change code, and resource attributes per event. The maps connect
 * through shared strings: a label in activityVSModifiedColumns yields a table-column key, which
 * then indexes tableColumnVSImpactedTableColumns, tableColumnVSChangeType and
 * tableColumnVSAttributesColumns. Everything is built in local maps in a fixed order.
 */
package org.ralvovik.ocbc.loggeneration.mysql.dolibarr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries no state; main is its only member.
 */
public class ReimbursementLog {

	/**
	 * Each inner list or map is put before any get(...).add or get(...).put uses it; moving a get
	 * above its put makes get return null and throws NullPointerException.
	 */
	public static void main(String[] args) throws Exception {
		
		// dolibarr log for reimbursement process
		
		Map<String, String> tableVSClass = new HashMap<String, String>(); // objects to include in the model
		// Same parent lists as ReimbursementEventList's tableVSFatherTables; llx_user has no
		// entry.
		Map<String, List<String>> tableVSDependentTables = new HashMap<String, List<String>>(); // first parent table, later drop column, then child table
		// Keyed by the referenced table, listing column names that point at it: one each for
		// llx_projet and llx_expensereport, four for llx_user, none for the two leaf tables.
		Map<String, List<String>> tableVSForeignKey = new HashMap<String, List<String>>(); // first parent table, later drop column, then child table
		// Parent table, then child table, to the linking column; it holds the same six edges and
		// values as in ReimbursementEventList, including the dash-joined columns for llx_user to
		// llx_expensereport.
		Map<String, Map<String, String>> tableVSTableForeignKey = new HashMap<String, Map<String,String>>(); // first parent table, later drop column, then child table
		// Each list holds one type: the tableVSClass value of the table that owns the activity's
		// column, e.g. consume, then llx_expensereport_det-date, then "expense line".
		Map<String, List<String>> activityVSClasses = new HashMap<String, List<String>>();
		// Eight labels, each mapped to a one-element list holding a table-column key.
		Map<String, List<String>> activityVSModifiedColumns = new HashMap<String, List<String>>();
		// Only llx_user is given columns; it is also the one table with no entry in
		// tableVSDependentTables.
		Map<String, List<String>> initialTableVSColumns = new HashMap<String, List<String>>();
		// Covers all eight event keys; every value here is table, column and rowid joined by
		// dashes.
		Map<String, List<String>> tableColumnVSImpactedTableColumns = new HashMap<String, List<String>>();
		// "I" for llx_projet-datec, llx_expensereport_det-date and
		// llx_payment_expensereport-datep; "U" for the other five event keys.
		Map<String, String> tableColumnVSChangeType = new HashMap<String, String>();
		// Five of the eight events get entries, each "resource-" plus a user column that also
		// appears in that event's impacted list. For example, llx_expensereport-date_approve gives
		// resource-fk_user_approve, matching llx_expensereport-fk_user_approve-rowid.
		// llx_projet-dateo, llx_projet-datee and llx_expensereport_det-date get none, so lookups
		// for them return null.
		Map<String, List<String>> tableColumnVSAttributesColumns = new HashMap<String, List<String>>();
		
		
		// map from table to entity type
		tableVSClass.put("llx_projet", "project");
		tableVSClass.put("llx_expensereport", "expenses");
		tableVSClass.put("llx_expensereport_det", "expense line");
		tableVSClass.put("llx_user", "employee");
		tableVSClass.put("llx_payment_expensereport", "payment");
						
		// first parent table, later drop column, then child table
		tableVSDependentTables.put("llx_projet", new ArrayList<String>());
		tableVSDependentTables.get("llx_projet").add("llx_user");
		tableVSDependentTables.put("llx_expensereport", new ArrayList<String>());
		tableVSDependentTables.get("llx_expensereport").add("llx_user");
		tableVSDependentTables.put("llx_expensereport_det", new ArrayList<String>());
		tableVSDependentTables.get("llx_expensereport_det").add("llx_projet");
		tableVSDependentTables.get("llx_expensereport_det").add("llx_expensereport");
		tableVSDependentTables.put("llx_payment_expensereport", new ArrayList<String>());
		tableVSDependentTables.get("llx_payment_expensereport").add("llx_user");
		tableVSDependentTables.get("llx_payment_expensereport").add("llx_expensereport");
		
		// first parent table, later drop column, then child table
		tableVSForeignKey.put("llx_projet", new ArrayList<String>());
		tableVSForeignKey.get("llx_projet").add("fk_projet");
		tableVSForeignKey.put("llx_expensereport", new ArrayList<String>());
		tableVSForeignKey.get("llx_expensereport").add("fk_expensereport");
		tableVSForeignKey.put("llx_user", new ArrayList<String>());
		tableVSForeignKey.get("llx_user").add("fk_user_creat");
		tableVSForeignKey.get("llx_user").add("fk_user_approve");
		tableVSForeignKey.get("llx_user").add("fk_user_refuse");
		tableVSForeignKey.get("llx_user").add("fk_user_valid");
		
		// link from parent table and child table (client-order header, row_tableparent, row_tablechild)
		tableVSTableForeignKey.put("llx_projet", new HashMap<String,String>());
		tableVSTableForeignKey.get("llx_projet").put("llx_expensereport_det","fk_projet");
		tableVSTableForeignKey.put("llx_expensereport", new HashMap<String,String>());
		tableVSTableForeignKey.get("llx_expensereport").put("llx_expensereport_det","fk_expensereport");
		tableVSTableForeignKey.get("llx_expensereport").put("llx_payment_expensereport","fk_expensereport");
		// link from parent table and child table (client-order header, row_tableparent, row_tablechild)
		tableVSTableForeignKey.put("llx_user", new HashMap<String,String>());
		tableVSTableForeignKey.get("llx_user").put("llx_projet","fk_user_creat");
		tableVSTableForeignKey.get("llx_user").put("llx_payment_expensereport","fk_user_creat");
		tableVSTableForeignKey.get("llx_user").put("llx_expensereport","fk_user_author-fk_user_approve-fk_user_refuse"); 
				
		// map from activity name (change) to entity types		
		activityVSClasses.put("create project", new ArrayList<String>());
		activityVSClasses.get("create project").add("project");
		activityVSClasses.put("project start", new ArrayList<String>());
		activityVSClasses.get("project start").add("project");
		activityVSClasses.put("project end", new ArrayList<String>());
		activityVSClasses.get("project end").add("project");
		activityVSClasses.put("consume", new ArrayList<String>());
		activityVSClasses.get("consume").add("expense line");
		activityVSClasses.put("submit reimbursement", new ArrayList<String>());
		activityVSClasses.get("submit reimbursement").add("expenses");
		activityVSClasses.put("refuse", new ArrayList<String>());
		activityVSClasses.get("refuse").add("expenses");
		activityVSClasses.put("approve", new ArrayList<String>());
		activityVSClasses.get("approve").add("expenses");
		activityVSClasses.put("pay", new ArrayList<String>());
		activityVSClasses.get("pay").add("payment");
		
		// map from activity name to attributes associated to the activity (the event columns of
		// ReimbursementEventList's activity names)
		activityVSModifiedColumns.put("create project", new ArrayList<String>());
		activityVSModifiedColumns.get("create project").add("llx_projet-datec");
		activityVSModifiedColumns.put("project start", new ArrayList<String>());
		activityVSModifiedColumns.get("project start").add("llx_projet-dateo");
		activityVSModifiedColumns.put("project end", new ArrayList<String>());
		activityVSModifiedColumns.get("project end").add("llx_projet-datee");
		activityVSModifiedColumns.put("consume", new ArrayList<String>());
		activityVSModifiedColumns.get("consume").add("llx_expensereport_det-date");
		activityVSModifiedColumns.put("submit reimbursement", new ArrayList<String>());
		activityVSModifiedColumns.get("submit reimbursement").add("llx_expensereport-date_valid");
		activityVSModifiedColumns.put("refuse", new ArrayList<String>());
		activityVSModifiedColumns.get("refuse").add("llx_expensereport-date_refuse");
		activityVSModifiedColumns.put("approve", new ArrayList<String>());
		activityVSModifiedColumns.get("approve").add("llx_expensereport-date_approve");
		activityVSModifiedColumns.put("pay", new ArrayList<String>());
		activityVSModifiedColumns.get("pay").add("llx_payment_expensereport-datep");
		
		// columns of the initial table
		initialTableVSColumns.put("llx_user", new ArrayList<String>());
		// ArrayList keeps these three columns in insertion order: rowid, lastname, email.
		initialTableVSColumns.get("llx_user").add("rowid");	
		initialTableVSColumns.get("llx_user").add("lastname");	
		initialTableVSColumns.get("llx_user").add("email");		
		
		// columns impacted by each event
		tableColumnVSImpactedTableColumns.put("llx_projet-datec", new ArrayList<String>());
		tableColumnVSImpactedTableColumns.get("llx_projet-datec").add("llx_projet-rowid-rowid");
		tableColumnVSImpactedTableColumns.get("llx_projet-datec").add("llx_projet-title-rowid");
		// Besides the row's key and attribute columns, the list names the event's own date column,
		// as each "U" event below also does.
		tableColumnVSImpactedTableColumns.get("llx_projet-datec").add("llx_projet-datec-rowid");
		tableColumnVSImpactedTableColumns.get("llx_projet-datec").add("llx_projet-fk_user_creat-rowid");
		tableColumnVSImpactedTableColumns.get("llx_projet-datec").add("llx_projet-fk_statut-rowid");
		tableColumnVSChangeType.put("llx_projet-datec", "I");
		
		tableColumnVSImpactedTableColumns.put("llx_projet-dateo", new ArrayList<String>());
		// The two project date events touch only their own column, so they carry no resource
		// attribute in tableColumnVSAttributesColumns.
		tableColumnVSImpactedTableColumns.get("llx_projet-dateo").add("llx_projet-dateo-rowid");
		tableColumnVSChangeType.put("llx_projet-dateo", "U");
		
		tableColumnVSImpactedTableColumns.put("llx_projet-datee", new ArrayList<String>());
		tableColumnVSImpactedTableColumns.get("llx_projet-datee").add("llx_projet-datee-rowid");
		tableColumnVSChangeType.put("llx_projet-datee", "U");
		
		tableColumnVSImpactedTableColumns.put("llx_expensereport-date_valid", new ArrayList<String>());
		tableColumnVSImpactedTableColumns.get("llx_expensereport-date_valid").add("llx_expensereport-date_valid-rowid");
		// Each llx_expensereport event lists its date column and the user column that its resource
		// attribute below refers to.
		tableColumnVSImpactedTableColumns.get("llx_expensereport-date_valid").add("llx_expensereport-fk_user_valid-rowid");
		tableColumnVSChangeType.put("llx_expensereport-date_valid", "U");
		
		tableColumnVSImpactedTableColumns.put("llx_expensereport-date_approve", new ArrayList<String>());
		tableColumnVSImpactedTableColumns.get("llx_expensereport-date_approve").add("llx_expensereport-date_approve-rowid");
		tableColumnVSImpactedTableColumns.get("llx_expensereport-date_approve").add("llx_expensereport-fk_user_approve-rowid");
		tableColumnVSChangeType.put("llx_expensereport-date_approve", "U");
		
		tableColumnVSImpactedTableColumns.put("llx_expensereport-date_refuse", new ArrayList<String>());
		tableColumnVSImpactedTableColumns.get("llx_expensereport-date_refuse").add("llx_expensereport-date_refuse-rowid");
		tableColumnVSImpactedTableColumns.get("llx_expensereport-date_refuse").add("llx_expensereport-fk_user_refuse-rowid");
		tableColumnVSChangeType.put("llx_expensereport-date_refuse", "U");
		
		tableColumnVSImpactedTableColumns.put("llx_expensereport_det-date", new ArrayList<String>());
		tableColumnVSImpactedTableColumns.get("llx_expensereport_det-date").add("llx_expensereport_det-id-rowid");
		tableColumnVSImpactedTableColumns.get("llx_expensereport_det-date").add("llx_expensereport_det-fk_projet-rowid");
		tableColumnVSImpactedTableColumns.get("llx_expensereport_det-date").add("llx_expensereport_det-fk_expensereport-rowid");
		tableColumnVSChangeType.put("llx_expensereport_det-date", "I");
		
		tableColumnVSImpactedTableColumns.put("llx_payment_expensereport-datep", new ArrayList<String>());
		tableColumnVSImpactedTableColumns.get("llx_payment_expensereport-datep").add("llx_payment_expensereport-rowid-rowid");
		tableColumnVSImpactedTableColumns.get("llx_payment_expensereport-datep").add("llx_payment_expensereport-fk_expensereport-rowid");
		// This fk_user_creat entry is the column that resource-fk_user_creat for
		// llx_payment_expensereport-datep refers to.
		tableColumnVSImpactedTableColumns.get("llx_payment_expensereport-datep").add("llx_payment_expensereport-fk_user_creat-rowid");
		tableColumnVSChangeType.put("llx_payment_expensereport-datep", "I");
		
		// columns with resource attribute associated to the event
		tableColumnVSAttributesColumns.put("llx_projet-datec", new ArrayList<String>());
		tableColumnVSAttributesColumns.get("llx_projet-datec").add("resource-fk_user_creat");
		
		tableColumnVSAttributesColumns.put("llx_expensereport-date_valid", new ArrayList<String>());
		tableColumnVSAttributesColumns.get("llx_expensereport-date_valid").add("resource-fk_user_valid");	
		
		tableColumnVSAttributesColumns.put("llx_expensereport-date_approve", new ArrayList<String>());
		tableColumnVSAttributesColumns.get("llx_expensereport-date_approve").add("resource-fk_user_approve");	
				
		tableColumnVSAttributesColumns.put("llx_expensereport-date_refuse", new ArrayList<String>());
		tableColumnVSAttributesColumns.get("llx_expensereport-date_refuse").add("resource-fk_user_refuse");	
				
		tableColumnVSAttributesColumns.put("llx_payment_expensereport-datep", new ArrayList<String>());
		tableColumnVSAttributesColumns.get("llx_payment_expensereport-datep").add("resource-fk_user_creat");	

		
		ReimbursementEventList temp = new ReimbursementEventList();

	}

}
