package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerException;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog holding one main panel above OK, Cancel and Help buttons.
 * getReturnValue() gives 1 when it was closed with OK, 2 when it was cancelled.
 */
public class StandardDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(StandardDialog.class);

	protected int m_eReturnValue = 0;
	protected Frame m_frame;

	private StandardPanel m_pnlMain;
	private JButton m_btnOK;
	private JButton m_btnCancel;
	private JButton m_btnHelp;
	private String m_helpProduct;
	private String m_helpTopic;

	/**
	 * Creates a dialog owned by a frame.
	 * @param owner the owning frame
	 * @param title the title
	 * @param modal true for a modal dialog
	 */
	public StandardDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		m_frame = owner;
		__initialize();
	}

	/**
	 * Creates a dialog without a title owned by a frame.
	 * @param owner the owning frame
	 * @param modal true for a modal dialog
	 */
	public StandardDialog(Frame owner, boolean modal)
	{
		this(owner, "", modal);
	}

	/**
	 * Creates a dialog owned by a frame with its main panel.
	 * @param owner the owning frame
	 * @param title the title
	 * @param modal true for a modal dialog
	 * @param panel the main panel
	 */
	public StandardDialog(Frame owner, String title, boolean modal, StandardPanel panel)
	{
		this(owner, title, modal);
		setMainPanel(panel);
	}

	/**
	 * Creates a dialog owned by another dialog.
	 * @param owner the owning dialog
	 * @param title the title
	 * @param modal true for a modal dialog
	 */
	public StandardDialog(Dialog owner, String title, boolean modal)
	{
		super(owner, title, modal);
		__initialize();
	}

	/**
	 * Sets the panel shown above the buttons.
	 * @param panel the main panel
	 */
	public void setMainPanel(StandardPanel panel)
	{
		if (m_pnlMain != null)
			getContentPane().remove(m_pnlMain);
		m_pnlMain = panel;
		if (panel != null)
			getContentPane().add(panel, BorderLayout.CENTER);
	}

	/**
	 * Fills the main panel, sizes the dialog and shows it; a modal dialog returns once closed.
	 */
	public void makeVisible()
	{
		if (m_pnlMain != null)
			m_pnlMain.moveDataToView();
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	/**
	 * How the dialog was closed.
	 * @return 1 for OK, 2 for Cancel, 0 while it is open
	 */
	public int getReturnValue()
	{
		return m_eReturnValue;
	}

	public void setCancelButtonVisible(boolean visible)
	{
		m_btnCancel.setVisible(visible);
	}

	public void setHelpButtonVisible(boolean visible)
	{
		m_btnHelp.setVisible(visible);
	}

	public void setHelpProduct(String product)
	{
		m_helpProduct = product;
	}

	public void setHelpTopic(String topic)
	{
		m_helpTopic = topic;
	}

	/**
	 * Checks the data of the dialog before it closes with OK.
	 * @return true when the main panel accepts its data
	 * @throws SchedulerException when the data cannot be checked
	 */
	public boolean validateData() throws SchedulerException
	{
		return (m_pnlMain == null) || m_pnlMain.validateData();
	}

	/**
	 * Called when OK is pressed: checks and stores the data.
	 * @return true when the dialog may close
	 * @throws SchedulerException when the data cannot be stored
	 */
	protected boolean onOK() throws SchedulerException
	{
		if (!validateData())
			return false;
		if (m_pnlMain != null)
		{
			if (!m_pnlMain.moveViewToData() || !m_pnlMain.onParentOK())
				return false;
		}
		m_eReturnValue = 1;
		return true;
	}

	/**
	 * Builds the buttons and closes the dialog as Cancel when its window is closed.
	 */
	private void __initialize()
	{
		m_btnOK = new JButton(m_bundle.getString("StandardDialog.OK.txt"));
		m_btnCancel = new JButton(m_bundle.getString("StandardDialog.Cancel.txt"));
		m_btnHelp = new JButton(m_bundle.getString("StandardDialog.Help.txt"));

		m_btnOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					if (onOK())
						dispose();
				}
				catch (SchedulerException ex)
				{
					MessageUtil.displayMessage(m_frame, ex.getLocalizedMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		m_btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				__cancel();
			}
		});
		m_btnHelp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				MessageUtil.displayMessage(m_frame,
				                           m_bundle.messageString("StandardDialog.HelpUnavailable.fmt", m_helpTopic, m_helpProduct),
				                           getTitle(), JOptionPane.INFORMATION_MESSAGE);
			}
		});

		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlButtons.add(m_btnOK);
		pnlButtons.add(m_btnCancel);
		pnlButtons.add(m_btnHelp);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(m_btnOK);

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				__cancel();
			}
		});
	}

	/**
	 * Closes the dialog as cancelled when the main panel lets it.
	 */
	private void __cancel()
	{
		if (m_pnlMain != null && !m_pnlMain.onParentCancel())
			return;
		m_eReturnValue = 2;
		dispose();
	}
}
