package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Asks the user to confirm a message, with a check box to keep confirming the next ones.
 * getReturnValue() gives 1 for OK, JOptionPane.CANCEL_OPTION (2) for Cancel.
 */
public class ConfirmCheckboxDialog extends StandardDialog
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ConfirmCheckboxDialog.class);

	private JCheckBox m_chkConfirm = new JCheckBox(m_bundle.getString("ConfirmCheckboxDialog.StillConfirm.txt"), true);

	/**
	 * Creates the dialog.
	 * @param frame the owning frame
	 * @param title the title
	 * @param message the message to confirm
	 */
	public ConfirmCheckboxDialog(Frame frame, String title, String message)
	{
		super(frame, title, true);
		StandardPanel panel = new StandardPanel(new BorderLayout(0, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		panel.add(new JLabel(message), BorderLayout.CENTER);
		panel.add(m_chkConfirm, BorderLayout.SOUTH);
		setMainPanel(panel);
		setHelpButtonVisible(false);
	}

	/**
	 * Whether the user wants to be asked again.
	 * @return true when the next messages are to be confirmed too
	 */
	public boolean stillConfirm()
	{
		return m_chkConfirm.isSelected();
	}
}
