/* Stand-in for the outside data-model library: finds inspection data files. */
package fr.cea.impact.core.utils.io;

import java.io.File;
import java.util.List;

public class InspectionImpactDataFileController extends ImpactDataFileController<IInspectionImpactDataFile>
	{
	public static final String								EXTENSION	= ".acq";

	private static final InspectionImpactDataFileController	SINGLETON	= new InspectionImpactDataFileController();

	private InspectionImpactDataFileController() {
		super(EXTENSION, InspectionImpactDataFile::new);
	}

	public static InspectionImpactDataFileController getSingleton() {
		return SINGLETON;
	}

	public List<IInspectionImpactDataFile> getInspectionImpactDataFiles(File folder) {
		return getImpactDataFiles(folder);
	}
	}
