// Replacement for the metadata server (outside code, not available here): an in-process store kept in one XML file.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An object of the metadata replacement: id, name, description, attributes and named associations,
 * each change saved to the store's file at once. The nested subclasses answer instanceof for their type.
 */
public class MdObjectImpl implements Root
{
	MdObjectStoreImpl m_store;
	String m_id;
	String m_type;
	String m_name = "";
	String m_desc = "";
	Map<String, String> m_attributes = new LinkedHashMap<String, String>();
	Map<String, List<MdObjectImpl>> m_associations = new LinkedHashMap<String, List<MdObjectImpl>>();
	List<MdObjectListener> m_listeners = new CopyOnWriteArrayList<MdObjectListener>();
	private List<Tree> m_treesRead;
	private List<Tree> m_treesHandedOut;

	/**
	 * @return the metadata id of the object.
	 */
	public String getId()
	{
		return m_id;
	}

	/**
	 * @return the repository id and the object id.
	 */
	public String getFQID()
	{
		return MdObjectStoreImpl.REPOSITORY_ID + "." + m_id;
	}

	/**
	 * @return the name of the object.
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * @param name the new name of the object.
	 */
	public void setName(String name) throws RemoteException
	{
		m_name = (name == null) ? "" : name;
		m_store.save();
	}

	/**
	 * @return the description of the object.
	 */
	public String getDesc()
	{
		return m_desc;
	}

	/**
	 * @param desc the new description of the object.
	 */
	public void setDesc(String desc) throws RemoteException
	{
		m_desc = (desc == null) ? "" : desc;
		m_store.save();
	}

	/**
	 * @param name the name of an attribute.
	 * @return its value, null when unset.
	 */
	public String getAttribute(String name)
	{
		synchronized (m_store)
		{
			return m_attributes.get(name);
		}
	}

	/**
	 * @param name the name of an attribute.
	 * @param value the new value, null removes the attribute.
	 */
	public void setAttribute(String name, String value) throws RemoteException
	{
		synchronized (m_store)
		{
			if (value == null)
			{
				m_attributes.remove(name);
			}
			else
			{
				m_attributes.put(name, value);
			}
		}
		m_store.save();
	}

	/**
	 * @return the live list of an association, made on first use (callers hold the store's lock).
	 */
	List<MdObjectImpl> associations(String name)
	{
		List<MdObjectImpl> list = m_associations.get(name);
		if (list == null)
		{
			list = new ArrayList<MdObjectImpl>();
			m_associations.put(name, list);
		}
		return list;
	}

	/**
	 * @param name the name of an association.
	 * @return a copy of the objects associated under that name.
	 */
	public List<Root> getAssociations(String name)
	{
		synchronized (m_store)
		{
			List<MdObjectImpl> list = m_associations.get(name);
			return (list == null) ? new ArrayList<Root>() : new ArrayList<Root>(list);
		}
	}

	/**
	 * @param name the name of an association.
	 * @param other the object to associate (once).
	 */
	public void addAssociation(String name, Root other) throws RemoteException
	{
		synchronized (m_store)
		{
			List<MdObjectImpl> list = associations(name);
			if (!list.contains(other))
			{
				list.add((MdObjectImpl)other);
			}
		}
		m_store.save();
	}

	/**
	 * @param name the name of an association.
	 * @param other the object no longer associated.
	 */
	public void removeAssociation(String name, Root other) throws RemoteException
	{
		synchronized (m_store)
		{
			associations(name).remove(other);
		}
		m_store.save();
	}

	/**
	 * Deletes the object and every association to it.
	 */
	public void delete() throws RemoteException, MdException
	{
		m_store.remove(this);
	}

	/**
	 * @return the store holding the object.
	 */
	public MdObjectStore getObjectStore()
	{
		return m_store;
	}

	/**
	 * @param listener told when this object is modified or deleted.
	 */
	public void addMdObjectListener(MdObjectListener listener)
	{
		m_listeners.add(listener);
	}

	/**
	 * Tells the listeners of the store and of this object.
	 * @param event the modification event.
	 */
	public void fireMdObjectModified(MdEvent event)
	{
		m_store.fire(event, this);
	}

	/**
	 * Writes the file and tells the listeners that this object was modified. Changes the caller
	 * made to the list getTrees() handed out move the object between those folders.
	 */
	public void updateMetadataAll() throws RemoteException
	{
		if (m_treesHandedOut != null && !m_treesHandedOut.equals(m_treesRead))
		{
			for (Tree t : m_treesRead)
			{
				if (!m_treesHandedOut.contains(t))
				{
					t.removeMember(this);
				}
			}
			for (Tree t : m_treesHandedOut)
			{
				if (!m_treesRead.contains(t))
				{
					t.addMember(this);
				}
			}
		}
		m_treesHandedOut = null;
		m_store.save();
		m_store.fire(new MdEvent(this, MdEvent.MODIFIED), this);
	}

	/**
	 * @return the first object of an association, or null.
	 */
	private Root first(String name)
	{
		List<Root> list = getAssociations(name);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * @return the folder holding this one (association "ParentTree"), null for a top folder.
	 */
	public Tree getParentTree()
	{
		return (Tree)first("ParentTree");
	}

	/**
	 * @return the folders in this one (association "SubTrees").
	 */
	@SuppressWarnings("unchecked")
	public List<Tree> getSubTrees()
	{
		return (List<Tree>)(List<?>)getAssociations("SubTrees");
	}

	/**
	 * Puts an object in this folder (and this folder in its "Trees").
	 * @param member the object.
	 */
	public void addMember(Root member) throws RemoteException
	{
		addAssociation("Members", member);
		member.addAssociation("Trees", this);
	}

	/**
	 * Takes an object out of this folder.
	 * @param member the object.
	 */
	public void removeMember(Root member) throws RemoteException
	{
		removeAssociation("Members", member);
		member.removeAssociation("Trees", this);
	}

	/**
	 * @return the path of the folder, e.g. "/Shared Data/Flows".
	 */
	public String getPath()
	{
		Tree parent = getParentTree();
		return ((parent == null) ? "" : ((MdObjectImpl)parent).getPath()) + "/" + m_name;
	}

	/**
	 * @return the folders holding this object (association "Trees"); changes made to the list
	 * are applied by updateMetadataAll().
	 */
	@SuppressWarnings("unchecked")
	public List<Tree> getTrees()
	{
		m_treesRead = (List<Tree>)(List<?>)getAssociations("Trees");
		m_treesHandedOut = new ArrayList<Tree>(m_treesRead);
		return m_treesHandedOut;
	}

	/**
	 * @return the server type id (attribute "ClassIdentifier").
	 */
	public String getClassIdentifier()
	{
		return getAttribute("ClassIdentifier");
	}

	/**
	 * @return the components that use this one (association "UsingComponents").
	 */
	public List getUsingComponents()
	{
		return getAssociations("UsingComponents");
	}

	/**
	 * @return the machine of the server (association "AssociatedMachine").
	 */
	public Machine getAssociatedMachine()
	{
		return (Machine)first("AssociatedMachine");
	}

	/** A folder. */
	static class MdTree extends MdObjectImpl implements Tree
	{
	}

	/** A deployed job or flow. */
	static class MdJob extends MdObjectImpl implements JFJob
	{
	}

	/** A server component. */
	static class MdServerComponent extends MdObjectImpl implements ServerComponent
	{
	}

	/** An application server. */
	static class MdServerContext extends MdObjectImpl implements ServerContext
	{
	}

	/** A logical server. */
	static class MdLogicalServer extends MdObjectImpl implements LogicalServer
	{
	}

	/** A machine. */
	static class MdMachine extends MdObjectImpl implements Machine
	{
	}
}
