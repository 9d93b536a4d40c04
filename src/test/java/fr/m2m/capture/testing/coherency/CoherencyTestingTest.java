/*
 * Checks the two coherency jobs end to end on data files laid out as version folders holding .app
 * or .acq folders, each with a root.xml. The first test builds a reference from a database folder;
 * the second builds one, alters the database and reads back the comparison report.
 */
package fr.m2m.capture.testing.coherency;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CoherencyTestingTest
	{
	@TempDir
	File	dir;

	/** Writes root.xml of the data file folder, creating the folders. */
	static void writeItem(File folder, String xml) throws IOException {
		folder.mkdirs();
		Files.writeString(new File(folder, "root.xml").toPath(), xml);
	}

	static String readItem(File folder) throws IOException {
		return Files.readString(new File(folder, "root.xml").toPath());
	}

	@Test
	void createReferenceSavesEachItemAtItsPathWithTheSaveDate() throws IOException {
		File db = new File(dir, "db");
		writeItem(new File(db, "Applications/1.0/a.app"), "<application><gain>12</gain></application>");
		writeItem(new File(db, "Acquisitions/2.0/x.acq"), "<inspection><probe>5</probe></inspection>");

		new CoherencyTesting(db, new File(dir, "ref")).createReference();

		// The saved copy keeps the item's content and gains a non-empty softwareDate as the root's
		// last child; the leading .* covers the XML declaration.
		assertTrue(readItem(new File(dir, "ref/Applications/1.0/a.app")).matches(".*<gain>12</gain><softwareDate>.+</softwareDate></application>"));
		assertTrue(readItem(new File(dir, "ref/Acquisitions/2.0/x.acq")).matches(".*<probe>5</probe><softwareDate>.+</softwareDate></inspection>"));

		// A source folder that does not exist yields no reference folder at all.
		new CoherencyTesting(new File(dir, "missing"), new File(dir, "ref2")).createReference();
		assertFalse(new File(dir, "ref2").exists());
	}

	@Test
	void runComparisonReportsEachItemUpToTheVersionLimit() throws IOException {
		File db = new File(dir, "db");
		writeItem(new File(db, "Applications/1.9/a.app"), "<application><gain>12</gain></application>");
		writeItem(new File(db, "Applications/1.9/b.app"), "<application><gain>13</gain></application>");
		writeItem(new File(db, "Applications/2.3/c.app"), "<application><gain>14</gain></application>");
		writeItem(new File(db, "Acquisitions/1.9/x.acq"), "<inspection><probe>5</probe></inspection>");
		writeItem(new File(db, "Acquisitions/1.9/y.acq"), "<inspection><probe>6</probe></inspection>");
		File reference = new File(dir, "ref");
		new CoherencyTesting(db, reference).createReference();

		// b.app breaks after a matched item, x.acq is the first item of its scenario
		writeItem(new File(db, "Applications/1.9/b.app"), "<application><gain>");
		writeItem(new File(db, "Applications/2.3/c.app"), "<application><gain>15</gain></application>");
		writeItem(new File(db, "Applications/2.3/e.app"), "<application/>");
		writeItem(new File(db, "Applications/2.10/d.app"), "<application/>");
		writeItem(new File(db, "Acquisitions/1.9/x.acq"), "<inspection>");
		// The file goes first because Files.delete refuses a folder that is not empty; the item
		// then counts as REMOVED.
		Files.delete(new File(db, "Acquisitions/1.9/y.acq/root.xml").toPath());
		Files.delete(new File(db, "Acquisitions/1.9/y.acq").toPath());
		File report = new File(dir, "report.txt");

		// With limit 2.3 the expected list holds no line for 2.10\d.app, so 2.10 is past the
		// limit, while 2.3\e.app, new in the database, is ADDED.
		new CoherencyTesting(db, new File(dir, "dest"), reference, report, "2", "3").runComparison();

		// Keeps the first two words of each line and sorts them, so line order, messages and
		// timings are not checked: CORRUPTED b.app: Cannot read ... becomes CORRUPTED b.app:.
		List<String> statuses = Files.readAllLines(report.toPath()).stream().map(line -> line.split(" ")[0] + " " + line.split(" ")[1]).sorted()
				.collect(Collectors.toList());
		assertEquals(List.of("== Acquisitions", "== Applications", "== end", "== end", "ADDED 2.3\\e.app", "CORRUPTED b.app:", "CORRUPTED x.acq:", "Coherency test",
				"DIFFERENT 2.3\\c.app", "IDENTICAL 1.9\\a.app", "REMOVED 1.9\\y.acq", "Total time:"), statuses);
	}
	}
