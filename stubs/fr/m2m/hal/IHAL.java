/* Stand-in for the outside device layer: no device is driven. */
package fr.m2m.hal;

import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;

import java.io.File;

public interface IHAL
	{
	void initialize(File configFolder, File dataFolder, File workFolder, EnumPlatform platform, EnumMuxUS muxUS);
	}
