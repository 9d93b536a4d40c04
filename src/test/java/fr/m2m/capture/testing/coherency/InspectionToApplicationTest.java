/*
 * Checks that converting an acquisitions tree writes each readable .acq item as an .app item of
 * the same name under the same version folder, with root.xml copied unchanged.
 */
package fr.m2m.capture.testing.coherency;

import static fr.m2m.capture.testing.coherency.CoherencyTestingTest.readItem;
import static fr.m2m.capture.testing.coherency.CoherencyTestingTest.writeItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InspectionToApplicationTest
	{
	@TempDir
	File	dir;

	@Test
	void convertWritesAnApplicationPerInspectionAndSkipsUnreadableOnes() throws IOException {
		File acquisitions = new File(dir, "Acquisitions");
		File applications = new File(dir, "Applications");
		// A folder with no root.xml, which the conversion is expected to skip without producing
		// a.app.
		new File(acquisitions, "1.0/a.acq").mkdirs();
		writeItem(new File(acquisitions, "1.0/b.acq"), "<inspection>b</inspection>");
		writeItem(new File(acquisitions, "2.0/c.acq"), "<inspection>c</inspection>");

		new InspectionToApplication(acquisitions, applications).convert(acquisitions, applications);

		assertFalse(new File(applications, "1.0/a.app").exists());
		assertEquals("<inspection>b</inspection>", readItem(new File(applications, "1.0/b.app")));
		assertEquals("<inspection>c</inspection>", readItem(new File(applications, "2.0/c.app")));
	}
	}
