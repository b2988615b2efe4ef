// Stand-in for the management console's Swing library (outside code, not available here).
package com.ralnoro.swing.visuals.util;

/**
 * Helpers for labels whose mnemonic is marked with an ampersand ("&File").
 */
public class Util
{
	/**
	 * @param text a label with its mnemonic marked.
	 * @return the label without the mark.
	 */
	public static String getLabelWithoutMnemonic(String text)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @param text a label with its mnemonic marked.
	 * @return the key code of the mnemonic, or 0.
	 */
	public static int getDisplayedMnemonic(String text)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @param text a label with its mnemonic marked.
	 * @return the index of the mnemonic in the label without the mark, or -1.
	 */
	public static int getDisplayedMnemonicIndex(String text)
	{
		throw new UnsupportedOperationException("pending");
	}
}
