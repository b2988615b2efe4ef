package com.ralnoro.scheduler.visuals.swing;

import java.awt.Frame;

/**
 * Asks for a user name and a password, optionally with a check box.
 * getReturnValue() gives 1 when the login was confirmed.
 */
public class LoginDialog extends StandardDialog
{
	private static final long serialVersionUID = 1L;

	private String m_userName = null;
	private String m_password = null;

	/**
	 * Creates the dialog without a check box.
	 * @param frame the owning frame
	 * @param title the title
	 */
	public LoginDialog(Frame frame, String title)
	{
		super(frame, title, true);
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Creates the dialog with a check box.
	 * @param frame the owning frame
	 * @param title the title
	 * @param checkbox the text of the check box
	 */
	public LoginDialog(Frame frame, String title, String checkbox)
	{
		super(frame, title, true);
		throw new UnsupportedOperationException("pending");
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
		throw new UnsupportedOperationException("pending");
	}
}
