/* Stand-in for the outside device layer's platform properties. */
package fr.m2m.hal.platform;

public interface IPlatformProperties
	{
	interface Revision
		{
		}
	}
