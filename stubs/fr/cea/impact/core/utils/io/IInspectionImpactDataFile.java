/* Stand-in for the outside data-model library: an inspection data file. */
package fr.cea.impact.core.utils.io;

import java.io.File;
import java.io.IOException;

public interface IInspectionImpactDataFile extends IImpactDataFile
	{
	/** The folder name without its extension. */
	String getNameWithoutDecoration();

	/** Writes an application data file at destination holding this inspection's model. */
	void convertToApplication(File destination) throws IOException;
	}
