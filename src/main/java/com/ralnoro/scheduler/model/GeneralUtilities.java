package com.ralnoro.scheduler.model;

import com.ralnoro.plugins.PluginResourceBundle;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Helpers on strings and XML.
 */
public class GeneralUtilities
{
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(GeneralUtilities.class);

	/**
	 * Replaces every occurrence of a string.
	 *
	 * @param text the text to change
	 * @param from the string to replace
	 * @param to the replacement
	 * @return the changed text
	 */
	public static String replaceString(String text, String from, String to)
	{
		return (text == null) ? null : text.replace(from, to);
	}

	/**
	 * Parses an XML text.
	 *
	 * @param xml the XML text
	 * @return the parsed document
	 * @throws SchedulerException if the text is not well-formed XML
	 */
	public static Document parseXML(String xml) throws SchedulerException
	{
		try
		{
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			return builder.parse(new InputSource(new StringReader(xml)));
		}
		catch (Exception e)
		{
			SchedulerException se = new SchedulerException(m_bundle.messageString("GeneralUtilities.BadXML.fmt", e.getLocalizedMessage()));
			se.initCause(e);
			throw se;
		}
	}
}
