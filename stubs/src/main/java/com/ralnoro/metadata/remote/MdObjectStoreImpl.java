// Replacement for the metadata server (outside code, not available here): an in-process store kept in one XML file.
package com.ralnoro.metadata.remote;

import java.io.File;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The in-process metadata repository, kept in one XML file (system property schmgr.metadata.file,
 * default ${user.home}/.schmgr/metadata.xml); every change is written to the file at once.
 * There is one store per file in a JVM.
 */
public class MdObjectStoreImpl implements MdObjectStore
{
	/** Id of the one repository. */
	static final String REPOSITORY_ID = "A0000001";

	private static final Map<String, MdObjectStoreImpl> s_stores = new HashMap<String, MdObjectStoreImpl>();

	private File m_file;
	private Map<String, MdObjectImpl> m_objects = new LinkedHashMap<String, MdObjectImpl>();
	private int m_nextId = 1;
	private List<MdObjectListener> m_listeners = new CopyOnWriteArrayList<MdObjectListener>();

	/**
	 * @return the store of the file the system property names, read on first use.
	 */
	static synchronized MdObjectStoreImpl getStore() throws RemoteException
	{
		String path = System.getProperty("schmgr.metadata.file", System.getProperty("user.home") + "/.schmgr/metadata.xml");
		File file = new File(path).getAbsoluteFile();
		MdObjectStoreImpl store = s_stores.get(file.getPath());
		if (store == null)
		{
			store = new MdObjectStoreImpl(file);
			s_stores.put(file.getPath(), store);
		}
		return store;
	}

	/**
	 * Reads the file, or gives a new file the content of a newly installed server.
	 * @param file the metadata file.
	 */
	MdObjectStoreImpl(File file) throws RemoteException
	{
		m_file = file;
		if (file.exists())
		{
			load();
		}
		else
		{
			init();
		}
	}

	/**
	 * Creates the content of a newly installed server: the repository, "/Shared Data", this machine
	 * and the application server SASApp with its logical workspace server and workspace server.
	 */
	private void init() throws RemoteException
	{
		try
		{
			newObject(REPOSITORY_ID, "Repository").m_name = "Foundation";
			getFolder("/Shared Data", true);
			String host;
			try
			{
				host = InetAddress.getLocalHost().getHostName();
			}
			catch (Exception e)
			{
				host = "localhost";
			}
			Root machine = createObject("Machine", host);
			Root context = createObject("ServerContext", "SASApp");
			Root logical = createObject("LogicalServer", "SASApp - Logical Workspace Server");
			Root server = createObject("ServerComponent", "SASApp - Workspace Server");
			server.setAttribute("ClassIdentifier", "workspace");
			server.addAssociation("AssociatedMachine", machine);
			logical.addAssociation("UsingComponents", server);
			context.addAssociation("UsingComponents", logical);
		}
		catch (MdException e)
		{
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/**
	 * Reads the objects, their attributes and associations from the file.
	 */
	private void load() throws RemoteException
	{
		try
		{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(m_file).getDocumentElement();
			m_nextId = Integer.parseInt(root.getAttribute("NextId"));
			NodeList objects = root.getElementsByTagName("Object");
			for (int i = 0; i < objects.getLength(); i++)
			{
				Element e = (Element)objects.item(i);
				MdObjectImpl obj = newObject(e.getAttribute("Id"), e.getAttribute("Type"));
				obj.m_name = e.getAttribute("Name");
				obj.m_desc = e.getAttribute("Desc");
				NodeList attributes = e.getElementsByTagName("Attribute");
				for (int j = 0; j < attributes.getLength(); j++)
				{
					Element a = (Element)attributes.item(j);
					obj.m_attributes.put(a.getAttribute("Name"), a.getAttribute("Value"));
				}
			}
			for (int i = 0; i < objects.getLength(); i++)
			{
				Element e = (Element)objects.item(i);
				MdObjectImpl obj = m_objects.get(e.getAttribute("Id"));
				NodeList associations = e.getElementsByTagName("Association");
				for (int j = 0; j < associations.getLength(); j++)
				{
					Element a = (Element)associations.item(j);
					obj.associations(a.getAttribute("Name")).add(m_objects.get(a.getAttribute("Ref")));
				}
			}
		}
		catch (Exception e)
		{
			throw new RemoteException("Cannot read the metadata file " + m_file, e);
		}
	}

	/**
	 * Writes every object to the file.
	 */
	synchronized void save() throws RemoteException
	{
		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("Metadata");
			root.setAttribute("NextId", String.valueOf(m_nextId));
			doc.appendChild(root);
			for (MdObjectImpl obj : m_objects.values())
			{
				Element e = doc.createElement("Object");
				e.setAttribute("Id", obj.m_id);
				e.setAttribute("Type", obj.m_type);
				e.setAttribute("Name", obj.m_name);
				e.setAttribute("Desc", obj.m_desc);
				for (Map.Entry<String, String> a : obj.m_attributes.entrySet())
				{
					Element ae = doc.createElement("Attribute");
					ae.setAttribute("Name", a.getKey());
					ae.setAttribute("Value", a.getValue());
					e.appendChild(ae);
				}
				for (Map.Entry<String, List<MdObjectImpl>> a : obj.m_associations.entrySet())
				{
					for (MdObjectImpl other : a.getValue())
					{
						Element ae = doc.createElement("Association");
						ae.setAttribute("Name", a.getKey());
						ae.setAttribute("Ref", other.m_id);
						e.appendChild(ae);
					}
				}
				root.appendChild(e);
			}
			m_file.getParentFile().mkdirs();
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(m_file));
		}
		catch (Exception e)
		{
			throw new RemoteException("Cannot write the metadata file " + m_file, e);
		}
	}

	/**
	 * Makes an object of the class answering instanceof for its type and keeps it.
	 */
	private synchronized MdObjectImpl newObject(String id, String type)
	{
		MdObjectImpl obj;
		if (type.equals("Tree"))
		{
			obj = new MdObjectImpl.MdTree();
		}
		else if (type.equals("JFJob"))
		{
			obj = new MdObjectImpl.MdJob();
		}
		else if (type.equals("ServerComponent"))
		{
			obj = new MdObjectImpl.MdServerComponent();
		}
		else if (type.equals("ServerContext"))
		{
			obj = new MdObjectImpl.MdServerContext();
		}
		else if (type.equals("LogicalServer"))
		{
			obj = new MdObjectImpl.MdLogicalServer();
		}
		else if (type.equals("Machine"))
		{
			obj = new MdObjectImpl.MdMachine();
		}
		else
		{
			obj = new MdObjectImpl();
		}
		obj.m_store = this;
		obj.m_id = id;
		obj.m_type = type;
		m_objects.put(id, obj);
		return obj;
	}

	/**
	 * Removes an object and every association to it, saves, and tells the listeners.
	 */
	void remove(MdObjectImpl obj) throws RemoteException, MdException
	{
		synchronized (this)
		{
			if (m_objects.remove(obj.m_id) == null)
			{
				throw new MdException("The object " + obj.m_name + " was already deleted.");
			}
			for (MdObjectImpl other : m_objects.values())
			{
				for (List<MdObjectImpl> list : other.m_associations.values())
				{
					list.remove(obj);
				}
			}
		}
		save();
		fire(new MdEvent(obj, MdEvent.DELETED), obj);
	}

	/**
	 * Tells the listeners of the store and of the object of a change.
	 */
	void fire(MdEvent event, MdObjectImpl obj)
	{
		for (MdObjectListener l : m_listeners)
		{
			l.MdObjectModified(event);
		}
		for (MdObjectListener l : obj.m_listeners)
		{
			l.MdObjectModified(event);
		}
	}

	/**
	 * @return the repository object "Foundation".
	 */
	public Root getRepository()
	{
		return m_objects.get(REPOSITORY_ID);
	}

	/**
	 * Creates, saves and announces a new object.
	 * @param type the type of the object.
	 * @param name the name of the object, not empty.
	 * @return the new object.
	 */
	public Root createObject(String type, String name) throws RemoteException, MdException
	{
		if (name == null || name.trim().length() == 0)
		{
			throw new MdException("The name of a new " + type + " is empty.");
		}
		MdObjectImpl obj;
		synchronized (this)
		{
			obj = newObject(String.format("A5%06X", m_nextId++), type);
			obj.m_name = name;
		}
		save();
		fire(new MdEvent(obj, MdEvent.CREATED), obj);
		return obj;
	}

	/**
	 * @param idOrFqid the id or fully qualified id of an object.
	 * @return the object.
	 */
	public synchronized Root getObject(String idOrFqid) throws MdException
	{
		MdObjectImpl obj = m_objects.get(idOrFqid.substring(idOrFqid.lastIndexOf('.') + 1));
		if (obj == null)
		{
			throw new MdException("No metadata object has the id " + idOrFqid + ".");
		}
		return obj;
	}

	/**
	 * @param type a type of object.
	 * @return every object of that type.
	 */
	public synchronized List<Root> getObjects(String type)
	{
		List<Root> list = new ArrayList<Root>();
		for (MdObjectImpl obj : m_objects.values())
		{
			if (obj.m_type.equals(type))
			{
				list.add(obj);
			}
		}
		return list;
	}

	/**
	 * @param path the path of a folder, e.g. "/Shared Data/Flows".
	 * @param create true to create the missing folders of the path.
	 * @return the folder, null if absent and not created.
	 */
	public Tree getFolder(String path, boolean create) throws RemoteException, MdException
	{
		Tree folder = null;
		for (String name : path.split("/"))
		{
			if (name.length() == 0)
			{
				continue;
			}
			Tree next = null;
			for (Root r : (folder == null) ? getObjects("Tree") : folder.getSubTrees())
			{
				if (r.getName().equals(name) && (folder != null || ((Tree)r).getParentTree() == null))
				{
					next = (Tree)r;
				}
			}
			if (next == null)
			{
				if (!create)
				{
					return null;
				}
				next = (Tree)createObject("Tree", name);
				if (folder != null)
				{
					folder.addAssociation("SubTrees", next);
					next.addAssociation("ParentTree", folder);
				}
			}
			folder = next;
		}
		return folder;
	}

	/**
	 * @param listener the listener told of every change.
	 */
	public void addMdObjectListener(MdObjectListener listener)
	{
		m_listeners.add(listener);
	}

	/**
	 * Nothing to release: the store stays with the file for the life of the JVM.
	 */
	public void dispose()
	{
	}
}
