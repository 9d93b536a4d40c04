/* Stand-in for the outside data-model library: finds application data files. */
package fr.cea.impact.core.utils.io;

import java.io.File;
import java.util.List;

public class ApplicationImpactDataFileController extends ImpactDataFileController<IApplicationImpactDataFile>
	{
	public static final String									EXTENSION	= ".app";

	private static final ApplicationImpactDataFileController	SINGLETON	= new ApplicationImpactDataFileController();

	private ApplicationImpactDataFileController() {
		super(EXTENSION, ApplicationImpactDataFile::new);
	}

	public static ApplicationImpactDataFileController getSingleton() {
		return SINGLETON;
	}

	public List<IApplicationImpactDataFile> getApplicationImpactDataFiles(File folder) {
		return getImpactDataFiles(folder);
	}
	}
