/*
 * Turns each inspection found in the version subfolders of a source folder into an application
 * saved under the same version subfolder of a destination folder, logging each conversion and
 * going on past failures.
 */
package fr.m2m.capture.testing.coherency;

import fr.cea.impact.core.LogSettings;
import fr.cea.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.cea.impact.core.utils.io.IInspectionImpactDataFile;
import fr.cea.impact.core.utils.io.InspectionImpactDataFileController;

import java.io.File;
import java.util.List;

public class InspectionToApplication
	{
	/* VARIABLES */
	File	source;
	File	destination;

	/* CONSTRUCTEUR */
	public InspectionToApplication(File source, File destination) {
		this.source = source;
		this.destination = destination;
	}

	public void convert(File source, File destination) {
		// The source must be an existing directory, since listFiles returns null otherwise and the
		// loop would throw a NullPointerException.
		for (File acqsByVersion : source.listFiles()) {

			List<IInspectionImpactDataFile> inspections = InspectionImpactDataFileController.getSingleton().getInspectionImpactDataFiles(acqsByVersion);

			for (IInspectionImpactDataFile inspection : inspections) {

				String name = inspection.getNameWithoutDecoration();

				try {
					LogSettings.printLn("Convert from <" + name + ">");
					// For version folder "3.2" and inspection "Foo", the target is destination/3.2
					// with the file name "Foo" followed by the application extension.
					inspection.convertToApplication(new File(destination + "/" + acqsByVersion.getName(), getNameWithApplicationDecoration(name)));
				} catch (Throwable t) {
					t.printStackTrace();
					LogSettings.printLn("Conversion failed ! (" + t.getMessage() + ")");
				}
			}
		}

		LogSettings.printLn("Conversion done.");
	}

	private String getNameWithApplicationDecoration(String s) {
		return s + ApplicationImpactDataFileController.EXTENSION;
	}

}
