package org.ralvovik.ocbc.models.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.ralvovik.framework.util.Pair;
import org.ralvovik.mxgraph.examples.swing.io.TransformBetweenJGraphXAndModel;
import org.ralvovik.mxgraph.examples.swing.io.TransformToOCBCSemanticModel;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.ocbc.models.OCBCModel;
import org.w3c.dom.Document;

import com.mxgraph.io.mxCodec;
import com.mxgraph.util.mxXmlUtils;

/**
 * Imports an OCBC model file (.ocbcmml) of either version. The first line tells the version: the
 * text between its first two double quotes. "2.0" files hold a JGraphX graph after that line;
 * the others are the XML form of ExportToFile (version 1.0).
 */
public class ImportOCBCModel {

	public ImportOCBCModel() {

	}

	/**
	 * Reads the model, with its JGraphX graph, from the stream and closes it. Returns null for a
	 * null stream; a version 2.0 graph that does not parse is an IOException.
	 */
	public OCBCModel generateOCBCModel(InputStream input) throws IOException {
		if (input == null) {
			return null;
		}
		byte[] bytes;
		try {
			// The whole stream is read at once so the version 1.0 path can read the same bytes
			// again. The finally closes the stream even when reading fails.
			bytes = input.readAllBytes();
		} finally {
			input.close();
		}
		String fileString = new String(bytes, StandardCharsets.UTF_8);
		OCBCModel model;
		if (getVersion(fileString).equals("2.0")) {
			// This drops the version line. With no newline, indexOf gives -1 and the whole text is
			// kept.
			String removeVersion = fileString.substring(fileString.indexOf('\n') + 1);
			mxGraph graphX = new mxGraph();
			Document document = mxXmlUtils.parseXml(removeVersion);
			if (document == null) {
				throw new IOException("the graph after the version 2.0 line is not well-formed XML");
			}
			new mxCodec(document).decode(document.getDocumentElement(), graphX.getModel());

			TransformToOCBCSemanticModel transformer = new TransformToOCBCSemanticModel();
			transformer.transform(graphX);
			model = transformer.getModel();
			model.setGraphX(graphX);
			// The text is parsed a second time, so the stored document is a separate DOM from the
			// one decoded into graphX.
			model.setModelFile(mxXmlUtils.parseXml(removeVersion));
			model.setModelVersion("2.0");
		} else {
			// version 1.0 is read from the whole file, first line included
			ImportFromFile fileParse = new ImportFromFile();
			fileParse.parse(new ByteArrayInputStream(bytes));
			model = fileParse.getModel();
			model.setGraphX(new TransformBetweenJGraphXAndModel().transformModelToJGraphX(model,
					new HashMap<String, Pair<Double, Double>>()));
		}
		return model;
	}

	/**
	 * The text between the first two double quotes of the first line, or "1.0" if there are none.
	 */
	static String getVersion(String fileString) {
		String versionString = fileString.split("\n")[0];
		// The limit -1 keeps trailing empty parts. Example: version="2.0" splits into "version=",
		// "2.0" and "", so parts[1] is "2.0". Without -1 there would be two parts, and the result
		// would be "1.0".
		String[] parts = versionString.split("\"", -1);
		return parts.length > 2 ? parts[1] : "1.0";
	}
}
