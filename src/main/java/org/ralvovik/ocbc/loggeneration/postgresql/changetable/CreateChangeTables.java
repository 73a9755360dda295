package org.ralvovik.ocbc.loggeneration.postgresql.changetable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Turns rows of a PostgreSQL database into change tables in the style of CDHDR (one header row
 * per change) and CDPOS (one row per column the change sets), which CreateLogFromChangeTables
 * reads. Rows are keyed by their "id" column.
 */
public class CreateChangeTables {

	private Connection conn = null;
	/**
	 * Filled in walk order; rankChangeSequence sorts it in place, and createChangeTables writes it
	 * in whatever order it then has.
	 */
	private List<Change> changeList = new ArrayList<Change>();
	/**
	 * "table-id" of the rows whose event columns were read, and of the rows walked from.
	 */
	private List<String> changedRowList = new ArrayList<String>();
	private List<String> walkedRowList = new ArrayList<String>();

	private Map<String, Map<String, String>> tableVSTableForeignKey;
	private Map<String, List<String>> tableVSFatherTables;
	private Map<String, List<String>> tableVSChildTables;
	private Map<String, List<String>> tableVSEventColumns;
	private Map<String, List<String>> tableColumnVSImpactedTableColumns;
	private Map<String, String> tableColumnVSChangeType;
	private Map<String, List<Integer>> sourceTableVSRowIds;
	private String schema;
	private String cdhdrTable;
	private String cdposTable;

	/**
	 * tableVSTableForeignKey maps a father table to each child table and the child's column that
	 * refers to the father. Impacted columns are "table-column-key" entries, change types "I"
	 * (insert) or "U" (update).
	 */
	public CreateChangeTables(Map<String, Map<String, String>> tableVSTableForeignKey,
			Map<String, List<String>> tableVSFatherTables, Map<String, List<String>> tableVSChildTables,
			Map<String, List<String>> tableVSEventColumns, Map<String, List<String>> tableColumnVSImpactedTableColumns,
			Map<String, String> tableColumnVSChangeType, Map<String, List<Integer>> sourceTableVSRowIds,
			String schema, String cdhdrTable, String cdposTable) {
		this.tableVSTableForeignKey = tableVSTableForeignKey;
		this.tableVSFatherTables = tableVSFatherTables;
		this.tableVSChildTables = tableVSChildTables;
		this.tableVSEventColumns = tableVSEventColumns;
		this.tableColumnVSImpactedTableColumns = tableColumnVSImpactedTableColumns;
		this.tableColumnVSChangeType = tableColumnVSChangeType;
		this.sourceTableVSRowIds = sourceTableVSRowIds;
		this.schema = schema;
		this.cdhdrTable = cdhdrTable;
		this.cdposTable = cdposTable;
	}

	/**
	 * Opens the PostgreSQL connection set by the system properties postgresql.host,
	 * postgresql.port, postgresql.database and postgresql.user (defaults 127.0.0.1, 5432,
	 * postgres, postgres; no password, as with trust authentication). String parameters are sent
	 * untyped, so the server casts them to the column's type.
	 */
	public static Connection openConnection() throws SQLException {
		String url = "jdbc:postgresql://" + System.getProperty("postgresql.host", "127.0.0.1") + ":"
				+ System.getProperty("postgresql.port", "5432") + "/"
				+ System.getProperty("postgresql.database", "postgres");
		Properties properties = new Properties();
		properties.setProperty("user", System.getProperty("postgresql.user", "postgres"));
		properties.setProperty("stringtype", "unspecified");
		return DriverManager.getConnection(url, properties);
	}

	public void connect() throws Exception {
		conn = openConnection();
	}

	public void createChangeSequence() throws SQLException {
		// The walked-row list persists across sources, so a row reachable from two source rows is
		// walked once.
		for (String sourceTable : sourceTableVSRowIds.keySet()) {
			for (Integer id : sourceTableVSRowIds.get(sourceTable)) {
				addChangesRelatedToRow(sourceTable, id);
			}
		}
	}

	/**
	 * Reads the row's event columns, then walks on to the child rows that refer to it. Its father
	 * rows add only their own event columns: walking on from a father would reach every row
	 * under it.
	 */
	public void addChangesRelatedToRow(String table, Integer id) throws SQLException {
		if (walkedRowList.contains(table + "-" + id)) {
			return;
		}
		// Marked before recursing, so a cycle in the child mapping stops at the check above
		// instead of recursing without end.
		walkedRowList.add(table + "-" + id);
		// addChangesOfRow keeps its own list, so a row met both as a father and on a walk adds its
		// changes once.
		addChangesOfRow(table, id);

		if (tableVSChildTables.containsKey(table)) {
			for (String childTable : tableVSChildTables.get(table)) {
				// The map runs father to child and names the child's column that holds the
				// father's id: for row 7 here, the child rows whose column equals 7.
				String foreignKey = tableVSTableForeignKey.get(table).get(childTable);
				for (Integer childId : selectIds("SELECT id FROM " + name(schema, childTable) + " WHERE "
						+ quote(foreignKey) + " = ?", id)) {
					addChangesRelatedToRow(childTable, childId);
				}
			}
		}
		if (tableVSFatherTables.containsKey(table)) {
			for (String fatherTable : tableVSFatherTables.get(table)) {
				// The same map read the other way gives this row's column that points at the
				// father; its value is the father's id.
				String foreignKey = tableVSTableForeignKey.get(fatherTable).get(table);
				for (Integer fatherId : selectIds("SELECT " + quote(foreignKey) + " FROM " + name(schema, table)
						+ " WHERE id = ?", id)) {
					addChangesOfRow(fatherTable, fatherId);
				}
			}
		}
	}

	/**
	 * One change per event column of the row that holds a time.
	 */
	private void addChangesOfRow(String table, Integer id) throws SQLException {
		// Rows of tables without event columns add nothing and are not marked.
		if (changedRowList.contains(table + "-" + id) || !tableVSEventColumns.containsKey(table)) {
			return;
		}
		changedRowList.add(table + "-" + id);
		for (String eventColumn : tableVSEventColumns.get(table)) {
			PreparedStatement statement = conn.prepareStatement(
					"SELECT " + quote(eventColumn) + " FROM " + name(schema, table) + " WHERE id = ?");
			statement.setInt(1, id);
			ResultSet result = statement.executeQuery();
			// An absent row or a null time adds no change.
			if (result.next() && result.getString(1) != null) {
				Change change = new Change();
				change.table = table;
				change.column = eventColumn;
				change.id = id;
				// DateFormat.parse stops where the pattern ends, so "2019-03-04 10:20:30.5+01" is
				// read as 10:20:30 in the default zone, without fraction or offset.
				change.time = result.getString(1);
				changeList.add(change);
			}
			statement.close();
		}
	}

	/**
	 * The non-null integers of the first column the query returns for the given id.
	 */
	private List<Integer> selectIds(String sql, Integer id) throws SQLException {
		List<Integer> idList = new ArrayList<Integer>();
		PreparedStatement statement = conn.prepareStatement(sql);
		statement.setInt(1, id);
		ResultSet result = statement.executeQuery();
		while (result.next()) {
			// getInt gives 0 for SQL NULL, so wasNull keeps null keys from becoming id 0.
			int value = result.getInt(1);
			if (!result.wasNull()) {
				idList.add(value);
			}
		}
		statement.close();
		return idList;
	}

	/**
	 * Orders the changes by time. The sort is stable, so changes at the same time keep the order
	 * in which the walk found them.
	 */
	public List<Change> rankChangeSequence() throws ParseException {
		// Each time is parsed once, up front, so a ParseException surfaces before sorting; Change
		// keeps identity equality, so equal-looking changes stay separate keys.
		final Map<Change, Date> changeVSTime = new HashMap<Change, Date>();
		for (Change change : changeList) {
			changeVSTime.put(change, parseTime(change.time));
		}
		changeList.sort(Comparator.comparing(changeVSTime::get));
		return changeList;
	}

	/**
	 * A missing time counts as "2019-01-01 01:00:00"; more than 12 characters are read as date and
	 * time, fewer as a date.
	 */
	private static Date parseTime(String time) throws ParseException {
		if (time == null || time.equals("null") || time.equals("")) {
			time = "2019-01-01 01:00:00";
		}
		// "2019-03-04" (10 characters) is midnight of that day; longer text must carry seconds, so
		// "2019-03-04 10:20" throws a ParseException.
		if (time.length() > 12) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		}
		return new SimpleDateFormat("yyyy-MM-dd").parse(time);
	}

	/**
	 * Creates the two change tables anew and writes the changes in their order: change n gets
	 * change number n, a header row with its date and time, and one item row for each column the
	 * change's "table-column" impacts, holding the impacted row's key and value.
	 */
	public void createChangeTables() throws SQLException, ParseException {
		Statement statement = conn.createStatement();
		// Dropping first lets the method run again; rows written by an earlier run are lost.
		statement.execute("DROP TABLE IF EXISTS " + name(schema, cdhdrTable));
		statement.execute("DROP TABLE IF EXISTS " + name(schema, cdposTable));
		// the reader takes changenr, username, udate and utime from columns 5 to 8 of the header,
		// and tabname, tabkey, fname and value_new from columns 6, 7, 8 and 15 of the items
		statement.execute("CREATE TABLE " + name(schema, cdhdrTable) + " (id serial PRIMARY KEY, mandant varchar, "
				+ "objectclas varchar, objectid varchar, changenr varchar, username varchar, udate varchar, "
				+ "utime varchar, tcode varchar)");
		statement.execute("CREATE TABLE " + name(schema, cdposTable) + " (id serial PRIMARY KEY, mandant varchar, "
				+ "objectclas varchar, objectid varchar, changenr varchar, tabname varchar, tabkey varchar, "
				+ "fname varchar, chngind varchar, text_case varchar, unit_old varchar, unit_new varchar, "
				+ "cuky_old varchar, cuky_new varchar, value_new varchar, value_old varchar)");
		statement.close();

		PreparedStatement insertHeader = conn.prepareStatement("INSERT INTO " + name(schema, cdhdrTable)
				+ " (objectclas, objectid, changenr, udate, utime) VALUES (?, ?, ?, ?, ?)");
		PreparedStatement insertItem = conn.prepareStatement("INSERT INTO " + name(schema, cdposTable)
				+ " (objectclas, objectid, changenr, tabname, tabkey, fname, chngind, value_new)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
		// Numbers start at 1 and follow the list's order, so they follow time only after
		// rankChangeSequence.
		int changeNumber = 0;
		for (Change change : changeList) {
			changeNumber++;
			Date time = parseTime(change.time);
			insertHeader.setString(1, change.table);
			insertHeader.setString(2, change.id.toString());
			insertHeader.setString(3, Integer.toString(changeNumber));
			// Both formats use the default time zone, as parseTime does, so the stored date and
			// time show the parsed wall-clock value.
			insertHeader.setString(4, new SimpleDateFormat("yyyy-MM-dd").format(time));
			insertHeader.setString(5, new SimpleDateFormat("HH:mm:ss").format(time));
			// Every change gets a header, even one whose table-column impacts nothing and so gets
			// no items.
			insertHeader.executeUpdate();

			String tableColumn = change.table + "-" + change.column;
			if (!tableColumnVSImpactedTableColumns.containsKey(tableColumn)) {
				continue;
			}
			for (String impactedComplex : tableColumnVSImpactedTableColumns.get(tableColumn)) {
				// Each entry needs at least three parts: "orders-status-id" gives table orders,
				// column status and key column id; parts after the third are ignored.
				String[] impactedSet = impactedComplex.split("-");
				String impactedTable = impactedSet[0];
				String impactedColumn = impactedSet[1];
				String impactedKey = impactedSet[2];
				for (String[] keyAndValue : readImpactedRows(change, impactedTable, impactedColumn, impactedKey)) {
					insertItem.setString(1, change.table);
					insertItem.setString(2, change.id.toString());
					insertItem.setString(3, Integer.toString(changeNumber));
					insertItem.setString(4, impactedTable);
					insertItem.setString(5, keyAndValue[0]);
					insertItem.setString(6, impactedColumn);
					// The type is looked up by the changed table-column; one with no type stored
					// writes null.
					insertItem.setString(7, tableColumnVSChangeType.get(tableColumn));
					insertItem.setString(8, keyAndValue[1]);
					insertItem.executeUpdate();
				}
			}
		}
		insertHeader.close();
		insertItem.close();
	}

	/**
	 * Id and column value of the rows a change impacts. In the change's own table or a child
	 * table these are the rows whose key column holds the change's id; in a father table it is
	 * the row the key column of the changed row refers to.
	 */
	private List<String[]> readImpactedRows(Change change, String impactedTable, String impactedColumn,
			String impactedKey) throws SQLException {
		List<Integer> keyList = new ArrayList<Integer>();
		String keyColumn = impactedKey;
		// The father case needs the impacted table to be a listed father of the changed table and
		// not that table itself.
		if (!impactedTable.equals(change.table) && tableVSFatherTables.containsKey(change.table)
				&& tableVSFatherTables.get(change.table).contains(impactedTable)) {
			// Here impactedKey is a column of the changed row: changed row 7 holding 3 there gives
			// key 3, matched against the father's id.
			keyList = selectIds("SELECT " + quote(impactedKey) + " FROM " + name(schema, change.table)
					+ " WHERE id = ?", change.id);
			keyColumn = "id";
		} else {
			// Otherwise impactedKey is a column of the impacted table holding the change's id: key
			// id in the own table gives the changed row, a foreign key column gives its children.
			keyList.add(change.id);
		}

		List<String[]> rowList = new ArrayList<String[]>();
		for (Integer key : keyList) {
			PreparedStatement statement = conn.prepareStatement("SELECT id, " + quote(impactedColumn) + " FROM "
					+ name(schema, impactedTable) + " WHERE " + quote(keyColumn) + " = ?");
			statement.setInt(1, key);
			ResultSet result = statement.executeQuery();
			while (result.next()) {
				rowList.add(new String[] { result.getString(1), result.getString(2) });
			}
			statement.close();
		}
		return rowList;
	}

	private static String quote(String identifier) {
		// Quoted names match case-sensitively, so a table created unquoted as Orders is stored as
		// orders and must be given that way; my"tab becomes "my""tab".
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}

	private static String name(String schema, String table) {
		// Schema and table are quoted one by one, so a dot inside a name stays part of it.
		return quote(schema) + "." + quote(table);
	}
}
