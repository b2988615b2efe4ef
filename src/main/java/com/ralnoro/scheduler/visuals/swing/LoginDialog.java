package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks for a user name and a password, optionally with a check box.
 * getReturnValue() gives 1 when the login was confirmed.
 */
public class LoginDialog extends StandardDialog
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(LoginDialog.class);

	private String m_userName = null;
	private String m_password = null;
	private JTextField m_txtUser = new JTextField(20);
	private JPasswordField m_txtPassword = new JPasswordField(20);
	private JCheckBox m_chkBox = null;

	/**
	 * Creates the dialog without a check box.
	 * @param frame the owning frame
	 * @param title the title
	 */
	public LoginDialog(Frame frame, String title)
	{
		this(frame, title, null);
	}

	/**
	 * Creates the dialog with a check box.
	 * @param frame the owning frame
	 * @param title the title
	 * @param checkbox the text of the check box, or null for none
	 */
	public LoginDialog(Frame frame, String title, String checkbox)
	{
		super(frame, title, true);
		if (checkbox != null)
			m_chkBox = new JCheckBox(checkbox);
		setMainPanel(new LoginPanel());
		setHelpButtonVisible(false);
	}

	public String getUserName()
	{
		return m_userName;
	}

	public void setUserName(String userName)
	{
		m_userName = userName;
	}

	public String getPassword()
	{
		return m_password;
	}

	public void setPassword(String password)
	{
		m_password = password;
	}

	/**
	 * Whether the check box is selected.
	 * @return true when it is selected
	 */
	public boolean checkboxSelected()
	{
		return m_chkBox != null && m_chkBox.isSelected();
	}

	/**
	 * The fields of the dialog.
	 */
	private class LoginPanel extends StandardPanel
	{
		private static final long serialVersionUID = 1L;

		LoginPanel()
		{
			super(new GridBagLayout());
			setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
			String userText = m_bundle.getString("LoginDialog.User.txt");
			JLabel lblUser = new JLabel(Util.getLabelWithoutMnemonic(userText));
			lblUser.setDisplayedMnemonic(Util.getDisplayedMnemonic(userText));
			lblUser.setLabelFor(m_txtUser);
			String passwordText = m_bundle.getString("LoginDialog.Password.txt");
			JLabel lblPassword = new JLabel(Util.getLabelWithoutMnemonic(passwordText));
			lblPassword.setDisplayedMnemonic(Util.getDisplayedMnemonic(passwordText));
			lblPassword.setLabelFor(m_txtPassword);
			add(lblUser, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			add(m_txtUser, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
			add(lblPassword, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			add(m_txtPassword, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
			if (m_chkBox != null)
				add(m_chkBox, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}

		public boolean moveDataToView()
		{
			m_txtUser.setText(m_userName);
			m_txtPassword.setText(m_password);
			return true;
		}

		public boolean moveViewToData()
		{
			m_userName = m_txtUser.getText();
			m_password = new String(m_txtPassword.getPassword());
			return true;
		}
	}
}
