/*
 * Drives ReportGenerator on pairs of XML strings and checks the single status line each comparison
 * writes, with softwareDate and softwareVersion skipped.
 */
package fr.m2m.capture.testing.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.cea.impact.core.LogSettings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportGeneratorTest
	{
	@TempDir
	File	dir;

	private String compare(String reference, String toCheck) throws IOException {
		File referenceXml = new File(dir, "ref.xml");
		File toCheckXml = new File(dir, "check.xml");
		Files.writeString(referenceXml.toPath(), reference);
		Files.writeString(toCheckXml.toPath(), toCheck);
		File report = new File(dir, "report.txt");
		ReportGenerator reportGenerator = new ReportGenerator(report, new String[] { "softwareDate", "softwareVersion" });
		reportGenerator.writeHeader(0);
		reportGenerator.compareXmlAndWriteStatus(referenceXml, toCheckXml, new LogSettings.Chrono(), "item");
		// Index 0 holds the header, so index 1 is the status; the regex strips the timing suffix,
		// sign included, since its value varies.
		return Files.readAllLines(report.toPath()).get(1).replaceAll(" \\(-?\\d+ ms\\)$", "");
	}

	@Test
	void comparisonSkipsTheTagsToSkipAtAnyDepthAndKeepsEveryOtherDifference() throws IOException {
		// Identical despite attribute order, whitespace around text, and skipped tags that sit at
		// different depths and positions and hold different content.
		assertEquals("IDENTICAL item", compare("<a x=\"1\" y=\"2\"><b><softwareVersion>1</softwareVersion> t </b><c/></a>",
				"<a y=\"2\" x=\"1\">\n<b>t<softwareVersion>2</softwareVersion></b>\n<softwareDate/><c/></a>"));
		assertEquals("DIFFERENT item at /a/b: attributes {x=2} instead of {x=1}", compare("<a><b x=\"1\"/></a>", "<a><b x=\"2\"/></a>"));
		assertEquals("DIFFERENT item at /a/b: element <c> instead", compare("<a><b/><c/></a>", "<a><c/><b/></a>"));
		assertEquals("DIFFERENT item at /a: 1 children instead of 2", compare("<a><b/><c/></a>", "<a><b/></a>"));
	}
	}
