/*
 * Sorts objects by their toString text, ignoring case; only two DisplayInfo objects with equal
 * text are then ordered by id.
 */
package com.ralnoro.scheduler.model;

import java.util.Comparator;

/**
 * Orders display objects by name, then by id.
 */
public class CompareDisplayInfoObjects implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		int rc = o1.toString().compareToIgnoreCase(o2.toString());
		// Ids compare as strings, so id "10" sorts before "9", and a null id compares as the text
		// "null".
		if (rc == 0 && o1 instanceof DisplayInfo && o2 instanceof DisplayInfo)
			rc = String.valueOf(((DisplayInfo)o1).getId()).compareTo(String.valueOf(((DisplayInfo)o2).getId()));
		return rc;
	}
}
