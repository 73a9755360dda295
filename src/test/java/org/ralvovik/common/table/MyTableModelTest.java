/*
 * Builds a small orders table of three data fields and checks, through the model's public methods
 * only, how model columns map to data fields, which class and editability cells report, and which
 * calls notify listeners. Each test takes a fresh model from ordersModel, so nothing carries over
 * between tests. The event test collects every TableModelEvent into a list and counts its entries
 * after each group of calls.
 */
package org.ralvovik.common.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

/**
 * The rules the panels rest on: column 0 numbers the rows and the data fields follow it, cells
 * edit as their values' class, and only setValueAt, updateTable and the removals tell the
 * listeners.
 */
public class MyTableModelTest {

	/**
	 * Two records: a full one and one with only two values, whose missing datec later reads as
	 * null.
	 */
	private static MyTableModel ordersModel() {
		MyTableModel model = new MyTableModel();
		model.setFieldRow(Arrays.asList("rowid", "fk_customer", "datec"));
		model.addRecordRow(Arrays.<Object>asList("10", "1", "2019-01-03"));
		// a CSV line whose empty last field split dropped
		model.addRecordRow(Arrays.<Object>asList("12", "2"));
		return model;
	}

	@Test
	public void columnZeroNumbersTheRowsAndTheFieldsFollowIt() {
		MyTableModel model = ordersModel();
		// Inserting at row 1 gives the order 10, 11, 12.
		model.addRecordRow(1, Arrays.<Object>asList("11", "1", "2019-01-04"));

		assertEquals(4, model.getColumnCount());
		assertEquals("index", model.getColumnName(0));
		assertEquals("rowid", model.getColumnName(1));
		// Column 0 follows the row's position, not the record: rows 0, 1 and 2 read 1, 2 and 3
		// after the insertion.
		assertEquals(Arrays.<Object>asList(1, 2, 3),
				Arrays.asList(model.getValueAt(0, 0), model.getValueAt(1, 0), model.getValueAt(2, 0)));
		assertEquals("11", model.getValueAt(1, 1));
		// Row 2 is the short record; model column 3 is datec, and reading it gives null, not an
		// exception.
		assertNull(model.getValueAt(2, 3));
		// the field's position in getFieldRow, one less than its model column
		assertEquals(1, model.getColumnIndexByName("fk_customer"));
		assertEquals(-1, model.getColumnIndexByName("none"));

		// Only rows whose fk_customer is "1" count, giving their rowid values 10 and 11 in row
		// order; an unknown value field gives an empty list.
		assertEquals(Arrays.<Object>asList("10", "11"), model.getColumnValuesWithColumnConstraint("rowid", "fk_customer", "1"));
		assertEquals(new ArrayList<Object>(), model.getColumnValuesWithColumnConstraint("none", "fk_customer", "1"));
		// Records come back as data fields only, without the index column, and the short record
		// has null as its third field.
		assertEquals(Arrays.asList(Arrays.<Object>asList("12", "2", null)),
				model.getRecordListWithColumnConstraint("rowid", "12"));
	}

	@Test
	public void cellsEditAsTheClassOfTheirValuesWhileTheModelIsEditable() {
		MyTableModel model = ordersModel();
		// Model column 4 lies one past datec; its class is then read from the values placed there.
		model.setRC(Boolean.FALSE, 0, 4);
		model.setRC(Boolean.TRUE, 1, 4);

		assertEquals(Boolean.class, model.getColumnClass(4));
		// The numbering column holds Integer values, so its class is Integer.
		assertEquals(Integer.class, model.getColumnClass(0));
		assertTrue(model.isCellEditable(0, 4));
		model.setValueAt(Boolean.TRUE, 0, 4);
		assertEquals(Boolean.TRUE, model.getValueAt(0, 4));

		model.setTableEditableFlag(false);
		// With the table flag off, the same cell is no longer editable.
		assertFalse(model.isCellEditable(0, 4));
	}

	@Test
	public void onlySetValueAtUpdateTableAndRemovalsFireEvents() {
		MyTableModel model = ordersModel();
		List<TableModelEvent> events = new ArrayList<TableModelEvent>();
		model.addTableModelListener(events::add);

		model.setFieldRow(Arrays.asList("rowid", "fk_customer", "datec"));
		model.addRecordRow(Arrays.<Object>asList("13", "2", "2019-01-08"));
		model.setRC("x", 4, 1);
		// Two records plus one added make 3 rows; setRC at row 4 makes 5; setR(3) then cuts back
		// to 3.
		assertEquals(5, model.getRowCount());
		model.setR(3);
		assertEquals(3, model.getRowCount());
		assertTrue(events.isEmpty());

		// One event for exactly this cell: first row 1, column 2.
		model.setValueAt("2", 1, 2);
		assertEquals(1, events.size());
		assertEquals(1, events.get(0).getFirstRow());
		assertEquals(2, events.get(0).getColumn());

		// updateTable and removeRecordRow each fire one event covering all columns, making 3 in
		// total.
		model.updateTable();
		model.removeRecordRow(0);
		assertEquals(3, events.size());
		assertEquals(TableModelEvent.ALL_COLUMNS, events.get(1).getColumn());
		assertEquals(TableModelEvent.ALL_COLUMNS, events.get(2).getColumn());
		// After row 0 is removed, the former row 1 is now row 0, and its number reads 1.
		assertEquals(1, model.getValueAt(0, 0));

		model.clearAllTableRows();
		assertEquals(0, model.getRowCount());
		// Clearing the rows fires nothing, so the count stays at 3.
		assertEquals(3, events.size());
	}
}
