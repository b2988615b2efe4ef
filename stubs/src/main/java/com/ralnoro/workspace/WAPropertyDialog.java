// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.Root;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Dialog showing the WAPropertyTab tabs of an object, with OK, Cancel, Apply and Help buttons.
 */
public class WAPropertyDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private int m_returnValue;
	private boolean m_bEditable = true;
	private String m_helpProduct;
	private String m_helpTopic;
	private Root m_metadataObject;

	/**
	 * @param owner the owner of the dialog.
	 */
	public WAPropertyDialog(Frame owner)
	{
		super(owner);
	}

	/**
	 * @param owner the owner of the dialog.
	 * @param title the title of the dialog.
	 * @param modal whether the dialog is modal.
	 */
	public WAPropertyDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}

	/**
	 * @param name the title of the tab.
	 * @param tab the tab added.
	 */
	public void addTab(String name, WAPropertyTab tab)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @return the button that closed the dialog (1 for OK).
	 */
	public int getReturnValue()
	{
		return m_returnValue;
	}

	/**
	 * @param bVisible whether the Apply button is shown.
	 */
	public void setApplyButtonVisible(boolean bVisible)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @param bEditable whether the tabs' data may be changed.
	 */
	public void setEditable(boolean bEditable)
	{
		m_bEditable = bEditable;
	}

	/**
	 * @param helpProduct the help product of the dialog.
	 */
	public void setHelpProduct(String helpProduct)
	{
		m_helpProduct = helpProduct;
	}

	/**
	 * @param helpTopic the help topic of the dialog.
	 */
	public void setHelpTopic(String helpTopic)
	{
		m_helpTopic = helpTopic;
	}

	/**
	 * @param metadataObject the metadata object whose changes are written on OK.
	 */
	public void setMetadataObject(Root metadataObject)
	{
		m_metadataObject = metadataObject;
	}
}
