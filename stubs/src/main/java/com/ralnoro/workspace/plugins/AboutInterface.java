// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace.plugins;

import javax.swing.ImageIcon;

/**
 * What a plug-in shows in the application's About dialog.
 */
public interface AboutInterface
{
	/**
	 * @return the image of the plug-in.
	 */
	ImageIcon getImage();

	/**
	 * @return the formal name of the plug-in.
	 */
	String getFormalName();

	/**
	 * @return the version of the plug-in.
	 */
	String getVersion();

	/**
	 * @return what the plug-in does.
	 */
	String getDescription();

	/**
	 * @return the copyright notice of the plug-in.
	 */
	String getCopyright();
}
