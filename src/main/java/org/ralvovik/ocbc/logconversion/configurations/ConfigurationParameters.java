package org.ralvovik.ocbc.logconversion.configurations;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named configuration parameters, one map per kind of value. The getters return the live maps:
 * callers put parameters into them, and put a name with a null value to ask
 * ReadConfigurationsFromXML for that parameter. WriteConfigurationsIntoXML writes the first five
 * kinds; the object parameters (e.g. the JTables of the importer) stay in memory.
 */
public class ConfigurationParameters {

	/**
	 * Linked maps keep the names in the order callers put them.
	 */
	private Map<String, Map<String, String>> nameVSMapParameterMap = new LinkedHashMap<String, Map<String, String>>();
	private Map<String, Map<String, List<String>>> nameVSMapListParameterMap = new LinkedHashMap<String, Map<String, List<String>>>();
	private Map<String, Map<String, Map<String, String>>> nameVSMapMapParameterMap = new LinkedHashMap<String, Map<String, Map<String, String>>>();
	private Map<String, Map<String, Map<String, List<String>>>> nameVSMapMapListParameterMap = new LinkedHashMap<String, Map<String, Map<String, List<String>>>>();
	private Map<String, Map<String, Map<String, Map<String, String>>>> nameVSMapMapMapParameterMap = new LinkedHashMap<String, Map<String, Map<String, Map<String, String>>>>();
	private Map<String, Object> nameVSObjectParameterMap = new LinkedHashMap<String, Object>();

	public Map<String, Map<String, String>> getNameVSMapParameterMap() {
		return nameVSMapParameterMap;
	}

	public Map<String, Map<String, List<String>>> getNameVSMapListParameterMap() {
		return nameVSMapListParameterMap;
	}

	public Map<String, Map<String, Map<String, String>>> getNameVSMapMapParameterMap() {
		return nameVSMapMapParameterMap;
	}

	public Map<String, Map<String, Map<String, List<String>>>> getNameVSMapMapListParameterMap() {
		return nameVSMapMapListParameterMap;
	}

	public Map<String, Map<String, Map<String, Map<String, String>>>> getNameVSMapMapMapParameterMap() {
		return nameVSMapMapMapParameterMap;
	}

	public Map<String, Object> getNameVSObjectParameterMap() {
		return nameVSObjectParameterMap;
	}

	/**
	 * The five kinds written to XML, each with its map, in file order. A kind names the nesting of
	 * its values from the outside in: "mapMapList" holds maps of maps of string lists.
	 */
	Map<String, Map<String, ?>> getParameterMapsByKind() {
		Map<String, Map<String, ?>> kindVSParameterMap = new LinkedHashMap<String, Map<String, ?>>();
		// The reader fills the kinds in this order; the object parameters are not listed here, so
		// the XML never fills them.
		kindVSParameterMap.put("map", nameVSMapParameterMap);
		kindVSParameterMap.put("mapList", nameVSMapListParameterMap);
		kindVSParameterMap.put("mapMap", nameVSMapMapParameterMap);
		kindVSParameterMap.put("mapMapList", nameVSMapMapListParameterMap);
		kindVSParameterMap.put("mapMapMap", nameVSMapMapMapParameterMap);
		return kindVSParameterMap;
	}

	/**
	 * The levels of a kind, split at its capitals: "mapMapList" gives map, Map, List. Below the
	 * last level are the strings.
	 */
	static String[] levelsOfKind(String kind) {
		// The lookahead keeps the capitals: "mapMapList" gives ["map", "Map", "List"], three
		// levels. The reader compares levels ignoring case and reads any level other than map as a
		// list.
		return kind.split("(?=[A-Z])");
	}
}
