package org.ralvovik.ocbc.models.io;

import java.io.InputStream;

import org.ralvovik.mxgraph.examples.swing.io.TransformBetweenJGraphXAndModel;
import org.ralvovik.ocbc.models.OCBCModel;

/**
 * Reads an OCBC model from the XML form (version 1.0) that ExportToFile writes. The reading
 * itself is done by TransformBetweenJGraphXAndModel.parse, which builds the model, its graph and
 * cells through the ModelLayoutBuilder.
 */
public class ImportFromFile {

	private OCBCModel model;

	public ImportFromFile() {

	}

	/**
	 * Reads the model from the stream. A parse error is printed, and the model keeps what was
	 * read before it.
	 */
	public void parse(InputStream input) {
		TransformBetweenJGraphXAndModel transformer = new TransformBetweenJGraphXAndModel();
		transformer.parse(input);
		// The model is taken from the transformer even when parse printed an error, so it may hold
		// only part of the file.
		model = transformer.getModel();
		// Every model read in this form is marked 1.0, whatever its first line says.
		model.setModelVersion("1.0");
	}

	/**
	 * The model read by the last parse, or null before the first.
	 */
	public OCBCModel getModel() {
		return model;
	}
}
