// Stand-in for the management console's filter library (outside code, not available here).
package com.ralnoro.filter.model;

/**
 * Helpers of the filter library.
 */
public class FilterUtil
{
	/**
	 * @param product the product's configuration folder name.
	 * @param version the product's version.
	 * @param fileName the name of the file.
	 * @return the path of the file in the user's configuration folder of the product.
	 */
	public static String getFilePath(String product, String version, String fileName)
	{
		throw new UnsupportedOperationException("pending");
	}
}
