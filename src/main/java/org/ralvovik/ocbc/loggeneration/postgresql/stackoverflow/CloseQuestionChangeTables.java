/*
 * Builds change tables for a two-table schema of questions and votes from hard-coded metadata. The
 * maps describe parent and child tables, the foreign key linking them, and the columns whose dates
 * can start an event. For each such column they also give the other columns that change with it
 * and a one-letter change type. CreateChangeTables then connects, builds and ranks a change
 * sequence, prints it, and writes the result.
 */
package org.ralvovik.ocbc.loggeneration.postgresql.stackoverflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.ocbc.loggeneration.postgresql.changetable.Change;
import org.ralvovik.ocbc.loggeneration.postgresql.changetable.CreateChangeTables;

public class CloseQuestionChangeTables {
	public static void main(String[] args) throws Exception {
		// Keyed by parent table, then by child table, giving the foreign-key column in the child;
		// here votes.postid points to questions.
		Map<String, Map<String, String>> tableVSTableForeignKey = new HashMap<String, Map<String, String>>();
		Map<String, List<String>> tableVSFatherTables = new HashMap<String, List<String>>();
		Map<String, List<String>> tableVSChildTables = new HashMap<String, List<String>>();
		Map<String, List<String>> tableVSEventColumns = new HashMap<String, List<String>>();
		Map<String, List<Integer>> sourceTableVSRowIds = new HashMap<String, List<Integer>>();

		Map<String, List<String>> tableColumnVSImpactedTableColumns = new HashMap<String, List<String>>();
		Map<String, String> tableColumnVSChangeType = new HashMap<String, String>();

		// tables: questions, votes
		tableVSFatherTables.put("votes", new ArrayList<String>());
		tableVSFatherTables.get("votes").add("questions");

		tableVSChildTables.put("questions", new ArrayList<String>());
		tableVSChildTables.get("questions").add("votes");

		tableVSTableForeignKey.put("questions", new HashMap<String, String>());
		tableVSTableForeignKey.get("questions").put("votes",
				"postid");

		// insert columns which may cause an event
		tableVSEventColumns.put("questions", new ArrayList<String>());
		tableVSEventColumns.get("questions").add("creationdate");
		tableVSEventColumns.get("questions").add("closeddate");

		tableVSEventColumns.put("votes", new ArrayList<String>());
		tableVSEventColumns.get("votes").add("creationdate");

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

		tableColumnVSImpactedTableColumns.put("questions-closeddate",
				new ArrayList<String>());
		tableColumnVSImpactedTableColumns.get("questions-closeddate").add(
				"questions-closeddate-id");
		tableColumnVSImpactedTableColumns.get("questions-closeddate").add(
				"questions-isclosed-id");
		// insert change type
		tableColumnVSChangeType.put("questions-closeddate", "U");

		tableColumnVSImpactedTableColumns.put("votes-creationdate",
				new ArrayList<String>());
		tableColumnVSImpactedTableColumns.get("votes-creationdate").add(
				"votes-id-id");
		tableColumnVSImpactedTableColumns.get("votes-creationdate").add(
				"votes-creationdate-id");
		tableColumnVSImpactedTableColumns.get("votes-creationdate").add(
				"votes-postid-id");
		// insert change type
		tableColumnVSChangeType.put("votes-creationdate", "I");

		// insert source table and source table PK
		sourceTableVSRowIds.put("questions",
				new ArrayList<Integer>());
		sourceTableVSRowIds.get("questions").add(51782);
		sourceTableVSRowIds.get("questions").add(52781);

		// This empty list is replaced by the list that rankChangeSequence returns.
		List<Change> rankedChangeList = new ArrayList<Change>();
		CreateChangeTables changeTable = new CreateChangeTables(
				tableVSTableForeignKey, tableVSFatherTables, tableVSChildTables,
				tableVSEventColumns, tableColumnVSImpactedTableColumns,
				tableColumnVSChangeType, sourceTableVSRowIds, "ubuntu",
				"cdhdr", "cdpos");
		// The changes are ranked and printed before createChangeTables runs, so the console shows
		// the sequence that is then written. Tables cdhdr and cdpos in schema "ubuntu" are the
		// ones CloseQuestionLog reads.
		changeTable.connect();
		changeTable.createChangeSequence();
		rankedChangeList = changeTable.rankChangeSequence();

		System.out.println("size of change list: " + rankedChangeList.size());
		// Each change prints its table, column, id and time, each preceded by a blank line.
		for (Change change : rankedChangeList) {
			System.out.println("\n change table: " + change.table);
			System.out.println("\n change column: " + change.column);
			System.out.println("\n change id: " + change.id);
			System.out.println("\n change time: " + change.time);
		}
		changeTable.createChangeTables();
	}
}
