package org.ralvovik.common.frame;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A tree in a scroll pane under a titled border. The JTree is made once, so listeners attached to
 * it stay in place when a new root is shown.
 */
public class CreateTreePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JTree tree;
	private TitledBorder border;

	public CreateTreePanel(DefaultMutableTreeNode root, String title) {
		setLayout(new BorderLayout());
		tree = new JTree(root);
		border = BorderFactory.createTitledBorder(title);
		setBorder(border);
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	public JTree getJTree() {
		return tree;
	}

	/**
	 * Shows the new root and title in the same tree.
	 */
	public void updateTreePanel(DefaultMutableTreeNode root, String title) {
		// A new model in the same JTree keeps the listeners attached to the tree.
		tree.setModel(new DefaultTreeModel(root));
		border.setTitle(title);
		// The panel paints the border title, so it is laid out and repainted after setTitle.
		revalidate();
		repaint();
	}
}
