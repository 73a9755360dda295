/*
 * Creates a fresh PostgreSQL database once for the class, with schema ubuntu and four tables
 * filled from ROWS, and drops it after all tests. Connections come from
 * CreateChangeTables.openConnection, which the test points at a database by setting the system
 * property postgresql.database. Every open therefore changes a JVM-wide setting, and the
 * property's earlier value is saved and restored around the class. The first test runs the
 * change-table programs and then the log programs and checks activities, objects and relations at
 * the last event. The second drives CreateChangeTables step by step and reads back the header and
 * item rows it wrote.
 */
package org.ralvovik.ocbc.loggeneration.postgresql.stackoverflow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.ralvovik.ocbc.log.io.XocXmlParser;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.loggeneration.postgresql.changetable.CreateChangeTables;

/**
 * The StackOverflow programs on a small users/questions/answers/votes database of the test's own
 * in PostgreSQL (settings postgresql.host, postgresql.port, postgresql.user): the change-table
 * programs, then the log programs, and the change-table rows of an insert and an update.
 */
public class StackOverflowLogTest {

	private static final String DATABASE = "lg_test_stackoverflow";

	/**
	 * Each entry is the text that follows CREATE TABLE ubuntu. in the statement built below.
	 */
	private static final String[] TABLES = { "users (id int PRIMARY KEY, reputation int)",
			"questions (id int PRIMARY KEY, creationdate timestamp, closeddate timestamp, isclosed boolean, owneruserid int)",
			"answers (id int PRIMARY KEY, parentid int, owneruserid int, creationdate timestamp, lasteditdate timestamp, lasteditoruserid int)",
			"votes (id int PRIMARY KEY, postid int, creationdate timestamp)" };

	/**
	 * Each row holds a table name, then the column values in declared column order; null entries
	 * are the empty columns, such as an open question's closeddate.
	 */
	private static final String[][] ROWS = { { "users", "5", "100" }, { "users", "4", "50" }, { "users", "27", "10" },
			{ "questions", "1", "2019-01-01 09:00:00", null, "false", "5" },
			{ "questions", "11", "2019-01-02 09:00:00", null, "false", "4" },
			{ "questions", "51782", "2019-02-01 10:00:00", "2019-02-03 10:00:00", "true", "27" },
			{ "questions", "52781", "2019-02-02 10:00:00", null, "false", "5" },
			{ "answers", "100", "1", "4", "2019-01-01 12:00:00", "2019-01-03 12:00:00", "5" },
			{ "answers", "101", "11", "27", "2019-01-02 12:00:00", null, null },
			{ "votes", "1000", "51782", "2019-02-02 11:00:00" }, { "votes", "1001", "52781", "2019-02-02 12:00:00" } };

	/**
	 * The value of postgresql.database before the class ran, restored when the database is
	 * dropped.
	 */
	private static String savedDatabase;

	@BeforeAll
	public static void createDatabase() throws Exception {
		savedDatabase = System.getProperty("postgresql.database");
		try (Connection conn = open("postgres"); Statement statement = conn.createStatement()) {
			// FORCE ends other sessions on the database, so a database left over from an earlier
			// run can still be dropped.
			statement.execute("DROP DATABASE IF EXISTS " + DATABASE + " WITH (FORCE)");
			statement.execute("CREATE DATABASE " + DATABASE);
		}
		try (Connection conn = open(DATABASE); Statement statement = conn.createStatement()) {
			statement.execute("CREATE SCHEMA ubuntu");
			for (String table : TABLES) {
				statement.execute("CREATE TABLE ubuntu." + table);
			}
			for (String[] row : ROWS) {
				// A row of n entries has n-1 values, so the text is one ? plus n-2 times ,?: a
				// users row of 3 entries gives (?,?).
				try (PreparedStatement insert = conn.prepareStatement(
						"INSERT INTO ubuntu." + row[0] + " VALUES (?" + ",?".repeat(row.length - 2) + ")")) {
					// JDBC parameters are 1-based, so row[i] binds to parameter i and the table
					// name at row[0] is skipped.
					for (int i = 1; i < row.length; i++) {
						insert.setString(i, row[i]);
					}
					insert.executeUpdate();
				}
			}
		}
	}

	@AfterAll
	public static void dropDatabase() throws Exception {
		try (Connection conn = open("postgres"); Statement statement = conn.createStatement()) {
			statement.execute("DROP DATABASE IF EXISTS " + DATABASE + " WITH (FORCE)");
		}
		// Clearing the property when it had no value leaves the JVM as it was found, instead of
		// naming a dropped database.
		if (savedDatabase == null) {
			System.clearProperty("postgresql.database");
		} else {
			System.setProperty("postgresql.database", savedDatabase);
		}
	}

	@Test
	public void programsWriteTheChangeTablesAndTheLogs(@TempDir Path dir) throws Exception {
		File closeQuestionLog = dir.resolve("close.xoc").toFile();
		File editAnswerLog = dir.resolve("edit.xoc").toFile();
		// The programs below run with the property naming the test database, since the opens in
		// the class setup leave it wherever they last pointed.
		System.setProperty("postgresql.database", DATABASE);

		CloseQuestionChangeTables.main(new String[0]);
		EditAnswerChangeTables.main(new String[0]);
		CloseQuestionLog.main(new String[] { closeQuestionLog.getPath() });
		EditAnswerLog.main(new String[] { editAnswerLog.getPath() });

		XOCLog log = parse(closeQuestionLog);
		// In time order: question 51782 is created at 10:00 on 02-01, question 52781 at 10:00 on
		// 02-02, vote 1000 at 11:00 and vote 1001 at 12:00 the same day. The close of 51782 comes
		// at 10:00 on 02-03.
		assertEquals(Arrays.asList("create question", "create question", "create vote_c", "create vote_c", "close question"),
				activities(log));
		assertEquals("[question51782, question52781, vote_c1000, vote_c1001]",
				new TreeSet<String>(log.getLastEvent().getObjectModel().getIdVSObjectMap().keySet()).toString());
		assertEquals("[question51782->vote_c1000, question52781->vote_c1001]", relations(log));

		log = parse(editAnswerLog);
		// In time order: question 1 is created at 09:00 on 01-01 and answer 100 at 12:00 that day,
		// then question 11 and answer 101 on 01-02. Last comes the edit of answer 100 at 12:00 on
		// 01-03.
		assertEquals(Arrays.asList("create question", "create answer", "create question", "create answer", "edit answer"),
				activities(log));
		assertEquals("[answer100, answer101, question1, question11, user27, user4, user5]",
				new TreeSet<String>(log.getLastEvent().getObjectModel().getIdVSObjectMap().keySet()).toString());
		// Users link to questions and answers by owneruserid and lasteditoruserid. User 5 owns
		// question 1 and last edited answer 100, user 4 owns question 11 and answer 100, and user
		// 27 owns answer 101.
		assertEquals("[question1->answer100, question11->answer101, user27->answer101, "
				+ "user4->answer100, user4->question11, user5->answer100, user5->question1]", relations(log));
	}

	@Test
	public void changeTablesHoldTheRowsOfAnInsertAndAnUpdate() throws Exception {
		Map<String, List<String>> tableVSEventColumns = new HashMap<String, List<String>>();
		tableVSEventColumns.put("questions", Arrays.asList("creationdate", "closeddate"));
		Map<String, List<String>> tableColumnVSImpactedTableColumns = new HashMap<String, List<String>>();
		// Keys name a table and its event column. The listed table-column-id entries are the
		// columns written for that change: an insert's creationdate carries id and owneruserid,
		// and an update's closeddate carries closeddate and isclosed.
		tableColumnVSImpactedTableColumns.put("questions-creationdate",
				Arrays.asList("questions-id-id", "questions-owneruserid-id"));
		tableColumnVSImpactedTableColumns.put("questions-closeddate",
				Arrays.asList("questions-closeddate-id", "questions-isclosed-id"));
		Map<String, String> tableColumnVSChangeType = new HashMap<String, String>();
		tableColumnVSChangeType.put("questions-creationdate", "I");
		tableColumnVSChangeType.put("questions-closeddate", "U");
		Map<String, List<Integer>> sourceTableVSRowIds = new HashMap<String, List<Integer>>();
		// Only question 51782 is taken, so every row read below belongs to it.
		sourceTableVSRowIds.put("questions", Arrays.asList(51782));
		System.setProperty("postgresql.database", DATABASE);

		CreateChangeTables changeTables = new CreateChangeTables(new HashMap<String, Map<String, String>>(),
				new HashMap<String, List<String>>(), new HashMap<String, List<String>>(), tableVSEventColumns,
				tableColumnVSImpactedTableColumns, tableColumnVSChangeType, sourceTableVSRowIds, "ubuntu", "cdhdr_rows",
				"cdpos_rows");
		// The steps run in this order: connect, build the sequence, rank it, then write the two
		// tables named cdhdr_rows and cdpos_rows under schema ubuntu.
		changeTables.connect();
		changeTables.createChangeSequence();
		changeTables.rankChangeSequence();
		changeTables.createChangeTables();

		// The insert at creation is change 1 and the close update is change 2. The udate and utime
		// values joined by a space give the full time.
		assertEquals(Arrays.asList("questions 51782 1 2019-02-01 10:00:00", "questions 51782 2 2019-02-03 10:00:00"),
				rows("SELECT objectclas, objectid, changenr, udate, utime FROM ubuntu.cdhdr_rows ORDER BY id"));
		// Each change has one item row per impacted column. The isclosed value stored for the
		// update reads back as t.
		assertEquals(Arrays.asList("1 questions 51782 id I 51782", "1 questions 51782 owneruserid I 27",
				"2 questions 51782 closeddate U 2019-02-03 10:00:00", "2 questions 51782 isclosed U t"),
				rows("SELECT changenr, tabname, tabkey, fname, chngind, value_new FROM ubuntu.cdpos_rows ORDER BY id"));
	}

	private static Connection open(String database) throws Exception {
		// This sets the JVM-wide property as a side effect, so every later open, including those
		// in rows, repoints it.
		System.setProperty("postgresql.database", database);
		return CreateChangeTables.openConnection();
	}

	private static List<String> rows(String sql) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection conn = open(DATABASE); ResultSet result = conn.createStatement().executeQuery(sql)) {
			while (result.next()) {
				List<String> row = new ArrayList<String>();
				for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) {
					row.add(result.getString(i));
				}
				rows.add(String.join(" ", row));
			}
		}
		return rows;
	}

	private static XOCLog parse(File file) throws Exception {
		XocXmlParser parser = new XocXmlParser();
		parser.parse(file);
		return parser.getLog();
	}

	private static List<String> activities(XOCLog log) {
		List<String> activities = new ArrayList<String>();
		for (XOCEvent event : log.getAllEvents()) {
			activities.add(event.getAttributes().get("activity").toString());
		}
		return activities;
	}

	private static String relations(XOCLog log) {
		// A TreeSet sorts the pairs and drops duplicates, so the text does not depend on the
		// relation set's iteration order.
		TreeSet<String> relations = new TreeSet<String>();
		for (XOCORelation relation : log.getLastEvent().getObjectModel().getObjectRelationSet()) {
			relations.add(relation.getSourceObject().getAttributes().get("id") + "->"
					+ relation.getTargetObject().getAttributes().get("id"));
		}
		return relations.toString();
	}
}
