package com.ralnoro.scheduler.model;

import org.w3c.dom.Document;

/**
 * Helpers on strings and XML.
 */
public class GeneralUtilities
{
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
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Parses an XML fragment.
	 *
	 * @param xml the XML text
	 * @return the parsed document
	 * @throws SchedulerException if the text is not well-formed XML
	 */
	public static Document parseXML(String xml) throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}
}
