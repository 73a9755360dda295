/*
 * Reads the change tables cdhdr2 and cdpos2 and builds an object-centric XML log for users,
 * questions and answers. The maps give each table's class, the parents of each dependent table,
 * and the foreign-key columns of each parent. They also give each activity's classes and the
 * "table-column" that marks it. Initial user objects are loaded from the users table before events
 * are extracted, and OutputXMLLog writes the result in the "update" format.
 */
package org.ralvovik.ocbc.loggeneration.postgresql.stackoverflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.ocbc.loggeneration.postgresql.abstractlog.CreateLogFromChangeTables;
import org.ralvovik.ocbc.loggeneration.postgresql.outputlog.OutputXMLLog;

public class EditAnswerLog {
	public static void main(String[] args) throws Exception {
		Map<String, String> tableVSClass = new HashMap<String, String>();
		Map<String, List<String>> tableVSDependentTables = new HashMap<String, List<String>>();
		Map<String, List<String>> tableVSForeignKey = new HashMap<String, List<String>>();
		Map<String, List<String>> activityVSClasses = new HashMap<String, List<String>>();
		Map<String, List<String>> activityVSModifiedColumns = new HashMap<String, List<String>>();

		tableVSClass.put("questions", "question");
		tableVSClass.put("users", "user");
		tableVSClass.put("answers", "answer");

		// Keyed by dependent table: questions depends on users, and answers depends on users and
		// questions.
		tableVSDependentTables.put("questions", new ArrayList<String>());
		tableVSDependentTables.get("questions").add("users");
		tableVSDependentTables.put("answers", new ArrayList<String>());
		tableVSDependentTables.get("answers").add("users");
		tableVSDependentTables.get("answers").add("questions");

		tableVSForeignKey.put("questions", new ArrayList<String>());
		tableVSForeignKey.get("questions")
				.add("parentid");
		// users is reached through two columns, owneruserid and lasteditoruserid, the latter being
		// set on answer edits in EditAnswerChangeTables.
		tableVSForeignKey.put("users", new ArrayList<String>());
		tableVSForeignKey.get("users")
				.add("owneruserid");
		tableVSForeignKey.get("users").add(
				"lasteditoruserid");

		activityVSClasses.put("create question", new ArrayList<String>());
		activityVSClasses.get("create question").add("question");
		activityVSClasses.put("create answer", new ArrayList<String>());
		activityVSClasses.get("create answer").add("answer");
		activityVSClasses.put("edit answer", new ArrayList<String>());
		activityVSClasses.get("edit answer").add("answer");

		activityVSModifiedColumns.put("create question", new ArrayList<String>());
		activityVSModifiedColumns.get("create question")
				.add("questions-id");
		activityVSModifiedColumns.put("create answer", new ArrayList<String>());
		activityVSModifiedColumns.get("create answer").add("answers-id");
		// answers-lasteditdate matches the key that EditAnswerChangeTables pairs with change type
		// "U".
		activityVSModifiedColumns.put("edit answer", new ArrayList<String>());
		activityVSModifiedColumns.get("edit answer").add(
				"answers-lasteditdate");

		// Ids of users rows passed below as the initial objects of class user.
		List<Integer> idList = new ArrayList<Integer>();
		idList.add(5);
		idList.add(4);
		idList.add(27);
		idList.add(10);
		idList.add(50);
		idList.add(63);
		idList.add(86);
		idList.add(116);
		idList.add(169);
		idList.add(289);
		idList.add(2194);
		idList.add(99478);
		idList.add(235);
		idList.add(6369);
		idList.add(1151);
		idList.add(2950);
		idList.add(2950);

		CreateLogFromChangeTables database = new CreateLogFromChangeTables(
				tableVSClass, tableVSDependentTables, tableVSForeignKey,
				activityVSClasses, activityVSModifiedColumns);
		database.connect();

		// Runs before the change tables are read, passing the users table, its id column, the
		// reputation column, class user and the ids from idList.
		database.extractInitialRootObjectsFromOneTable("ubuntu",
				"users", "id", "reputation",
				"user", idList);
		database.extractEventsFromChangeTable("ubuntu",
				"cdhdr2", "cdpos2");

		// The first argument, if given, names the log file.
		OutputXMLLog generateLog = new OutputXMLLog(
				args.length > 0 ? args[0] : "E:\\outputStackoverflowLog2.xoc");
		generateLog.createLog(database.getEventList(), "update");

	}
}
