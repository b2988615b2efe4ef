// Stand-in for the management console's Swing library (outside code, not available here).
package com.ralnoro.swing.visuals.remotefileselector2;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog holding a remote file selector panel, with OK and Cancel buttons; OK closes it once the panel has
 * items chosen.
 */
public class RemoteFileSelectorDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param owner the owner of the dialog, or null.
	 * @param title the title of the dialog.
	 * @param modal whether the dialog is modal.
	 * @param dialogType the kind of dialog (not used: every kind chooses).
	 * @param panel the selector panel shown.
	 */
	public RemoteFileSelectorDialog(Frame owner, String title, boolean modal, int dialogType, final BaseRemoteFileSelectorPanel panel)
	{
		super(owner, title, modal);
		panel.reset();
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (panel.approve())
				{
					setVisible(false);
				}
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * @param bAllow whether items that do not exist may be chosen; only listed items can be chosen here.
	 */
	public void setAllowNonExistentSelections(boolean bAllow)
	{
	}
}
