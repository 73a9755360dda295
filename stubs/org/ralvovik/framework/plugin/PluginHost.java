package org.ralvovik.framework.plugin;

import java.awt.Component;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.ralvovik.contexts.uitopia.UIPluginContext;
import org.ralvovik.dolibarr.operationrobot.plugin.PopulateDolibarrDatabasePlugin;
import org.ralvovik.ocbc.log.io.XocXmlParser;
import org.ralvovik.ocbc.logconversion.panels.XOCLogConversion;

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
