/* Stand-in for the outside data-model library: an application data file. */
package fr.cea.impact.core.utils.io;

public interface IApplicationImpactDataFile extends IImpactDataFile
	{
	}
