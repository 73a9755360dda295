package org.ralvovik.common.frame;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A list of strings in a scroll pane. The JList is made once, so listeners attached to it stay in
 * place when its items change.
 */
public class CreateListPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private DefaultListModel<String> listModel = new DefaultListModel<String>();
	/**
	 * The list views the model, so every model change shows at once without a new JList.
	 */
	private JList<String> list = new JList<String>(listModel);

	/**
	 * A null list starts the panel empty.
	 */
	public CreateListPanel(List<String> valueList) {
		this(valueList, null);
	}

	/**
	 * A non-null title becomes a titled border.
	 */
	public CreateListPanel(List<String> valueList, String title) {
		setLayout(new BorderLayout());
		add(new JScrollPane(list), BorderLayout.CENTER);
		if (title != null) {
			setBorder(BorderFactory.createTitledBorder(title));
		}
		updateListPanel(valueList);
	}

	public JList<String> getJList() {
		return list;
	}

	/**
	 * Replaces all items by the given ones, in order; null empties the list.
	 */
	public void updateListPanel(List<String> valueList) {
		// Clearing first makes this a replace, not an append. A list read from getValueList still
		// works, because that is a copy.
		listModel.clear();
		if (valueList != null) {
			for (String value : valueList) {
				listModel.addElement(value);
			}
		}
	}

	/**
	 * A new list of the current items.
	 */
	public List<String> getValueList() {
		// Collections.list copies the items into a new ArrayList, so changing the result leaves
		// the panel as it is.
		return Collections.list(listModel.elements());
	}

	/**
	 * The selected item, or null.
	 */
	public String getSelectedElement() {
		return list.getSelectedValue();
	}

	public void addElement(String element) {
		listModel.addElement(element);
	}

	public void removeElement(String element) {
		// Removes only the first equal item; later duplicates stay.
		listModel.removeElement(element);
	}

	/**
	 * Sorts the items in ascending order.
	 */
	public void rankElement() {
		List<String> valueList = new ArrayList<String>(getValueList());
		// Natural String order, so "B" comes before "a"; a null item makes the sort throw
		// NullPointerException.
		Collections.sort(valueList);
		updateListPanel(valueList);
	}
}
