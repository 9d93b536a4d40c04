/* Stand-in for the outside device layer's platforms. */
package fr.m2m.hal.platform;

public enum EnumPlatform
	{
	SALAMANDER_EMU
	}
