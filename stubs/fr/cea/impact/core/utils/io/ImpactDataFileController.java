/* Stand-in for the outside data-model library: finds the data files of one type by their folder's extension. */
package fr.cea.impact.core.utils.io;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

public abstract class ImpactDataFileController<T extends IImpactDataFile>
	{
	private final String			extension;
	private final Function<File, T>	create;

	protected ImpactDataFileController(String extension, Function<File, T> create) {
		this.extension = extension;
		this.create = create;
	}

	public T getImpactDataFileFrom(File rootFolder) {
		return create.apply(rootFolder);
	}

	/** Every data file in folder and below it, by path; none for a folder that does not exist. */
	protected List<T> getImpactDataFiles(File folder) {
		List<T> found = new ArrayList<T>();
		File[] files = folder.listFiles(File::isDirectory);
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (file.getName().endsWith(extension)) {
					found.add(create.apply(file));
				} else {
					found.addAll(getImpactDataFiles(file));
				}
			}
		}
		return found;
	}
	}
