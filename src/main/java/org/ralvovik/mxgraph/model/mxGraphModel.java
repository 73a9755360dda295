package org.ralvovik.mxgraph.model;

import com.mxgraph.io.mxCellCodec;
import com.mxgraph.io.mxCodecRegistry;

/**
 * JGraphX graph model whose root and layer are project cells, so that every cell under the
 * default parent carries attributes. Cells written with mxCodec are read back as project cells.
 */
public class mxGraphModel extends com.mxgraph.model.mxGraphModel {

	private static final long serialVersionUID = -1707932473394516283L;

	static {
		mxCodecRegistry.addPackage(mxGraphModel.class.getPackage().getName());
		// The template cell makes decoding produce project cells; parent, source and target are
		// written as ids and resolved back to cells.
		mxCodecRegistry.register(new mxCellCodec(new mxCell(), null, new String[] { "parent", "source", "target" }, null));
	}

	public mxGraphModel() {
		super();
	}

	@Override
	public Object createRoot() {
		mxCell root = new mxCell();
		// This single layer is the graph's default parent.
		root.insert(new mxCell());
		return root;
	}
}
