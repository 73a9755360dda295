package org.ralvovik.ocbc.logconversion.configurations;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes the parameters of a configuration into an XML file that ReadConfigurationsFromXML reads
 * back:
 *
 * <pre>
 * &lt;configuration&gt;
 *   &lt;parameter kind="mapList" name="clickVSAttributeList"&gt;
 *     &lt;entry key="SearchObject"&gt; &lt;item value="SearchObject"/&gt; &lt;item value="SearchContent"/&gt; &lt;/entry&gt;
 *   &lt;/parameter&gt;
 *   &lt;parameter kind="mapMap" name="clickInstanceVSElementNameVSValue"&gt;
 *     &lt;entry key="SearchObject_1"&gt; &lt;entry key="SearchContent" value="o1"/&gt; &lt;entry key="Note" null="true"/&gt; &lt;/entry&gt;
 *   &lt;/parameter&gt;
 * &lt;/configuration&gt;
 * </pre>
 *
 * The kind is one of map, mapList, mapMap, mapMapList and mapMapMap: each map level is a list of
 * entry elements with a key, a list is a list of item elements, and a string is a value attribute.
 * A Java null is written as null="true", so it stays apart from the string "null".
 */
public class WriteConfigurationsIntoXML {

	private ConfigurationParameters configuration;

	public WriteConfigurationsIntoXML(ConfigurationParameters configuration) {
		this.configuration = configuration;
	}

	/**
	 * Writes every parameter that holds a value (UTF-8, indented); names registered with null are
	 * left out, and so are the object parameters. A failure is thrown as an unchecked exception.
	 */
	public void createXml(String filePath) {
		// The file is opened, and so emptied, before the document is built; the try closes it on
		// every path.
		try (OutputStream output = new FileOutputStream(filePath)) {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = document.createElement("configuration");
			document.appendChild(root);
			for (Map.Entry<String, Map<String, ?>> kind : configuration.getParameterMapsByKind().entrySet()) {
				for (Map.Entry<String, ?> parameter : kind.getValue().entrySet()) {
					// A parameter with a null value gets no element, so the file holds no trace of
					// it.
					if (parameter.getValue() != null) {
						Element parameterElement = document.createElement("parameter");
						parameterElement.setAttribute("kind", kind.getKey());
						parameterElement.setAttribute("name", parameter.getKey());
						// Depth 0 is the parameter element itself; levelsOfKind gives one level
						// name per nesting level of the kind.
						writeValue(document, parameterElement, parameter.getValue(),
								ConfigurationParameters.levelsOfKind(kind.getKey()), 0);
						root.appendChild(parameterElement);
					}
				}
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// A namespaced output property the transformer does not know is ignored, so this sets
			// the indent width only where it is understood.
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.transform(new DOMSource(document), new StreamResult(output));
		} catch (IOException | ParserConfigurationException | TransformerException e) {
			throw new IllegalStateException("cannot write the configuration file " + filePath, e);
		}
	}

	/**
	 * Writes the value of the given level into the element: the entries of a map, the items of a
	 * list, or below the last level the string itself.
	 */
	private void writeValue(Document document, Element element, Object value, String[] levels, int depth) {
		// Checked before the depth, so a null at any level, a leaf string included, is written as
		// null="true".
		if (value == null) {
			element.setAttribute("null", "true");
		} else if (depth == levels.length) {
			element.setAttribute("value", value.toString());
		} else if (levels[depth].equalsIgnoreCase("map")) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				Element entryElement = document.createElement("entry");
				// String.valueOf turns a null key into the text "null".
				entryElement.setAttribute("key", String.valueOf(entry.getKey()));
				writeValue(document, entryElement, entry.getValue(), levels, depth + 1);
				element.appendChild(entryElement);
			}
		} else {
			for (Object item : (List<?>) value) {
				Element itemElement = document.createElement("item");
				writeValue(document, itemElement, item, levels, depth + 1);
				element.appendChild(itemElement);
			}
		}
	}
}
