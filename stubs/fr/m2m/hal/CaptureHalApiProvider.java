/* Stand-in for the outside device layer's provider: gives a device layer that does nothing. */
package fr.m2m.hal;

public class CaptureHalApiProvider
	{
	public static IHAL getHAL() {
		return (configFolder, dataFolder, workFolder, platform, muxUS) -> {
		};
	}
	}
