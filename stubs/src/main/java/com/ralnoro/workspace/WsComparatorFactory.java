// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace;

import java.util.Comparator;

/**
 * Makes the comparators used to sort the columns of the workspace's tables.
 */
public class WsComparatorFactory
{
	/**
	 * @param valueClass the class of the values compared (Comparable, e.g. Date); values of other classes
	 *        are compared as text.
	 * @return a comparator of such values.
	 */
	public static Comparator createComparator(final Class valueClass)
	{
		return new Comparator<Object>()
		{
			@SuppressWarnings("unchecked")
			public int compare(Object a, Object b)
			{
				if (valueClass.isInstance(a) && valueClass.isInstance(b) && a instanceof Comparable)
				{
					return ((Comparable<Object>) a).compareTo(b);
				}
				return String.valueOf(a).compareTo(String.valueOf(b));
			}
		};
	}
}
