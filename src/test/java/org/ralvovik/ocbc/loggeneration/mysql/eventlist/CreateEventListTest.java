/*
 * Builds one in-memory table, orders, with two rows and two event columns, and wires it into a
 * configuration together with the selected rows, class, primary key and activity names. It then
 * builds the change sequence, ranks it and compares the change ids. Traced: row 2's empty
 * date_valid takes the default 01:00 on 2019-01-01 and comes first. Both datec changes at 12:00
 * that day follow, row 1 before row 2. Row 1's date_valid, 2019-01-02 counted as midnight, is
 * last.
 */
package org.ralvovik.ocbc.loggeneration.mysql.eventlist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.ralvovik.common.table.MyTableModel;
import org.ralvovik.ocbc.logconversion.configurations.ConfigurationParameters;

/**
 * Changes are ranked by time: a date alone counts as its midnight, an empty time as the default
 * 2019-01-01 01:00:00, and changes at the same time keep the order in which the walk found them.
 */
public class CreateEventListTest {

	@Test
	public void changesAreRankedByTimeAndTiesKeepTheirOrder() throws Exception {
		MyTableModel orders = new MyTableModel();
		orders.setFieldRow(Arrays.asList("rowid", "date_valid", "datec"));
		orders.addRecordRow(Arrays.<Object>asList("1", "2019-01-02", "2019-01-01 12:00:00"));
		// Row 2 leaves date_valid empty, which is the case that gets the default time.
		orders.addRecordRow(Arrays.<Object>asList("2", "", "2019-01-01 12:00:00"));
		Map<String, JTable> nameVSJtable = new HashMap<String, JTable>();
		nameVSJtable.put("orders", new JTable(orders));

		ConfigurationParameters configuration = new ConfigurationParameters();
		// The connection parameters are an empty map; the rows here are given as the JTable below.
		configuration.getNameVSMapParameterMap().put("connectionParameterNameVSValueMap", new HashMap<String, String>());
		configuration.getNameVSObjectParameterMap().put("nameVSJtableMap", nameVSJtable);
		// Rows 1 and 2 are both selected, so each event column yields one change per row: four in
		// all.
		configuration.getNameVSMapListParameterMap().put("tableVSSelectedRowIds", map("orders", Arrays.asList("1", "2")));
		configuration.getNameVSMapListParameterMap().put("tableVSClassList", map("orders", Arrays.asList("order")));
		configuration.getNameVSMapListParameterMap().put("classVSPrimaryKeys", map("order", Arrays.asList("rowid")));
		configuration.getNameVSMapListParameterMap().put("tableVSEventColumns",
				map("orders", Arrays.asList("date_valid", "datec")));
		Map<String, String> activities = new HashMap<String, String>();
		activities.put("date_valid", "validate order");
		activities.put("datec", "create order");
		configuration.getNameVSMapMapParameterMap().put("classVSActivityColumnVSName", map("order", activities));

		CreateEventList eventList = new CreateEventList(configuration);
		// The change sequence is built first, because the ranking below is read from it.
		eventList.createChangeSequence();
		List<String> ranked = new ArrayList<String>();
		for (TableEvent event : eventList.rankChangeSequence()) {
			ranked.add(event.changeId);
		}

		// Ids read as table-column-rowid. The two datec ids share a time and stay in the order
		// they were found, 1 before 2.
		assertEquals(Arrays.asList("orders-date_valid-2", "orders-datec-1", "orders-datec-2", "orders-date_valid-1"), ranked);
	}

	private static <V> Map<String, V> map(String key, V value) {
		Map<String, V> map = new HashMap<String, V>();
		map.put(key, value);
		return map;
	}
}
