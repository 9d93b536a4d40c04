/* Stand-in for the outside data-model library: an inspection data file. */
package fr.cea.impact.core.utils.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class InspectionImpactDataFile implements IInspectionImpactDataFile
	{
	private final File	rootFolder;

	public InspectionImpactDataFile(File rootFolder) {
		this.rootFolder = rootFolder;
	}

	public File getRootFolder() {
		return rootFolder;
	}

	public InspectionImpactDataFile createImpactDataFile(File rootFolder) throws IOException {
		return new InspectionImpactDataFile(rootFolder);
	}

	public String getNameWithoutDecoration() {
		String name = rootFolder.getName();
		return name.substring(0, name.length() - InspectionImpactDataFileController.EXTENSION.length());
	}

	public void convertToApplication(File destination) throws IOException {
		byte[] model = Files.readAllBytes(getRootXmlEntry().toPath());
		destination.mkdirs();
		Files.write(new ApplicationImpactDataFile(destination).getRootXmlEntry().toPath(), model);
	}
	}
