// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactoryImpl;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServerComponent;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog defining a new server of one of the types handed in: its name and host, and for a batch server its
 * command line and operating system. Finish writes it into the metadata repository as a ServerComponent
 * (ClassIdentifier = the type id, AssociatedMachine = the Machine of the host, made when there is none).
 */
public class ServerWizard extends JDialog
{
	private static final long serialVersionUID = 1L;

	/** Return value of Finish. */
	public static final int FINISH = 1;
	/** Return value of Cancel. */
	public static final int CANCEL = 2;

	private static final List<String> BATCH_TYPES = Arrays.asList("e20e54b3-e5f4-47ed-b21d-03109bf9a4b8",
		"0069e914-b58c-4094-a686-a87df433ec4b", "a1ff485f-9e44-4c82-90b5-062916cfa9b9");
	private static final List<String> OS_TYPES = Arrays.asList("b379c9c1-89e0-4e72-ba43-6a416899b5dd",
		"c8b4baf0-5f9f-488e-ba76-1201e1e81aef", "c8b4baf0-5f9f-471e-ba76-1201e1e81aef");
	private static final String LSF_TYPE = "a1661499-5d7d-4fcc-8fc3-c6509853e116";
	private static final String[] OPERATING_SYSTEMS = { "Windows", "Unix", "z/OS" };

	private String[] m_serverTypes;
	private int m_returnValue = CANCEL;
	private Server m_server;
	private MdObjectStore m_store;
	private JComboBox<String> m_type = new JComboBox<String>();
	private JTextField m_name = new JTextField(30);
	private JComboBox<String> m_host = new JComboBox<String>();
	private JTextField m_commandLine = new JTextField("sas -batch -noterminal");
	private JComboBox<String> m_operatingSystem = new JComboBox<String>(OPERATING_SYSTEMS);

	/**
	 * @param owner the owner of the wizard.
	 * @param repository the id of the repository the server is defined in.
	 * @param title the title of the wizard.
	 * @param serverTypes the ids of the server types the user may choose from.
	 */
	public ServerWizard(Frame owner, String repository, String title, String[] serverTypes)
	{
		super(owner, title, true);
		m_serverTypes = serverTypes;
		try
		{
			m_store = new MdFactoryImpl(false).createObjectStore(null, "ServerWizard");
			for (Root machine : m_store.getObjects("Machine"))
			{
				m_host.addItem(machine.getName());
			}
		}
		catch (RemoteException e)
		{
			throw new IllegalStateException(e.getMessage(), e);
		}
		m_host.setEditable(true);
		for (String type : serverTypes)
		{
			m_type.addItem(typeLabel(type));
		}
		m_operatingSystem.setSelectedIndex(System.getProperty("os.name").startsWith("Windows") ? 0 : 1);
		m_type.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				enableBatchFields();
			}
		});
		enableBatchFields();

		JPanel fields = new JPanel(new GridBagLayout());
		addRow(fields, 0, "Server type:", m_type);
		addRow(fields, 1, "Name:", m_name);
		addRow(fields, 2, "Host:", m_host);
		addRow(fields, 3, "Command line:", m_commandLine);
		addRow(fields, 4, "Operating system:", m_operatingSystem);

		JButton finish = new JButton("Finish");
		finish.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				finish();
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(finish);
		buttons.add(cancel);
		getRootPane().setDefaultButton(finish);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * @return the button that closed the wizard (FINISH or CANCEL).
	 */
	public int getReturnValue()
	{
		return m_returnValue;
	}

	/**
	 * @param key the key of a piece of data gathered by the wizard ("Server" for the new Server).
	 * @return the data, or null.
	 */
	public Object getWizardData(String key)
	{
		return "Server".equals(key) ? m_server : null;
	}

	/**
	 * @param type a server type id.
	 * @return the name shown for it.
	 */
	private static String typeLabel(String type)
	{
		if (LSF_TYPE.equals(type))
		{
			return "LSF flow manager";
		}
		if (BATCH_TYPES.get(0).equals(type))
		{
			return "DATA step batch server";
		}
		return BATCH_TYPES.contains(type) ? "Batch server (" + type.substring(0, 8) + ")" : "Operating system scheduling server " + (OS_TYPES.indexOf(type) + 1);
	}

	/**
	 * Enables the command line and operating system for a batch server type only.
	 */
	private void enableBatchFields()
	{
		boolean batch = BATCH_TYPES.contains(m_serverTypes[m_type.getSelectedIndex()]);
		m_commandLine.setEnabled(batch);
		m_operatingSystem.setEnabled(batch);
	}

	/**
	 * Writes the server into the repository and closes the wizard; a message tells what is missing.
	 */
	private void finish()
	{
		String name = m_name.getText().trim();
		Object host = m_host.getSelectedItem();
		if (name.length() == 0 || host == null || host.toString().trim().length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Enter the name and the host of the server.", getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		try
		{
			String type = m_serverTypes[m_type.getSelectedIndex()];
			ServerComponent server = (ServerComponent) m_store.createObject("ServerComponent", name);
			server.setAttribute("ClassIdentifier", type);
			if (BATCH_TYPES.contains(type))
			{
				server.setAttribute("CommandLine", m_commandLine.getText().trim());
				server.setAttribute("OperatingSystem", String.valueOf(m_operatingSystem.getSelectedIndex()));
			}
			server.addAssociation("AssociatedMachine", getMachine(host.toString().trim()));
			m_server = new Server(server);
			m_returnValue = FINISH;
			dispose();
		}
		catch (RemoteException | MdException e)
		{
			JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * @param host a host name.
	 * @return the Machine of that name, made when there is none.
	 */
	private Root getMachine(String host) throws RemoteException, MdException
	{
		for (Root machine : m_store.getObjects("Machine"))
		{
			if (machine.getName().equals(host))
			{
				return machine;
			}
		}
		return m_store.createObject("Machine", host);
	}

	/**
	 * @param panel the panel laid out.
	 * @param row the row.
	 * @param label the label of the field.
	 * @param field the field.
	 */
	private static void addRow(JPanel panel, int row, String label, JComponent field)
	{
		Insets insets = new Insets(5, 5, 0, 5);
		panel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		panel.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
	}
}
