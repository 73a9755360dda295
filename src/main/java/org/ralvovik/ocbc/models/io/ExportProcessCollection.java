/*
 * Registers an export plugin that stores an OCBC model in a .ocbc file by Java object
 * serialization. The file holds the binary serialized OCBCModelImpl rather than the XML form that
 * the .ocbcmml export produces.
 */
package org.ralvovik.ocbc.models.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import org.ralvovik.contexts.uitopia.annotations.UIExportPlugin;
import org.ralvovik.framework.plugin.PluginContext;
import org.ralvovik.framework.plugin.annotations.Plugin;
import org.ralvovik.framework.plugin.annotations.PluginVariant;
import org.ralvovik.ocbc.models.impl.OCBCModelImpl;

@Plugin(name = "Export OCBC Model (.ocbc)", returnLabels = {}, returnTypes = {}, parameterLabels = { "OCBC Model", "File" }, userAccessible = true)
@UIExportPlugin(description = "Export OCBC Model (.ocbc)", extension = "ocbc")
public class ExportProcessCollection {

	@PluginVariant(variantLabel = "Export OCBC Model (.ocbc)", requiredParameterLabels = { 0, 1 })
	public void exportPLGProcessCollection(PluginContext context, OCBCModelImpl model, File file) throws Exception {
		context.log("Export started...");
		System.out.println("ocbc output");
		try {
			
			FileOutputStream fout = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fout);
			System.out.println("start write");
			// writeObject serializes every object reachable from the model. Any reachable object
			// that is not Serializable raises a NotSerializableException, which the catch below
			// then handles.
			oos.writeObject(model);
			
			// Closing the ObjectOutputStream flushes buffered bytes and also closes the underlying
			// FileOutputStream.
			oos.close();
			System.out.println("Done");  

		} catch (Exception ex) {
			// Exceptions are printed and rethrown, so the completion entry below is logged
			// only when the write succeeds.
			ex.printStackTrace();
			throw ex;
		}
		context.log("Export complete!");
	}
}
