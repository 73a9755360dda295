package org.ralvovik.common.runningtime;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes timing records, one line each, to text files.
 */
public class RunningTime {

	/**
	 * Appends the line to the file at path. The first record of a run is preceded by an empty
	 * line, which keeps runs apart and loses no earlier record. Failures are printed only, so
	 * timing never stops the work it measures.
	 */
	public static void writeTimeInformationIntoFile(String line, boolean firstOfRun, String path) {
		// true opens the file in append mode and creates it when absent; UTF-8 is used whatever
		// the platform charset.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(path, true), StandardCharsets.UTF_8)) {
			if (firstOfRun) {
				writer.write(System.lineSeparator());
			}
			writer.write(line + System.lineSeparator());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
