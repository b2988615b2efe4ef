// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace;

import javax.swing.JPanel;

/**
 * A tab of a WAPropertyDialog. The dialog calls moveDataToView when it opens; on OK it calls validateData
 * of every tab, then moveDataToStore and onParentOK; on Cancel onParentCancel. By default moveDataToView and
 * moveDataToStore call doDataExchange(false) and doDataExchange(true).
 */
public class WAPropertyTab extends JPanel
{
	private static final long serialVersionUID = 1L;

	protected boolean m_bDataChanged;
	private boolean m_bEditable = true;
	private boolean m_bListeningForChanges;
	private boolean m_bStorePopulated;
	private String m_helpProduct;
	private String m_helpTopic;

	/**
	 * @param helpProduct the help product of the tab.
	 */
	public void setHelpProduct(String helpProduct)
	{
		m_helpProduct = helpProduct;
	}

	/**
	 * @param helpTopic the help topic of the tab.
	 */
	public void setHelpTopic(String helpTopic)
	{
		m_helpTopic = helpTopic;
	}

	/**
	 * @param bEditable whether the tab's data may be changed.
	 */
	void setEditable(boolean bEditable)
	{
		m_bEditable = bEditable;
	}

	/**
	 * @return true if the tab's data may be changed.
	 */
	public boolean isEditable()
	{
		return m_bEditable;
	}

	/**
	 * @param bDataChanged true when the tab's data changed.
	 */
	public void setDataChanged(boolean bDataChanged)
	{
		m_bDataChanged = bDataChanged;
	}

	/**
	 * @param bListening true to listen to the changes of the tab's widgets.
	 */
	public void setListeningForChanges(boolean bListening)
	{
		m_bListeningForChanges = bListening;
	}

	/**
	 * @return true once the tab's data store is populated.
	 */
	public boolean isStorePopulated()
	{
		return m_bStorePopulated;
	}

	/**
	 * @param bPopulated true once the tab's data store is populated.
	 */
	public void setStorePopulated(boolean bPopulated)
	{
		m_bStorePopulated = bPopulated;
	}

	/**
	 * @return true if the tab's data is valid.
	 */
	public boolean validateData()
	{
		return true;
	}

	/**
	 * Moves the data between the model and the widgets.
	 *
	 * @param bSaveToModel true to move the widgets' data to the model, false for the other way.
	 * @return true if the data was moved.
	 */
	public boolean doDataExchange(boolean bSaveToModel)
	{
		return true;
	}

	/**
	 * Shows the model's data in the widgets.
	 */
	public void moveDataToView()
	{
		doDataExchange(false);
	}

	/**
	 * Moves the widgets' data to the model.
	 */
	public void moveDataToStore()
	{
		doDataExchange(true);
	}

	/**
	 * Called when the dialog's OK button is pressed, after the data was stored.
	 */
	public void onParentOK()
	{
	}

	/**
	 * Called when the dialog's Cancel button is pressed.
	 */
	public void onParentCancel()
	{
	}

	/**
	 * Cleans up before the tab is thrown away.
	 */
	public void saveSettingsAndCleanUp()
	{
	}
}
