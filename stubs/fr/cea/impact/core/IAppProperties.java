/* Stand-in for the outside data-model library's application properties. */
package fr.cea.impact.core;

public interface IAppProperties
	{
	}
