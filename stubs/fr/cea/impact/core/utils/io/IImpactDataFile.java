/* Stand-in for the outside data-model library: a data file is a folder holding its model in root.xml. */
package fr.cea.impact.core.utils.io;

import java.io.File;

public interface IImpactDataFile
	{
	File getRootFolder();

	default File getRootXmlEntry() {
		return new File(getRootFolder(), "root.xml");
	}
	}
