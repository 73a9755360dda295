package org.ralvovik.common.table;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A JTable over one MyTableModel in a scroll pane. Table and model are made once, so listeners
 * attached to them stay in place through every update.
 */
public class CreateTablePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private MyTableModel model = new MyTableModel();
	private JTable table = new JTable(model);

	/**
	 * A non-empty title becomes a titled border.
	 */
	public CreateTablePanel(String title) {
		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
		if (title != null && !title.equals("")) {
			setBorder(BorderFactory.createTitledBorder(title));
		}
	}

	public JTable getTable() {
		return table;
	}

	public MyTableModel getTableModel() {
		return model;
	}

	/**
	 * Takes the whole header, its first name being that of the index column (e.g. "index" or
	 * "check"), so callers find a column's model index with header.indexOf(name).
	 */
	public void setFieldRow(List<String> header) {
		// An empty header only resets the model's header to its own index column.
		if (header.size() == 0) {
			model.setFieldRow(header);
		} else {
			// The model puts its own "index" first, so the caller's first name is left out here
			// and written back onto column 0, e.g. [check, a, b] gives the columns check, a, b.
			model.setFieldRow(header.subList(1, header.size()));
			model.setName(header.get(0), 0);
		}
	}

	/**
	 * The values fill columns 1..n; column 0 is numbered by the model.
	 */
	public void addRecordRow(List<Object> values) {
		model.addRecordRow(values);
	}

	public void clearAllTableRows() {
		model.clearAllTableRows();
	}

	public void updateTable() {
		model.updateTable();
	}
}
