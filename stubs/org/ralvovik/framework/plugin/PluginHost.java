package org.ralvovik.framework.plugin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.ralvovik.contexts.uitopia.UIPluginContext;
import org.ralvovik.dolibarr.operationrobot.plugin.PopulateDolibarrDatabasePlugin;
import org.ralvovik.mxgraph.examples.swing.GraphEditor;
import org.ralvovik.ocbc.conformance.visualization.views.ConformanceCheckingResultView;
import org.ralvovik.ocbc.discovery.impl.OCBCModelDiscovery;
import org.ralvovik.ocbc.discovery.panels.ConstraintInstancePanel;
import org.ralvovik.ocbc.log.inspector.panels.XOCLogBrowser;
import org.ralvovik.ocbc.log.io.XocXmlParser;
import org.ralvovik.ocbc.log.newformat.plugin.XOCLogTransformVersionPlugin;
import org.ralvovik.ocbc.logconversion.panels.XOCLogConversion;
import org.ralvovik.ocbc.loggeneration.generator.plugin.XOCLogGeneratorPlugin;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.editor.OCBCModelEditorVisualizer;
import org.ralvovik.ocbc.models.impl.OCBCModelImpl;
import org.ralvovik.ocbc.models.io.ExportOCBCModel;
import org.ralvovik.ocbc.models.io.ExportProcessCollection;
import org.ralvovik.ocbc.models.io.ImportOCBCModel;

/**
 * Host example: plays the part of the plug-in host for the project's plug-in jobs. It takes an
 * entry name and input paths, creates the host context stand-in, loads the inputs with the
 * project's own readers, calls the plug-in and shows what it returns in a window (or writes the
 * file it produces).
 *
 * Usage: PluginHost entry [input files]
 */
public class PluginHost {

	public static void main(String[] args) throws Exception {
		UIPluginContext context = new UIPluginContext();
		String entry = args.length > 0 ? args[0] : "";
		switch (entry) {
		case "export-model": {
			// a model file of either version, written by the export plug-in of the output's
			// extension: .ocbc (Java-serialized model) or .ocbcmml (version 1.0)
			OCBCModel model = new ImportOCBCModel().generateOCBCModel(new FileInputStream(args[1]));
			File file = new File(args[2]);
			if (file.getName().endsWith(".ocbc")) {
				new ExportProcessCollection().exportPLGProcessCollection(context, (OCBCModelImpl) model, file);
			} else {
				new ExportOCBCModel().exportPLGProcessCollection(context, model, file);
			}
			break;
		}
		case "transform-log": {
			XocXmlParser parser = new XocXmlParser();
			parser.parse(new File(args[1]));
			File out = new File(args.length > 2 ? args[2] : args[1].replaceFirst("(?i)\\.xoc$", "") + "-transformed.xoc");
			new XOCLogTransformVersionPlugin().transformLogVersion(context, parser.getLog(), out);
			System.out.println("written " + out);
			break;
		}
		case "view-log": {
			XocXmlParser parser = new XocXmlParser();
			parser.parse(new File(args[1]));
			show(args[1], new XOCLogBrowser(parser.getLog(), null));
			break;
		}
		case "generate-log":
			show(entry, XOCLogGeneratorPlugin.generateLog(context));
			break;
		case "edit-model": {
			// a new model or one read from the file; when the window closes, each model saved to
			// the workspace is exported to "<name>.ocbcmml"
			OCBCModel model = args.length > 1
					? new ImportOCBCModel().generateOCBCModel(new FileInputStream(args[1]))
					: new OCBCModelImpl();
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				for (PluginContext.ProvidedObject saved : context.getProvidedObjectManager().getProvidedObjects()) {
					try {
						new ExportOCBCModel().exportPLGProcessCollection(context, (OCBCModel) saved.object,
								new File(saved.name + ".ocbcmml"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}));
			show("OCBC Model Editor", OCBCModelEditorVisualizer.visualize(context, model));
			break;
		}
		case "discover": {
			// the discovered model in the JGraphX editor, the instances of the selected cell beside it
			XocXmlParser parser = new XocXmlParser();
			parser.parse(new FileInputStream(args[1]));
			GraphEditor editor = new GraphEditor(OCBCModelDiscovery.discoverOCBCModel(context, parser.getLog()));
			ConstraintInstancePanel instances = new ConstraintInstancePanel(10, 5, 0);
			instances.showSelectedConstraint(editor);
			JFrame frame = editor.createFrame();
			frame.getContentPane().add(instances, BorderLayout.EAST);
			frame.setVisible(true);
			break;
		}
		case "check-conformance": {
			// the checks picked in the dialogue; a cancelled run shows nothing
			XocXmlParser parser = new XocXmlParser();
			parser.parse(new File(args[1]));
			OCBCModel model = new ImportOCBCModel().generateOCBCModel(new FileInputStream(args[2]));
			Component result = new ConformanceCheckingResultView().conformanceChecking(context, parser.getLog(), model);
			if (context.getFutureResult(0).isCancelled()) {
				System.exit(1);
			}
			show("Conformance checking - " + args[1] + " - " + args[2], result);
			break;
		}
		case "convert-log": {
			XocXmlParser parser = new XocXmlParser();
			parser.parse(new File(args[1]));
			show("Convert log", new XOCLogConversion(context, parser.getLog()));
			break;
		}
		case "populate-dolibarr":
			show("Populate Dolibarr Database", PopulateDolibarrDatabasePlugin.populateDolibarrDatabase(context));
			break;
		default:
			System.err.println("usage: PluginHost entry [input files]");
			System.exit(2);
		}
	}

	/**
	 * Shows the component in a window that ends the program when closed.
	 */
	static void show(String title, Component component) {
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame(title);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().add(component);
			frame.setSize(1200, 800);
			frame.setVisible(true);
		});
	}
}
