// Stand-in for the management console's filter library (outside code, not available here).
package com.ralnoro.filter.model;

import java.io.File;

/**
 * Helpers of the filter library.
 */
public class FilterUtil
{
	/**
	 * @param product the product's configuration folder name.
	 * @param version the product's version.
	 * @param fileName the name of the file.
	 * @return the path of the file in the user's configuration folder of the product:
	 *         ${user.home}/.product/version/fileName.
	 */
	public static String getFilePath(String product, String version, String fileName)
	{
		return System.getProperty("user.home") + File.separator + "." + product + File.separator + version
			+ File.separator + fileName;
	}
}
