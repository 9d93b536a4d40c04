/* Stand-in for the outside device layer's multiplexers. */
package fr.m2m.hal.platform;

public enum EnumMuxUS
	{
	MUX_64x128
	}
