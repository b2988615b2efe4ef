// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace;

/**
 * Text field holding an integer.
 */
public class WAIntTextField extends WATextField
{
	private static final long serialVersionUID = 1L;

	private boolean m_bAllowBlank;

	/**
	 * Creates a field that may be left blank.
	 */
	public WAIntTextField()
	{
		this(true);
	}

	/**
	 * @param bAllowBlank whether the field may be left blank.
	 */
	public WAIntTextField(boolean bAllowBlank)
	{
		m_bAllowBlank = bAllowBlank;
	}

	/**
	 * @param value the integer shown in the field.
	 */
	public void setValue(int value)
	{
		setText(String.valueOf(value));
	}

	/**
	 * @return the integer in the field.
	 */
	public int getValue()
	{
		try
		{
			return getValue2();
		}
		catch (IllegalIntegerException e)
		{
			return 0;
		}
	}

	/**
	 * @return the integer in the field.
	 * @throws IllegalIntegerException when the field does not hold an integer.
	 */
	public int getValue2() throws IllegalIntegerException
	{
		String text = getText().trim();
		if (text.length() == 0)
		{
			if (m_bAllowBlank)
			{
				return 0;
			}
			throw new IllegalIntegerException("A value is required.");
		}
		try
		{
			return Integer.parseInt(text);
		}
		catch (NumberFormatException e)
		{
			throw new IllegalIntegerException("\"" + text + "\" is not a whole number.");
		}
	}

	/**
	 * Thrown when the field does not hold an integer.
	 */
	public static class IllegalIntegerException extends Exception
	{
		private static final long serialVersionUID = 1L;

		/**
		 * @param message the description of the problem.
		 */
		public IllegalIntegerException(String message)
		{
			super(message);
		}
	}
}
