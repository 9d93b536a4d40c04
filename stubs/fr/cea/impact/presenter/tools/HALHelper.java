/* Stand-in for the outside presenter's device helper: holds the device layer, does nothing. */
package fr.cea.impact.presenter.tools;

import fr.m2m.hal.IHAL;

public class HALHelper
	{
	public HALHelper(IHAL hal) {
	}
	}
