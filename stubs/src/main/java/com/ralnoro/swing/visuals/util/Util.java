// Stand-in for the management console's Swing library (outside code, not available here).
package com.ralnoro.swing.visuals.util;

import java.awt.event.KeyEvent;

/**
 * Helpers for labels whose mnemonic is marked with an ampersand ("&File"); "&&" stands for an ampersand.
 */
public class Util
{
	/**
	 * @param text a label with its mnemonic marked.
	 * @return the label without the mark.
	 */
	public static String getLabelWithoutMnemonic(String text)
	{
		int index = findMark(text);
		String label = (index < 0) ? text : text.substring(0, index) + text.substring(index + 1);
		return label.replace("&&", "&");
	}

	/**
	 * @param text a label with its mnemonic marked.
	 * @return the key code of the mnemonic, or 0.
	 */
	public static int getDisplayedMnemonic(String text)
	{
		int index = findMark(text);
		return (index < 0) ? 0 : KeyEvent.getExtendedKeyCodeForChar(text.charAt(index + 1));
	}

	/**
	 * @param text a label with its mnemonic marked.
	 * @return the index of the mnemonic in the label without the mark, or -1.
	 */
	public static int getDisplayedMnemonicIndex(String text)
	{
		int index = findMark(text);
		return (index < 0) ? -1 : text.substring(0, index).replace("&&", "&").length();
	}

	/**
	 * @param text a label with its mnemonic marked.
	 * @return the index of the marking ampersand, or -1.
	 */
	private static int findMark(String text)
	{
		for (int i = 0; i < text.length() - 1; i++)
		{
			if (text.charAt(i) == '&')
			{
				if (text.charAt(i + 1) != '&')
				{
					return i;
				}
				i++;
			}
		}
		return -1;
	}
}
