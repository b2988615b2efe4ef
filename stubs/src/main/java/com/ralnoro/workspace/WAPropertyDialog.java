// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Dialog showing the WAPropertyTab tabs of an object, with OK and Cancel buttons. When it opens, each tab
 * shows its data (moveDataToView); OK checks every tab (validateData), stores their data (moveDataToStore),
 * writes the metadata object given, tells the tabs (onParentOK) and closes; Cancel tells the tabs
 * (onParentCancel) and closes.
 */
public class WAPropertyDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	/** Return value of OK. */
	public static final int OK = 1;
	/** Return value of Cancel. */
	public static final int CANCEL = 2;

	private int m_returnValue = CANCEL;
	private boolean m_bEditable = true;
	private Root m_metadataObject;
	private JTabbedPane m_tabs = new JTabbedPane();
	private List<WAPropertyTab> m_tabList = new ArrayList<WAPropertyTab>();

	/**
	 * @param owner the owner of the dialog.
	 */
	public WAPropertyDialog(Frame owner)
	{
		this(owner, null, true);
	}

	/**
	 * @param owner the owner of the dialog.
	 * @param title the title of the dialog.
	 * @param modal whether the dialog is modal.
	 */
	public WAPropertyDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onOK();
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onCancel();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getRootPane().setDefaultButton(ok);
		getContentPane().add(m_tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * @param name the title of the tab.
	 * @param tab the tab added.
	 */
	public void addTab(String name, WAPropertyTab tab)
	{
		m_tabList.add(tab);
		m_tabs.addTab(name, tab);
	}

	/**
	 * @return the button that closed the dialog (OK or CANCEL).
	 */
	public int getReturnValue()
	{
		return m_returnValue;
	}

	/**
	 * @param bVisible whether an Apply button is shown; this dialog has none.
	 */
	public void setApplyButtonVisible(boolean bVisible)
	{
	}

	/**
	 * @param bEditable whether the tabs' data may be changed; when not, OK only closes the dialog.
	 */
	public void setEditable(boolean bEditable)
	{
		m_bEditable = bEditable;
		for (WAPropertyTab tab : m_tabList)
		{
			tab.setEditable(bEditable);
		}
	}

	/**
	 * @param helpProduct the help product of the dialog; this stand-in has no help.
	 */
	public void setHelpProduct(String helpProduct)
	{
	}

	/**
	 * @param helpTopic the help topic of the dialog; this stand-in has no help.
	 */
	public void setHelpTopic(String helpTopic)
	{
	}

	/**
	 * @param metadataObject the metadata object written on OK.
	 */
	public void setMetadataObject(Root metadataObject)
	{
		m_metadataObject = metadataObject;
	}

	/**
	 * Shows the tabs' data, then the dialog (laid out and centered on its owner when not done yet).
	 */
	@SuppressWarnings("deprecation")
	public void show()
	{
		for (WAPropertyTab tab : m_tabList)
		{
			tab.moveDataToView();
		}
		if (getWidth() <= 1)
		{
			pack();
			setLocationRelativeTo(getOwner());
		}
		super.show();
	}

	/**
	 * Checks and stores the data of every tab and closes the dialog; stays open on the first tab whose data
	 * is not valid.
	 */
	private void onOK()
	{
		if (m_bEditable)
		{
			for (WAPropertyTab tab : m_tabList)
			{
				if (!tab.validateData())
				{
					m_tabs.setSelectedComponent(tab);
					return;
				}
			}
			for (WAPropertyTab tab : m_tabList)
			{
				tab.moveDataToStore();
			}
			if (m_metadataObject != null)
			{
				try
				{
					m_metadataObject.updateMetadataAll();
				}
				catch (RemoteException | MdException e)
				{
					JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		for (WAPropertyTab tab : m_tabList)
		{
			tab.onParentOK();
		}
		m_returnValue = OK;
		dispose();
	}

	/**
	 * Tells the tabs and closes the dialog.
	 */
	private void onCancel()
	{
		for (WAPropertyTab tab : m_tabList)
		{
			tab.onParentCancel();
		}
		m_returnValue = CANCEL;
		dispose();
	}
}
