// Stand-in for the management console's plug-in resources (outside code, not available here).
package com.ralnoro.plugins;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localized texts of a plug-in: one Resources.properties file per package (with its locale
 * variants, Resources_fr.properties ...), found on the class path next to the classes of the package.
 */
public class PluginResourceBundle
{
	private static final String BUNDLE_NAME = "Resources";

	private ResourceBundle m_bundle;

	/**
	 * @param owner a class of the package whose texts are read.
	 */
	public PluginResourceBundle(Class<?> owner)
	{
		String className = owner.getName();
		int index = className.lastIndexOf('.');
		String baseName = (index > 0 ? className.substring(0, index + 1) : "") + BUNDLE_NAME;
		try
		{
			m_bundle = ResourceBundle.getBundle(baseName, Locale.getDefault(), owner.getClassLoader());
		}
		catch (MissingResourceException e)
		{
			m_bundle = null;
		}
	}

	/**
	 * @param key the key of the text.
	 * @return the text, or the key itself when the package has no such text.
	 */
	public String getString(String key)
	{
		if (m_bundle != null && m_bundle.containsKey(key))
		{
			return m_bundle.getString(key);
		}
		return key;
	}

	/**
	 * @param key the key of a MessageFormat pattern.
	 * @param args the values put in the pattern.
	 * @return the formatted text.
	 */
	public String messageString(String key, Object... args)
	{
		return MessageFormat.format(getString(key), args);
	}
}
