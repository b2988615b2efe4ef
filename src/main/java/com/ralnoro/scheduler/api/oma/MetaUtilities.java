package com.ralnoro.scheduler.api.oma;

import com.ralnoro.metadata.remote.JFJob;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Helpers on metadata objects of the scheduling layer. Lists of records are kept in one attribute:
 * records separated by ';', fields by ',', each field URL-encoded.
 */
public class MetaUtilities
{
	/**
	 * Gets the path of a metadata folder.
	 *
	 * @param tree the folder
	 * @return the path
	 * @throws RemoteException if the metadata server fails
	 * @throws MdException if the folder cannot be read
	 */
	public static String getFolderLocation(Tree tree) throws RemoteException, MdException
	{
		return tree.getPath();
	}

	/**
	 * Gets a job from metadata by its id.
	 *
	 * @param id the job id
	 * @param store the object store to read with
	 * @param repository the repository id
	 * @return the job
	 * @throws RemoteException if the metadata server fails
	 * @throws MdException if the job cannot be read
	 */
	public static JFJob getJFJob(String id, MdObjectStore store, String repository) throws RemoteException, MdException
	{
		return (JFJob)store.getObject(id);
	}

	/**
	 * Gets the first object of an association.
	 *
	 * @param obj the object
	 * @param name the association
	 * @return the object, or null
	 */
	public static Root getFirst(Root obj, String name) throws RemoteException
	{
		List list = obj.getAssociations(name);
		return list.isEmpty() ? null : (Root)list.get(0);
	}

	/**
	 * Makes an association hold one object only.
	 *
	 * @param obj the object
	 * @param name the association
	 * @param other the object associated, or null for none
	 */
	public static void setFirst(Root obj, String name, Root other) throws RemoteException
	{
		for (Iterator i = obj.getAssociations(name).iterator(); i.hasNext();)
			obj.removeAssociation(name, (Root)i.next());
		if (other != null)
			obj.addAssociation(name, other);
	}

	/**
	 * Reads a date attribute.
	 *
	 * @return the date, or null
	 */
	public static Date getDate(Root obj, String name) throws RemoteException
	{
		String value = obj.getAttribute(name);
		return (value == null) ? null : new Date(Long.parseLong(value));
	}

	/**
	 * Sets the creation date when unset and the modification date of an object to now.
	 */
	public static void touch(Root obj) throws RemoteException
	{
		String now = String.valueOf(System.currentTimeMillis());
		if (obj.getAttribute("DateCreated") == null)
			obj.setAttribute("DateCreated", now);
		obj.setAttribute("DateModified", now);
	}

	/**
	 * Joins records into the text of one attribute.
	 *
	 * @param records the records, each an array of fields (null fields are kept as empty)
	 * @return the text, or null for no records
	 */
	public static String encode(List records)
	{
		if (records.isEmpty())
			return null;
		StringBuffer text = new StringBuffer();
		for (Iterator i = records.iterator(); i.hasNext();)
		{
			String[] fields = (String[])i.next();
			for (int f = 0; f < fields.length; f++)
			{
				if (f > 0)
					text.append(',');
				text.append(encodeField(fields[f]));
			}
			text.append(';');
		}
		return text.toString();
	}

	/**
	 * Splits the text of one attribute into records.
	 *
	 * @param text the text, or null
	 * @return the records, each an array of fields
	 */
	public static List decode(String text)
	{
		List records = new ArrayList();
		if (text == null)
			return records;
		String[] lines = text.split(";");
		for (int r = 0; r < lines.length; r++)
		{
			if (lines[r].length() == 0)
				continue;
			String[] fields = lines[r].split(",", -1);
			for (int f = 0; f < fields.length; f++)
				fields[f] = decodeField(fields[f]);
			records.add(fields);
		}
		return records;
	}

	private static String encodeField(String field)
	{
		try
		{
			return (field == null) ? "" : URLEncoder.encode(field, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static String decodeField(String field)
	{
		try
		{
			return URLDecoder.decode(field, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
