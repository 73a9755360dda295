/*
 * Loads orders.xoc, shows the conversion panel in a frame and drives its controls on the Swing
 * event thread through onScreen. With the class order chosen and the model shown, the test
 * generates two XES files into the temporary folder: one with no path, and one after the path
 * order->orderline is selected and moved with the > button. It parses each written file with DOM,
 * flattens every trace to its name and activities, and checks the objects provided to the context.
 * Components are found by a depth-first walk of the container tree, so text field indices follow
 * the panel's layout order.
 */
package org.ralvovik.ocbc.logconversion.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.deckfour.xes.model.XLog;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.ralvovik.contexts.uitopia.UIPluginContext;
import org.ralvovik.ocbc.log.io.XocXmlParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Converts a log of two orders with their lines to XES, as a user does in the conversion screen,
 * and reads the written file back.
 */
public class XOCLogConversionTest {

	@TempDir
	File folder;

	@Test
	public void ordersWithTheirLinesBecomeTraces() throws Exception {
		XocXmlParser parser = new XocXmlParser();
		parser.parse(new File(getClass().getResource("orders.xoc").toURI()));
		UIPluginContext context = new UIPluginContext();
		// The panel is built and shown on the event thread, and the panel it returns is what the
		// second action searches.
		XOCLogConversion conversion = onScreen(() -> {
			XOCLogConversion panel = new XOCLogConversion(context, parser.getLog());
			JFrame frame = new JFrame("conversion");
			frame.add(panel);
			frame.setSize(1300, 900);
			frame.setVisible(true);
			return panel;
		});
		onScreen(() -> {
			find(conversion, JComboBox.class, null).setSelectedItem("order");
			find(conversion, AbstractButton.class, "show model").doClick();
			List<JTextField> fields = findAll(conversion, JTextField.class, new ArrayList<>());
			// Field 1 takes the output folder and field 0 the file name; read below looks for that
			// name plus .xes in this folder.
			fields.get(1).setText(folder.getPath());

			// no path: each trace holds the order's own events
			fields.get(0).setText("own");
			find(conversion, AbstractButton.class, "generate xoc log").doClick();

			// the list of reachable paths is the one that offers the path
			for (JList<?> list : findAll(conversion, JList.class, new ArrayList<>())) {
				// Selecting by value on every list means the test does not depend on the index of
				// the list that holds the reachable paths.
				list.setSelectedValue("order->orderline", false);
			}
			// The path is moved only after it is selected, and this is what adds ship_line to
			// case1 in the second file.
			find(conversion, AbstractButton.class, ">").doClick();
			fields.get(0).setText("lines");
			find(conversion, AbstractButton.class, "generate xoc log").doClick();
			return null;
		});

		// Each string is a trace's first string value followed by the first attribute value of
		// each of its events. Case1 has two add_line events in both files, and only the lines file
		// gains ship_line.
		assertEquals(List.of("case1: create_order add_line add_line", "case2: create_order add_line"), traces("own"));
		assertEquals(List.of("case1: create_order add_line add_line ship_line", "case2: create_order add_line"),
				traces("lines"));
		// Attributes keep document order, so the first three are compared as a fixed list and the
		// timestamp is checked on its own.
		List<String> event = attributes((Element) read("lines").getElementsByTagName("event").item(0));
		assertEquals(List.of("concept:name=create_order", "lifecycle:transition=complete", "org:resource=artificial"),
				event.subList(0, 3));
		// Only the prefix is compared, so whatever follows the milliseconds, such as a zone
		// offset, is not checked.
		assertTrue(event.get(3).startsWith("time:timestamp=2019-03-01T09:00:00.000"), event.get(3));
		// Two generations yield two provided objects, and the second of them is an XLog.
		assertEquals(2, context.getProvidedObjectManager().getProvidedObjects().size());
		assertTrue(context.getProvidedObjectManager().getProvidedObjects().get(1).object instanceof XLog);
	}

	private org.w3c.dom.Document read(String name) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(folder, name + ".xes"));
	}

	/**
	 * Each trace as its name and the names of its events.
	 */
	private List<String> traces(String name) throws Exception {
		List<String> traces = new ArrayList<>();
		NodeList traceElements = read(name).getElementsByTagName("trace");
		for (int i = 0; i < traceElements.getLength(); i++) {
			Element trace = (Element) traceElements.item(i);
			// getElementsByTagName searches all descendants in document order, so this is the
			// first string element anywhere in the trace, taken as its name.
			StringBuilder text = new StringBuilder(((Element) trace.getElementsByTagName("string").item(0)).getAttribute("value") + ":");
			NodeList events = trace.getElementsByTagName("event");
			for (int j = 0; j < events.getLength(); j++) {
				// The part after the first '=' is kept, and anything after a second '=' is
				// dropped: "concept:name=create_order" gives create_order.
				text.append(" ").append(attributes((Element) events.item(j)).get(0).split("=")[1]);
			}
			traces.add(text.toString());
		}
		return traces;
	}

	private List<String> attributes(Element event) {
		List<String> attributes = new ArrayList<>();
		NodeList children = event.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			// Only element children count, so whitespace text nodes between attributes are
			// skipped.
			if (children.item(i) instanceof Element) {
				Element attribute = (Element) children.item(i);
				attributes.add(attribute.getAttribute("key") + "=" + attribute.getAttribute("value"));
			}
		}
		return attributes;
	}

	/**
	 * Unlike Runnable, this lets an action throw checked exceptions, which onScreen hands back to
	 * the caller.
	 */
	interface Action<T> {
		T run() throws Exception;
	}

	/**
	 * Runs the action on the event thread, waiting at most 30 seconds.
	 */
	static <T> T onScreen(Action<T> action) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		// Any Throwable from the action completes the future exceptionally, so get rethrows it
		// wrapped in an ExecutionException instead of losing it on the event thread.
		SwingUtilities.invokeLater(() -> {
			try {
				result.complete(action.run());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		// If the event thread does not finish within 30 seconds, get throws a TimeoutException.
		return result.get(30, TimeUnit.SECONDS);
	}

	static <T> T find(Container container, Class<T> type, String text) {
		for (T component : findAll(container, type, new ArrayList<>())) {
			// A non-null text is read through AbstractButton, so lookups by text are used here
			// only with button types. A null text returns the first match in walk order.
			if (text == null || text.equals(((AbstractButton) component).getText())) {
				return component;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " " + text);
	}

	/**
	 * The walk is pre-order and depth-first, adding a match before searching its children. All
	 * levels share the one found list.
	 */
	static <T> List<T> findAll(Container container, Class<T> type, List<T> found) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				findAll((Container) component, type, found);
			}
		}
		return found;
	}
}
