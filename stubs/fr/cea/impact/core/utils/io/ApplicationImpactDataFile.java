/* Stand-in for the outside data-model library: an application data file. */
package fr.cea.impact.core.utils.io;

import java.io.File;
import java.io.IOException;

public class ApplicationImpactDataFile implements IApplicationImpactDataFile
	{
	private final File	rootFolder;

	public ApplicationImpactDataFile(File rootFolder) {
		this.rootFolder = rootFolder;
	}

	public File getRootFolder() {
		return rootFolder;
	}

	public ApplicationImpactDataFile createImpactDataFile(File rootFolder) throws IOException {
		return new ApplicationImpactDataFile(rootFolder);
	}
	}
