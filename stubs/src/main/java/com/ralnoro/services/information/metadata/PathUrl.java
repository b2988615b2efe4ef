// Stand-in for the console's session and sign-in services (outside code, not available here).
package com.ralnoro.services.information.metadata;

/**
 * Url of an object in the metadata folder tree; here the url is the plain folder path (e.g. "/Shared Data/Flows").
 */
public class PathUrl
{
	private String m_url;

	/**
	 * @param url the url of the object.
	 */
	public PathUrl(String url)
	{
		m_url = url;
	}

	/**
	 * @return the folder path of the object, as shown to the user (e.g. "/Shared Data/Flows").
	 */
	public String getDisplayPath()
	{
		return m_url;
	}
}
