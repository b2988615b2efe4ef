package com.ralnoro.scheduler.visuals.swing;

import java.awt.Dimension;

/**
 * Dimension that grows to the largest of the dimensions given to it.
 */
public class MaxDimension extends Dimension
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the dimension.
	 * @param width the starting width
	 * @param height the starting height
	 */
	public MaxDimension(int width, int height)
	{
		super(width, height);
	}

	/**
	 * Grows this dimension to hold another one.
	 * @param dim the other dimension
	 */
	public void max(Dimension dim)
	{
		width = Math.max(width, dim.width);
		height = Math.max(height, dim.height);
	}
}
