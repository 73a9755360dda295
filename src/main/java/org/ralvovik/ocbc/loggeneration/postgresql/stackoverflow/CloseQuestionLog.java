/*
 * Reads the change tables written for questions and votes and turns them into an object-centric
 * XML log. The maps give each table's class, the parent that each dependent table points to, and
 * the foreign keys of each parent. They also give, for each activity, its classes and the
 * "table-column" that marks it. Events are extracted after connect and written by OutputXMLLog in
 * the "update" format.
 */
package org.ralvovik.ocbc.loggeneration.postgresql.stackoverflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.ocbc.loggeneration.postgresql.abstractlog.CreateLogFromChangeTables;
import org.ralvovik.ocbc.loggeneration.postgresql.outputlog.OutputXMLLog;

public class CloseQuestionLog {
	public static void main(String[] args) throws Exception {
		Map<String, String> tableVSClass = new HashMap<String, String>();
		// Keyed by the dependent table, so votes lists questions; this is the reverse direction of
		// the child-table map in CloseQuestionChangeTables.
		Map<String, List<String>> tableVSDependentTables = new HashMap<String, List<String>>();
		Map<String, List<String>> tableVSForeignKey = new HashMap<String, List<String>>();
		Map<String, List<String>> activityVSClasses = new HashMap<String, List<String>>();
		Map<String, List<String>> activityVSModifiedColumns = new HashMap<String, List<String>>();

		tableVSClass.put("questions", "question");
		tableVSClass.put("votes", "vote_c");

		tableVSDependentTables.put("votes", new ArrayList<String>());
		tableVSDependentTables.get("votes").add("questions");

		tableVSForeignKey.put("questions", new ArrayList<String>());
		tableVSForeignKey.get("questions")
				.add("postid");

		// Every activity here also has an entry in activityVSModifiedColumns, and its class names
		// are values of tableVSClass.
		activityVSClasses.put("create question", new ArrayList<String>());
		activityVSClasses.get("create question").add("question");
		activityVSClasses.put("create vote_c", new ArrayList<String>());
		activityVSClasses.get("create vote_c").add("vote_c");
		activityVSClasses.put("close question", new ArrayList<String>());
		activityVSClasses.get("close question").add("question");

		activityVSModifiedColumns.put("create question", new ArrayList<String>());
		activityVSModifiedColumns.get("create question")
				.add("questions-id");
		// questions-closeddate is the same key that CloseQuestionChangeTables pairs with change
		// type "U".
		activityVSModifiedColumns.put("close question", new ArrayList<String>());
		activityVSModifiedColumns.get("close question").add(
				"questions-closeddate");
		activityVSModifiedColumns.put("create vote_c", new ArrayList<String>());
		activityVSModifiedColumns.get("create vote_c").add(
				"votes-id");

		CreateLogFromChangeTables database = new CreateLogFromChangeTables(
				tableVSClass, tableVSDependentTables, tableVSForeignKey,
				activityVSClasses, activityVSModifiedColumns);
		database.connect();
		// This reads cdhdr and cdpos, the tables CloseQuestionChangeTables writes.
		database.extractEventsFromChangeTable("ubuntu",
				"cdhdr", "cdpos");

		// With "update", each object appears in the model only of the first event that carries it.
		// The first argument, if given, names the log file.
		OutputXMLLog generateLog = new OutputXMLLog(
				args.length > 0 ? args[0] : "E:\\outputStackoverflowLog.xoc");
		generateLog.createLog(database.getEventList(), "update");

	}
}
