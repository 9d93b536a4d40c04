/* Stand-in for the outside data-model library's properties manager: reads no file. */
package fr.cea.impact.core;

import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformProperties;

import java.io.File;

public class AppPropertiesManager implements IAppProperties
	{
	public AppPropertiesManager(File propertiesFile, boolean writable, EnumPlatform platform, IPlatformProperties.Revision revision, EnumMuxUS muxUS) {
	}
	}
