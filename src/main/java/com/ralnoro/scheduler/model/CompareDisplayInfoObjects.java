package com.ralnoro.scheduler.model;

import java.util.Comparator;

/**
 * Orders display objects by name.
 */
public class CompareDisplayInfoObjects implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		throw new UnsupportedOperationException("pending");
	}
}
