package org.ralvovik.common.runningtime;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Records are appended one a line, and the first record of a run comes after an empty line, so
 * two runs that both start with true keep every record.
 */
public class RunningTimeTest {

	@Test
	public void recordsAreAppendedLineByLineWithAnEmptyLineBeforeEachRun(@TempDir Path dir) throws Exception {
		String path = dir.resolve("time.txt").toString();

		RunningTime.writeTimeInformationIntoFile("start: 1", true, path);
		// A false record joins the run above it with no empty line.
		RunningTime.writeTimeInformationIntoFile("end: 2", false, path);
		RunningTime.writeTimeInformationIntoFile("logSize: 3", true, path);

		// The leading empty string shows that the first run gets its empty line even in a new
		// file.
		assertEquals(Arrays.asList("", "start: 1", "end: 2", "", "logSize: 3"),
				Files.readAllLines(Path.of(path), StandardCharsets.UTF_8));
	}
}
