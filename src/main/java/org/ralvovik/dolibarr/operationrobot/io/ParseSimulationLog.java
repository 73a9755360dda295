package org.ralvovik.dolibarr.operationrobot.io;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads a simulation log: the events in their order, each with its activity and attributes.
 *
 * <pre>
 * &lt;simulationlog&gt;
 *   &lt;event activity="create_customer_order" timestamp="2019-03-01 09:00:00"&gt;
 *     &lt;string key="orderId" value="o1"/&gt;
 *   &lt;/event&gt;
 *   &lt;event activity="create_payment" timestamp="2019-03-04 11:00:00"&gt;
 *     &lt;list key="paymentLines"&gt;
 *       &lt;map&gt; &lt;string key="invoiceId" value="i1"/&gt; &lt;string key="amount" value="40"/&gt; &lt;/map&gt;
 *     &lt;/list&gt;
 *   &lt;/event&gt;
 * &lt;/simulationlog&gt;
 * </pre>
 *
 * The n-th event gets the id "(n)activity". A string attribute becomes a String, a list attribute a
 * list of maps from key to value. The optional timestamp ("yyyy-MM-dd HH:mm:ss") is checked and
 * kept as the attribute "timestamp".
 */
public class ParseSimulationLog {

	/**
	 * Event ids in file order.
	 */
	private List<String> eventList = new ArrayList<String>();
	/**
	 * Keyed by event id; LinkedHashMap keeps the file order of events and of their attributes.
	 */
	private Map<String, Map<String, Object>> eventVSAttributeNameVSAttributeContent = new LinkedHashMap<String, Map<String, Object>>();
	/**
	 * For each activity, the union of the attribute names of its events in first-seen order;
	 * "timestamp" comes first where present.
	 */
	private Map<String, List<String>> activityVSAttributeList = new LinkedHashMap<String, List<String>>();

	/**
	 * Replaces what an earlier call read. A malformed timestamp stops the reading with a
	 * ParseException; the events before it stay.
	 */
	public void parseLog(String path)
			throws IOException, ParseException, ParserConfigurationException, SAXException {
		// New maps rather than clear(), so maps handed out by the getters earlier keep the
		// previous log.
		eventList = new ArrayList<String>();
		eventVSAttributeNameVSAttributeContent = new LinkedHashMap<String, Map<String, Object>>();
		activityVSAttributeList = new LinkedHashMap<String, List<String>>();
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Not lenient: a date such as 2019-02-30 or an hour 25 throws instead of rolling over.
		timeFormat.setLenient(false);

		// getElementsByTagName finds event elements at any depth, in document order.
		NodeList events = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
				.getElementsByTagName("event");
		for (int i = 0; i < events.getLength(); i++) {
			Element event = (Element) events.item(i);
			String activity = event.getAttribute("activity");
			Map<String, Object> attributes = new LinkedHashMap<String, Object>();
			if (event.hasAttribute("timestamp")) {
				// Parsed only as a check; the text itself is stored unchanged.
				timeFormat.parse(event.getAttribute("timestamp"));
				// Put before the child attributes, so a child with the key "timestamp" replaces
				// this value.
				attributes.put("timestamp", event.getAttribute("timestamp"));
			}
			// Only direct children; the contents of a list are read below, not as attributes of
			// the event.
			for (Element attribute : childElements(event)) {
				if (attribute.getTagName().equals("list")) {
					List<Map<String, String>> subAttributeUnitList = new ArrayList<Map<String, String>>();
					for (Element unit : childElements(attribute)) {
						// Each unit becomes one map of its child elements' keys and values; the
						// unit's tag name is not checked.
						subAttributeUnitList.add(readStrings(unit));
					}
					attributes.put(attribute.getAttribute("key"), subAttributeUnitList);
				} else {
					// Any tag other than list is read as a string. A repeated key keeps its last
					// value in the place of its first.
					attributes.put(attribute.getAttribute("key"), attribute.getAttribute("value"));
				}
			}

			// Numbered from 1 over all events, so two events of one activity stay apart:
			// (1)create_customer_order, (2)create_payment.
			String eventId = "(" + (i + 1) + ")" + activity;
			eventList.add(eventId);
			eventVSAttributeNameVSAttributeContent.put(eventId, attributes);
			if (!activityVSAttributeList.containsKey(activity)) {
				activityVSAttributeList.put(activity, new ArrayList<String>());
			}
			for (String attributeName : attributes.keySet()) {
				if (!activityVSAttributeList.get(activity).contains(attributeName)) {
					activityVSAttributeList.get(activity).add(attributeName);
				}
			}
		}
	}

	private Map<String, String> readStrings(Element element) {
		Map<String, String> keyVSValue = new LinkedHashMap<String, String>();
		for (Element string : childElements(element)) {
			keyVSValue.put(string.getAttribute("key"), string.getAttribute("value"));
		}
		return keyVSValue;
	}

	private List<Element> childElements(Element element) {
		List<Element> children = new ArrayList<Element>();
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			// Skips text, whitespace and comment nodes between the elements.
			if (child instanceof Element) {
				children.add((Element) child);
			}
		}
		return children;
	}

	public List<String> getEventList() {
		return eventList;
	}

	public Map<String, Map<String, Object>> getEventVSAttributeNameVSAttributeContentMap() {
		return eventVSAttributeNameVSAttributeContent;
	}

	public Map<String, List<String>> getActivityVSAttributeListMap() {
		return activityVSAttributeList;
	}
}
