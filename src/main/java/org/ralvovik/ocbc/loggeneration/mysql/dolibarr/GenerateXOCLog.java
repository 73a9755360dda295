package org.ralvovik.ocbc.loggeneration.mysql.dolibarr;

import java.util.List;

import org.ralvovik.ocbc.logconversion.configurations.ConfigurationParameters;
import org.ralvovik.ocbc.loggeneration.mysql.abstractlog.CreateLogFromEventList;
import org.ralvovik.ocbc.loggeneration.mysql.eventlist.CreateEventList;
import org.ralvovik.ocbc.loggeneration.mysql.eventlist.TableEvent;
import org.ralvovik.ocbc.loggeneration.postgresql.outputlog.OutputXMLLog;

/**
 * Generates an XOC log from the configuration the generator's panels fill. It works on the tables
 * loaded into the tool (database or CSV), so it issues no SQL.
 */
public class GenerateXOCLog {

	private ConfigurationParameters configuration;

	public GenerateXOCLog(ConfigurationParameters configuration) {
		this.configuration = configuration;
	}

	/**
	 * Walks from the checked rows to the changes of the related rows, orders them by time, turns
	 * them into events with their objects and relations, and writes the log to xocPath in the
	 * given format ("update" or "total").
	 */
	public void generate(String xocPath, String logFormat) throws Exception {
		// The connection parameters must be present; without that map this line throws a
		// NullPointerException, and a map without "schema" yields a null schema.
		String schema = configuration.getNameVSMapParameterMap().get("connectionParameterNameVSValueMap").get("schema");

		CreateEventList eventListCreator = new CreateEventList(configuration);
		eventListCreator.createChangeSequence();
		List<TableEvent> rankedEventList = eventListCreator.rankChangeSequence();

		CreateLogFromEventList logCreator = new CreateLogFromEventList(configuration);
		// The schema is the one named in the connection parameters, whether the tables came from a
		// database or from CSV files.
		logCreator.extractEventsFromEventList(rankedEventList, schema);

		new OutputXMLLog(xocPath).createLog(logCreator.getEventList(), logFormat);
	}
}
