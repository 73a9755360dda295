package org.ralvovik.common.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose column 0 is the "index" column and whose data fields sit in columns 1..n.
 * Rows are full-width lists, so cell 0 of a row added through addRecordRow holds its 1-based row
 * number. setValueAt, updateTable and the row removals fire events; the other setters are
 * silent, so callers fire fireTableStructureChanged after a batch of changes.
 */
public class MyTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Column names of the model; position 0 names the index column.
	 */
	private List<String> header = new ArrayList<String>();
	/**
	 * Each row holds its number at position 0. Rows may be shorter than the header, and missing
	 * cells read as null.
	 */
	private List<List<Object>> rows = new ArrayList<List<Object>>();
	private boolean editable = true;

	/**
	 * The header becomes "index" followed by the given field names.
	 */
	public void setFieldRow(List<String> fields) {
		// The old header is replaced, not edited; existing rows keep their cells even when the new
		// header is wider or narrower.
		header = new ArrayList<String>();
		header.add("index");
		header.addAll(fields);
	}

	/**
	 * Data field names in column order, without the index column.
	 */
	public List<String> getFieldRow() {
		// An empty header has no index column to skip.
		if (header.size() == 0) {
			return new ArrayList<String>();
		}
		return new ArrayList<String>(header.subList(1, header.size()));
	}

	/**
	 * Names column c, growing the header with empty names up to it.
	 */
	public void setName(String name, int c) {
		// e.g. setName("x", 3) on the header [index] gives [index, "", "", x].
		while (header.size() <= c) {
			header.add("");
		}
		header.set(c, name);
	}

	/**
	 * Appends a row: its number, then the values. Short rows are filled with null up to the
	 * header, e.g. a CSV line whose trailing empty fields were dropped by split.
	 */
	public void addRecordRow(List<Object> values) {
		addRecordRow(rows.size(), values);
	}

	/**
	 * Inserts a row at the given position and numbers all rows again.
	 */
	public void addRecordRow(int position, List<Object> values) {
		List<Object> row = new ArrayList<Object>();
		// Cell 0 is left null here and set by numberRows below.
		row.add(null);
		row.addAll(values);
		// Padding uses the header width at insert time; a header grown later leaves the row short,
		// and getValueAt reads the gap as null.
		while (row.size() < header.size()) {
			row.add(null);
		}
		// Out-of-range positions are clamped: -2 inserts first, a position past the end appends.
		rows.add(Math.max(0, Math.min(position, rows.size())), row);
		// Rows after the insert point move down one, so every number is written again: inserting
		// at 0 before rows 1 and 2 gives 1, 2, 3. No event is fired.
		numberRows();
	}

	public void removeRecordRow(int row) {
		// Out-of-range rows are ignored and fire no event.
		if (row >= 0 && row < rows.size()) {
			rows.remove(row);
			numberRows();
			fireTableDataChanged();
		}
	}

	/**
	 * Removes the rows from the highest index down, so the lower indexes stay valid.
	 */
	public void removeRecordRowSet(int[] rowSet) {
		// Cloned so the caller's array is not reordered.
		int[] sortedRows = rowSet.clone();
		Arrays.sort(sortedRows);
		// e.g. {1, 3}: row 3 goes before row 1, so index 1 still points at the row that was meant.
		for (int i = sortedRows.length - 1; i >= 0; i--) {
			if (sortedRows[i] >= 0 && sortedRows[i] < rows.size()) {
				rows.remove(sortedRows[i]);
			}
		}
		// Numbered and fired once, after all removals.
		numberRows();
		fireTableDataChanged();
	}

	/**
	 * Removes every row and keeps the header.
	 */
	public void clearAllTableRows() {
		// No event; the caller fires updateTable or another table event afterwards.
		rows.clear();
	}

	/**
	 * Tells the listeners that the header and rows may have changed; the event's column is -1.
	 */
	public void updateTable() {
		fireTableStructureChanged();
	}

	private void numberRows() {
		for (int i = 0; i < rows.size(); i++) {
			// A row made by setRC or setR may still be empty; its number is then appended as cell
			// 0.
			if (rows.get(i).isEmpty()) {
				rows.get(i).add(i + 1);
			} else {
				rows.get(i).set(0, i + 1);
			}
		}
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return header.size();
	}

	@Override
	public String getColumnName(int c) {
		if (c >= 0 && c < header.size()) {
			return header.get(c);
		}
		return super.getColumnName(c);
	}

	/**
	 * The class of the first non-null cell of the column, so Boolean cells show as check boxes.
	 */
	@Override
	public Class<?> getColumnClass(int c) {
		// Only the first non-null value decides, so a mixed column takes its class. A column of
		// nulls, or a model without rows, gives Object.class.
		for (int r = 0; r < rows.size(); r++) {
			Object value = getValueAt(r, c);
			if (value != null) {
				return value.getClass();
			}
		}
		return Object.class;
	}

	@Override
	public boolean isCellEditable(int r, int c) {
		return editable;
	}

	public void setTableEditableFlag(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Null for a cell that was never written.
	 */
	@Override
	public Object getValueAt(int r, int c) {
		// Short rows and cells past a row's end read as null instead of throwing.
		if (r < 0 || r >= rows.size() || c < 0 || c >= rows.get(r).size()) {
			return null;
		}
		return rows.get(r).get(c);
	}

	/**
	 * Sets the cell and tells the listeners which cell changed.
	 */
	@Override
	public void setValueAt(Object value, int r, int c) {
		setRC(value, r, c);
		fireTableCellUpdated(r, c);
	}

	/**
	 * Sets the cell without any event, adding empty rows and cells up to it.
	 */
	public void setRC(Object value, int r, int c) {
		// e.g. setRC(v, 2, 3) on an empty model makes rows 0 to 2 and cells 0 to 3 of row 2; the
		// new rows carry no number.
		while (rows.size() <= r) {
			rows.add(new ArrayList<Object>());
		}
		List<Object> row = rows.get(r);
		while (row.size() <= c) {
			row.add(null);
		}
		row.set(c, value);
	}

	/**
	 * Sets the row count to exactly n: rows left over from a longer table are dropped, missing
	 * rows are added empty. No event.
	 */
	public void setR(int n) {
		// Drops from the end, so the first n rows keep their place and numbers.
		while (rows.size() > n) {
			rows.remove(rows.size() - 1);
		}
		while (rows.size() < n) {
			rows.add(new ArrayList<Object>());
		}
	}

	/**
	 * Position of the field in getFieldRow, that is the model column minus one; -1 if absent.
	 */
	public int getColumnIndexByName(String name) {
		// Add one to reach the model column, as the two methods below do.
		return getFieldRow().indexOf(name);
	}

	/**
	 * Values of valueColumn in the rows, in order, whose whereColumn cell equals whereValue as a
	 * string. An unknown column gives an empty list.
	 */
	public List<Object> getColumnValuesWithColumnConstraint(String valueColumn, String whereColumn,
			String whereValue) {
		List<Object> valueList = new ArrayList<Object>();
		int valueIndex = getColumnIndexByName(valueColumn) + 1;
		int whereIndex = getColumnIndexByName(whereColumn) + 1;
		// Index 0 means the name was absent (-1 + 1); the index column is never looked up by name.
		if (valueIndex > 0 && whereIndex > 0) {
			for (int r = 0; r < rows.size(); r++) {
				Object whereCell = getValueAt(r, whereIndex);
				// Compared as text, so an Integer 5 matches "5". Null cells never match, not even
				// a null whereValue.
				if (whereCell != null && String.valueOf(whereCell).equals(whereValue)) {
					valueList.add(getValueAt(r, valueIndex));
				}
			}
		}
		return valueList;
	}

	/**
	 * Copies of the rows whose whereColumn cell equals whereValue as a string, without the index
	 * column, so value i belongs to getFieldRow().get(i).
	 */
	public List<List<Object>> getRecordListWithColumnConstraint(String whereColumn, String whereValue) {
		List<List<Object>> recordList = new ArrayList<List<Object>>();
		int whereIndex = getColumnIndexByName(whereColumn) + 1;
		if (whereIndex > 0) {
			for (int r = 0; r < rows.size(); r++) {
				Object whereCell = getValueAt(r, whereIndex);
				if (whereCell != null && String.valueOf(whereCell).equals(whereValue)) {
					List<Object> record = new ArrayList<Object>();
					// Starts at 1 to skip the index column; cells past a short row read as null,
					// so every record has the header's width less one.
					for (int c = 1; c < header.size(); c++) {
						record.add(getValueAt(r, c));
					}
					recordList.add(record);
				}
			}
		}
		return recordList;
	}
}
