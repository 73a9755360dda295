package org.ralvovik.ocbc.logconversion.configurations;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads the parameters that a configuration asks for from an XML file written by
 * WriteConfigurationsIntoXML (the format is described there).
 */
public class ReadConfigurationsFromXML {

	private ConfigurationParameters configuration;

	/**
	 * The configuration is filled in place.
	 */
	public ReadConfigurationsFromXML(ConfigurationParameters configuration) {
		this.configuration = configuration;
	}

	/**
	 * For every name already present in a parameter map of the configuration, reads the parameter
	 * of that kind and name from the file. A name still null gets the file's map; a name that holds
	 * a map gets the file's entries put on top of it; a name the file lacks keeps its value. Maps
	 * keep the file's order. The whole file is read: the selected tables are not used. An
	 * unreadable file is reported on standard error and changes nothing.
	 */
	@SuppressWarnings("unchecked")
	public void parserXml(String filePath, List<String> selectedTables) {
		Document document;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(filePath));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			e.printStackTrace();
			return;
		}
		// Each parameter element is checked once per kind, five passes over the file's parameters.
		for (Map.Entry<String, Map<String, ?>> kind : configuration.getParameterMapsByKind().entrySet()) {
			Map<String, Object> parameterMap = (Map<String, Object>) kind.getValue();
			// Only direct children of the root count as parameters.
			for (Element parameterElement : childElements(document.getDocumentElement(), "parameter")) {
				String name = parameterElement.getAttribute("name");
				// Both kind and name must match, and the name must already be a key, even with a
				// null value.
				if (kind.getKey().equals(parameterElement.getAttribute("kind")) && parameterMap.containsKey(name)) {
					Map<String, Object> value = (Map<String, Object>) readValue(parameterElement,
							ConfigurationParameters.levelsOfKind(kind.getKey()), 0);
					Map<String, Object> currentValue = (Map<String, Object>) parameterMap.get(name);
					// A parameter repeated in the file merges: the first fills a null name, and
					// later ones put their entries on top.
					if (currentValue == null) {
						parameterMap.put(name, value);
					} else {
						// Merging is one level deep: an entry holding a nested map or list is
						// replaced whole.
						currentValue.putAll(value);
					}
				}
			}
		}
	}

	/**
	 * Reads the value of the given level from the element: a map from its entries, a list from its
	 * items, or below the last level the string.
	 */
	private Object readValue(Element element, String[] levels, int depth) {
		// The presence of the null attribute decides, whatever its value.
		if (element.hasAttribute("null")) {
			return null;
		}
		if (depth == levels.length) {
			return element.getAttribute("value");
		}
		// For "mapList", the parameter's entry elements form the map, each entry's item elements
		// form its list, and each item's value attribute gives the string.
		if (levels[depth].equalsIgnoreCase("map")) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (Element entryElement : childElements(element, "entry")) {
				// A repeated key keeps the last value at the first key's position.
				map.put(entryElement.getAttribute("key"), readValue(entryElement, levels, depth + 1));
			}
			return map;
		}
		List<Object> list = new ArrayList<Object>();
		for (Element itemElement : childElements(element, "item")) {
			list.add(readValue(itemElement, levels, depth + 1));
		}
		return list;
	}

	private List<Element> childElements(Element element, String tagName) {
		List<Element> children = new ArrayList<Element>();
		// Direct children only, so nested elements with the same tag are not picked up; text and
		// comments are skipped.
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && ((Element) child).getTagName().equals(tagName)) {
				children.add((Element) child);
			}
		}
		return children;
	}
}
