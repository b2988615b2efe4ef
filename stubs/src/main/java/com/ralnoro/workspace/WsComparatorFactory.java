// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace;

import java.util.Comparator;

/**
 * Makes the comparators used to sort the columns of the workspace's tables.
 */
public class WsComparatorFactory
{
	/**
	 * @param valueClass the class of the values compared.
	 * @return a comparator of such values.
	 */
	public static Comparator createComparator(Class valueClass)
	{
		throw new UnsupportedOperationException("pending");
	}
}
