/*
 * Describes an expense-reimbursement schema as hard-coded string maps. It covers which tables
 * point to which, the foreign-key column linking each parent to each child, the date columns whose
 * values mark events, and the activity label of each such column. It also lists the columns an
 * event touches with a change-type code, and the starting rows. All of it is built inside
 * createEventList in local maps, with no database access. Keys that join a table and a column use
 * a dash, as in "llx_projet-datec"; no table or column name here contains a dash, so the parts
 * split apart on it.
 */
package org.ralvovik.ocbc.loggeneration.mysql.dolibarr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.ocbc.loggeneration.mysql.eventlist.TableEvent;

/**
 * Holds no fields, so every call to createEventList rebuilds all the maps from scratch.
 */
public class ReimbursementEventList {

	
/**
 * Each get(...).add or get(...).put must come after the put that created that key's inner
 * collection; otherwise get yields null and the call throws NullPointerException.
 */
public List<TableEvent> createEventList() throws Exception{
		
		// Keyed by parent table, then by child table; the value is the child's column that points
		// at the parent, e.g. llx_projet then llx_expensereport_det gives fk_projet.
		Map<String, Map<String, String>> tableVSTableForeignKey = new HashMap<String, Map<String,String>>();
		// Each table to the tables it references; llx_user gets no entry, so a lookup for it
		// returns null rather than an empty list.
		Map<String, List<String>> tableVSFatherTables = new HashMap<String, List<String>>();
		// Exact inverse of tableVSFatherTables: llx_expensereport_det lists llx_projet as a parent
		// there, and llx_projet lists llx_expensereport_det as a child here. The leaf tables
		// llx_expensereport_det and llx_payment_expensereport get no entry.
		Map<String, List<String>> tableVSChildTables = new HashMap<String, List<String>>();
		// Every table except llx_user gets at least one date column, eight in all.
		Map<String, List<String>> tableVSEventColumns = new HashMap<String, List<String>>();
		// Row ids are kept as strings, keyed by table name.
		Map<String, List<String>> sourceTableVSRowIds = new HashMap<String, List<String>>();
		// Key is a table-column event; each value is a dash-joined triple of table, column and a
		// third column name, which is rowid in all but one entry.
		Map<String, List<String>> tableColumnVSImpactedTableColumns = new HashMap<String, List<String>>();
		// Holds a one-letter change-type code per event key; keys with no entry yield null.
		Map<String, String> tableColumnVSChangeType = new HashMap<String, String>();
		// Its eight keys match the eight table-column pairs of tableVSEventColumns one for one,
		// e.g. llx_expensereport plus date_approve gives "llx_expensereport-date_approve" and so
		// "approve".
		Map<String, String> tableColumnVSActivity = new HashMap<String, String>();

		
		// father tables of each table (ej order header <- client)
		tableVSFatherTables.put("llx_projet", new ArrayList<String>());
		tableVSFatherTables.get("llx_projet").add("llx_user");
		tableVSFatherTables.put("llx_expensereport", new ArrayList<String>());
		tableVSFatherTables.get("llx_expensereport").add("llx_user");
		tableVSFatherTables.put("llx_expensereport_det", new ArrayList<String>());
		tableVSFatherTables.get("llx_expensereport_det").add("llx_projet");
		tableVSFatherTables.get("llx_expensereport_det").add("llx_expensereport");
		tableVSFatherTables.put("llx_payment_expensereport", new ArrayList<String>());
		tableVSFatherTables.get("llx_payment_expensereport").add("llx_user");
		tableVSFatherTables.get("llx_payment_expensereport").add("llx_expensereport");
			
		// child tables of each table (ej client -> order header)
		tableVSChildTables.put("llx_user", new ArrayList<String>());
		tableVSChildTables.get("llx_user").add("llx_projet");
		tableVSChildTables.get("llx_user").add("llx_expensereport");
		tableVSChildTables.get("llx_user").add("llx_payment_expensereport");
		tableVSChildTables.put("llx_projet", new ArrayList<String>());
		tableVSChildTables.get("llx_projet").add("llx_expensereport_det");
		tableVSChildTables.put("llx_expensereport", new ArrayList<String>());
		tableVSChildTables.get("llx_expensereport").add("llx_expensereport_det");
		tableVSChildTables.get("llx_expensereport").add("llx_payment_expensereport");
		
		// link from parent table and child table (client-order header,
		// row_tableparent, row_tablechild)
		tableVSTableForeignKey.put("llx_projet", new HashMap<String,String>());
		tableVSTableForeignKey.get("llx_projet").put("llx_expensereport_det","fk_projet");
		tableVSTableForeignKey.put("llx_expensereport", new HashMap<String,String>());
		tableVSTableForeignKey.get("llx_expensereport").put("llx_expensereport_det","fk_expensereport");
		// Both children of llx_expensereport point at it through a column of the same name, so one
		// parent key carries two entries with equal values.
		tableVSTableForeignKey.get("llx_expensereport").put("llx_payment_expensereport","fk_expensereport");


		// link from parent table and child table (client-order header,
		// row_tableparent, row_tablechild)
		tableVSTableForeignKey.put("llx_user", new HashMap<String,String>());
		tableVSTableForeignKey.get("llx_user").put("llx_projet","fk_user_creat");
		tableVSTableForeignKey.get("llx_user").put("llx_payment_expensereport","fk_user_creat");
		// The one value naming several columns; splitting it on "-" yields fk_user_author,
		// fk_user_approve and fk_user_refuse.
		tableVSTableForeignKey.get("llx_user").put("llx_expensereport","fk_user_author-fk_user_approve-fk_user_refuse");

		
		// columns on which events can occur
		tableVSEventColumns.put("llx_projet", new ArrayList<String>());
		tableVSEventColumns.get("llx_projet").add("datec");
		tableVSEventColumns.get("llx_projet").add("dateo");
		tableVSEventColumns.get("llx_projet").add("datee");
		tableVSEventColumns.put("llx_expensereport_det", new ArrayList<String>());
		tableVSEventColumns.get("llx_expensereport_det").add("date");
		tableVSEventColumns.put("llx_expensereport", new ArrayList<String>());
		tableVSEventColumns.get("llx_expensereport").add("date_valid");
		tableVSEventColumns.get("llx_expensereport").add("date_approve");
		tableVSEventColumns.get("llx_expensereport").add("date_refuse");
		tableVSEventColumns.put("llx_payment_expensereport", new ArrayList<String>());
		tableVSEventColumns.get("llx_payment_expensereport").add("datep");
		
		// activity name for each event
		tableColumnVSActivity.put("llx_projet-datec", "create project");
		tableColumnVSActivity.put("llx_projet-dateo", "project start");
		tableColumnVSActivity.put("llx_projet-datee", "project end");
		tableColumnVSActivity.put("llx_expensereport_det-date", "consume");
		tableColumnVSActivity.put("llx_expensereport-date_valid", "submit reimbursement");
		tableColumnVSActivity.put("llx_expensereport-date_approve", "approve");
		tableColumnVSActivity.put("llx_expensereport-date_refuse", "refuse");
		tableColumnVSActivity.put("llx_payment_expensereport-datep", "pay");
		
		// columns impacted by each event 
		tableColumnVSImpactedTableColumns.put("llx_projet-datec", new ArrayList<String>());
		// Only three of the eight events get impacted columns here: llx_projet-datec,
		// llx_expensereport_det-date and llx_payment_expensereport-datep, each with code "I".
		tableColumnVSImpactedTableColumns.get("llx_projet-datec").add("llx_projet-rowid-rowid");
		tableColumnVSImpactedTableColumns.get("llx_projet-datec").add("llx_projet-title-rowid");
		tableColumnVSImpactedTableColumns.get("llx_projet-datec").add("llx_projet-fk_user_creat-rowid");
		tableColumnVSImpactedTableColumns.get("llx_projet-datec").add("llx_projet-fk_statut-rowid");
		tableColumnVSChangeType.put("llx_projet-datec", "I");
		
		tableColumnVSImpactedTableColumns.put("llx_expensereport_det-date", new ArrayList<String>());
		tableColumnVSImpactedTableColumns.get("llx_expensereport_det-date").add("llx_expensereport_det-id-rowid");
		tableColumnVSImpactedTableColumns.get("llx_expensereport_det-date").add("llx_expensereport_det-fk_projet-rowid");
		tableColumnVSImpactedTableColumns.get("llx_expensereport_det-date").add("llx_expensereport_det-fk_expensereport-rowid");
		// The only triple whose table differs from its key's table and whose third part is not
		// rowid: table llx_expensereport, column rowid, then fk_expensereport.
		tableColumnVSImpactedTableColumns.get("llx_expensereport_det-date").add("llx_expensereport-rowid-fk_expensereport");
		tableColumnVSChangeType.put("llx_expensereport_det-date", "I");
		
		tableColumnVSImpactedTableColumns.put("llx_payment_expensereport-datep", new ArrayList<String>());
		tableColumnVSImpactedTableColumns.get("llx_payment_expensereport-datep").add("llx_payment_expensereport-rowid-rowid");
		tableColumnVSImpactedTableColumns.get("llx_payment_expensereport-datep").add("llx_payment_expensereport-fk_expensereport-rowid");
		tableColumnVSChangeType.put("llx_payment_expensereport-datep", "I");
		
		// initial tables and rows to build the log (rows to build graph)
		sourceTableVSRowIds.put("llx_projet", new ArrayList<String>());
		// llx_projet is the only starting table, seeded with three row ids.
		sourceTableVSRowIds.get("llx_projet").add("587");
		sourceTableVSRowIds.get("llx_projet").add("588");
		sourceTableVSRowIds.get("llx_projet").add("589");
	
				
		return null;
		
	}
	
}
