/* Stand-in for the outside GUI's localization: gives the facade a language manager that holds nothing. */
package capVision.gui.lang;

public class LocalizationResourceManager
	{
	private static final LocalizationResourceManager	SINGLETON	= new LocalizationResourceManager();

	public static class LangManager
		{
		}

	private final LangManager	langManager	= new LangManager();

	public static LocalizationResourceManager getSingleton() {
		return SINGLETON;
	}

	public LangManager getLangManager() {
		return langManager;
	}
	}
