/*
 * Builds change tables for users, questions and answers from hard-coded metadata and writes them
 * to cdhdr2 and cdpos2, which EditAnswerLog reads. The maps give parent and child tables, the
 * foreign key from each child to its parent, and the date columns that can start an event. For
 * each such column they also give the columns changed with it and a one-letter type.
 * CreateChangeTables connects, builds and ranks the sequence, which is printed before the tables
 * are written.
 */
package org.ralvovik.ocbc.loggeneration.postgresql.stackoverflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.ocbc.loggeneration.postgresql.changetable.Change;
import org.ralvovik.ocbc.loggeneration.postgresql.changetable.CreateChangeTables;

public class EditAnswerChangeTables {
	public static void main(String[] args) throws Exception {
		Map<String, Map<String, String>> tableVSTableForeignKey = new HashMap<String, Map<String, String>>();
		Map<String, List<String>> tableVSFatherTables = new HashMap<String, List<String>>();
		Map<String, List<String>> tableVSChildTables = new HashMap<String, List<String>>();
		Map<String, List<String>> tableVSEventColumns = new HashMap<String, List<String>>();
		Map<String, List<Integer>> sourceTableVSRowIds = new HashMap<String, List<Integer>>();

		Map<String, List<String>> tableColumnVSImpactedTableColumns = new HashMap<String, List<String>>();
		Map<String, String> tableColumnVSChangeType = new HashMap<String, String>();

		// tables: users, questions, answers
		tableVSFatherTables.put("answers", new ArrayList<String>());
		tableVSFatherTables.get("answers").add("questions");
		tableVSFatherTables.get("answers").add("users");
		tableVSFatherTables.put("questions", new ArrayList<String>());
		tableVSFatherTables.get("questions").add("users");

		tableVSChildTables.put("users", new ArrayList<String>());
		tableVSChildTables.get("users").add("questions");
		tableVSChildTables.get("users").add("answers");
		tableVSChildTables.put("questions", new ArrayList<String>());
		tableVSChildTables.get("questions").add("answers");

		// Keyed by parent, then by child, giving the child's column: answers.parentid points to
		// questions, while questions.owneruserid and answers.owneruserid both point to users.
		tableVSTableForeignKey.put("questions", new HashMap<String, String>());
		tableVSTableForeignKey.get("questions").put("answers",
				"parentid");
		tableVSTableForeignKey.put("users", new HashMap<String, String>());// table with foreign key and dependent table
		tableVSTableForeignKey.get("users").put("questions",
				"owneruserid");
		tableVSTableForeignKey.get("users").put("answers",
				"owneruserid");

		// insert columns which may cause an event
		tableVSEventColumns.put("questions", new ArrayList<String>());
		tableVSEventColumns.get("questions").add("creationdate");
		tableVSEventColumns.put("answers", new ArrayList<String>());
		tableVSEventColumns.get("answers").add("creationdate");
		// answers is the only table with two event columns, creationdate and lasteditdate, and
		// each is keyed separately below.
		tableVSEventColumns.get("answers").add("lasteditdate");

		// table and column change

		// insert columns which must occur at the same time
		tableColumnVSImpactedTableColumns.put("questions-creationdate",
				new ArrayList<String>());
		tableColumnVSImpactedTableColumns.get("questions-creationdate").add(
				"questions-id-id");
		tableColumnVSImpactedTableColumns.get("questions-creationdate").add(
				"questions-creationdate-id");
		tableColumnVSImpactedTableColumns.get("questions-creationdate").add(
				"questions-owneruserid-id");
		// insert change type
		tableColumnVSChangeType.put("questions-creationdate", "I");

		// Creating an answer lists its parent question and its owner among the impacted columns,
		// matching the foreign keys declared above.
		tableColumnVSImpactedTableColumns.put("answers-creationdate",
				new ArrayList<String>());
		tableColumnVSImpactedTableColumns.get("answers-creationdate").add(
				"answers-id-id");
		tableColumnVSImpactedTableColumns.get("answers-creationdate").add(
				"answers-parentid-id");
		tableColumnVSImpactedTableColumns.get("answers-creationdate").add(
				"answers-creationdate-id");
		tableColumnVSImpactedTableColumns.get("answers-creationdate").add(
				"answers-owneruserid-id");
		// insert change type
		tableColumnVSChangeType.put("answers-creationdate", "I");

		// An edit lists the edit date and the editing user and is paired with "U", while both
		// creation dates use "I".
		tableColumnVSImpactedTableColumns.put("answers-lasteditdate",
				new ArrayList<String>());
		tableColumnVSImpactedTableColumns.get("answers-lasteditdate").add(
				"answers-lasteditdate-id");
		tableColumnVSImpactedTableColumns.get("answers-lasteditdate").add(
				"answers-lasteditoruserid-id");
		// insert change type
		tableColumnVSChangeType.put("answers-lasteditdate", "U");

		// insert source table and source table PK
		sourceTableVSRowIds.put("questions",
				new ArrayList<Integer>());
		sourceTableVSRowIds.get("questions").add(1);
		sourceTableVSRowIds.get("questions").add(11);

		List<Change> rankedChangeList = new ArrayList<Change>();
		CreateChangeTables changeTable = new CreateChangeTables(
				tableVSTableForeignKey, tableVSFatherTables, tableVSChildTables,
				tableVSEventColumns, tableColumnVSImpactedTableColumns,
				tableColumnVSChangeType, sourceTableVSRowIds, "ubuntu",
				"cdhdr2", "cdpos2");
		changeTable.connect();
		changeTable.createChangeSequence();
		rankedChangeList = changeTable.rankChangeSequence();

		System.out.println("size of change list: " + rankedChangeList.size());
		for (Change change : rankedChangeList) {
			System.out.println("\n change table: " + change.table);
			System.out.println("\n change column: " + change.column);
			System.out.println("\n change id: " + change.id);
			System.out.println("\n change time: " + change.time);
		}
		// Called last, after the ranked list has been printed.
		changeTable.createChangeTables();
	}
}
