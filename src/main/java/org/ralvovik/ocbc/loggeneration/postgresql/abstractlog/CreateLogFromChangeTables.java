package org.ralvovik.ocbc.loggeneration.postgresql.abstractlog;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.ralvovik.ocbc.loggeneration.postgresql.changetable.CreateChangeTables;

/**
 * Builds events from change tables in a PostgreSQL database, as written by CreateChangeTables.
 * Rows are keyed by their "id" column.
 */
public class CreateLogFromChangeTables
		extends org.ralvovik.ocbc.loggeneration.mysql.abstractlog.CreateLogFromChangeTables {

	public CreateLogFromChangeTables(Map<String, String> tableVSClass, Map<String, List<String>> tableVSDependentTables,
			Map<String, List<String>> tableVSForeignKey, Map<String, List<String>> activityVSClasses,
			Map<String, List<String>> activityVSModifiedColumns) {
		super(tableVSClass, tableVSDependentTables, tableVSForeignKey, activityVSClasses, activityVSModifiedColumns);
		// Assigned after super, so it replaces any key column the parent constructor set; the
		// change tables key rows by id.
		keyColumn = "id";
	}

	/**
	 * Connects as CreateChangeTables.openConnection sets out.
	 */
	@Override
	public void connect() throws Exception {
		conn = CreateChangeTables.openConnection();
	}

	/**
	 * The attribute columns are given as one comma-separated list, e.g. "reputation".
	 */
	public void extractInitialRootObjectsFromOneTable(String schema, String objectTable, String idColumn,
			String attributeColumns, String className, List<Integer> idList) throws SQLException {
		// split does not trim: "reputation, age" gives "reputation" and " age"; trailing empty
		// parts are dropped, so "a,b," gives two names.
		extractInitialRootObjectsFromOneTable(schema, objectTable, idColumn, Arrays.asList(attributeColumns.split(",")),
				className, idList);
	}
}
