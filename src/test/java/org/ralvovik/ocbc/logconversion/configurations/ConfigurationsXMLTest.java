/*
 * Writes a configuration holding nested maps to an XML file in a temporary folder, reads that file
 * into a second configuration, and compares the nested maps. Before parsing, the second
 * configuration is seeded with the three names the test checks, each mapped to null.
 */
package org.ralvovik.ocbc.logconversion.configurations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A configuration written by WriteConfigurationsIntoXML and read back by ReadConfigurationsFromXML
 * is equal to the one written.
 */
public class ConfigurationsXMLTest {

	@TempDir
	File folder;

	@Test
	public void writtenConfigurationReadsBackEqual() {
		Map<String, Map<String, String>> instances = new LinkedHashMap<>();
		instances.put("SearchObject_4", new LinkedHashMap<>());
		// One value mixes markup characters, a quote and a newline, so equality after reading
		// needs each of them escaped on write and restored on read.
		instances.get("SearchObject_4").put("SearchContent", "o1 <&\"\n>");
		// The four-letter text null here and the real null under Row must stay distinct for the
		// maps to compare equal.
		instances.get("SearchObject_4").put("Note", "null");
		instances.get("SearchObject_4").put("Row", null);
		// An instance with no elements must come back as an empty inner map.
		instances.put("OpenNewOrder_5", new LinkedHashMap<>());
		Map<String, Map<String, List<String>>> paths = new LinkedHashMap<>();
		paths.put("order", new LinkedHashMap<>());
		// A null in the middle of a path list must come back as null at the same position.
		paths.get("order").put("create_order", Arrays.asList("order->orderline", null, "order"));
		ConfigurationParameters written = new ConfigurationParameters();
		written.getNameVSMapMapParameterMap().put("clickInstanceVSElementNameVSValue", instances);
		written.getNameVSMapMapListParameterMap().put("activityVSPaths", paths);
		written.getNameVSMapParameterMap().put("unset", null);
		written.getNameVSObjectParameterMap().put("table", new Object());
		String file = new File(folder, "configuration.xml").getPath();
		new WriteConfigurationsIntoXML(written).createXml(file);

		ConfigurationParameters read = new ConfigurationParameters();
		read.getNameVSMapMapParameterMap().put("clickInstanceVSElementNameVSValue", null);
		read.getNameVSMapMapListParameterMap().put("activityVSPaths", null);
		read.getNameVSMapParameterMap().put("unset", null);
		new ReadConfigurationsFromXML(read).parserXml(file, null);

		assertEquals(instances, read.getNameVSMapMapParameterMap().get("clickInstanceVSElementNameVSValue"));
		assertEquals(paths, read.getNameVSMapMapListParameterMap().get("activityVSPaths"));
		assertNull(read.getNameVSMapParameterMap().get("unset"));
	}
}
