/*
 * Registers a user-accessible export plugin that writes an OCBC model as XML to a file with the
 * .ocbcmml extension. ExportToFile.exportToFile does the work, between a start log entry and a
 * completion log entry.
 */
package org.ralvovik.ocbc.models.io;

import java.io.File;
import java.io.FileOutputStream;

import org.ralvovik.contexts.uitopia.annotations.UIExportPlugin;
import org.ralvovik.framework.plugin.PluginContext;
import org.ralvovik.framework.plugin.annotations.Plugin;
import org.ralvovik.framework.plugin.annotations.PluginVariant;
import org.ralvovik.ocbc.models.OCBCModel;

@Plugin(name = "Export OCBC Model (.ocbcmml)", returnLabels = {}, returnTypes = {}, parameterLabels = { "OCBC Model", "File" }, userAccessible = true)
@UIExportPlugin(description = "Export OCBC Model (.ocbcmml)", extension = "ocbcmml")
public class ExportOCBCModel {
	@PluginVariant(variantLabel = "Export OCBC Model (.ocbcmml)", requiredParameterLabels = { 0, 1 })
	public void exportPLGProcessCollection(PluginContext context, OCBCModel model, File file) throws Exception {
		context.log("Export started...");
		System.out.println("ocbcmml output");
		// Opening the stream creates the target file or truncates an existing one. Any exception
		// from here or from exportToFile leaves the method, so the completion entry is logged only
		// after a full write.
		FileOutputStream output = new FileOutputStream(file);
		ExportToFile.exportToFile(model, output);
		context.log("Export complete!");
	}
}
