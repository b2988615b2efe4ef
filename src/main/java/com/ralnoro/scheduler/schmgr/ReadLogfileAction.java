/*
 * Opens a log-reading dialog for either one job or a set of selected elements. Both constructors
 * store their input as an array and then call setMenuItem for the label, mnemonic, icon and
 * tooltip. actionPerformed picks the parent node to hand to ReadLogfileDialog and shows it.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.visuals.ReadLogfileDialog;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ReadLogfileAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ReadLogfileAction.class);

   /**
    * The single-job constructor wraps its job in a one-element array, so the dialog receives the
    * same array shape in both cases.
    */
   private Object[] m_elementList;
	private ScheduleManager m_schmgr;
	/**
	 * Set only by the single-job constructor; when it is non-null, its parent takes precedence
	 * over m_parentNode.
	 */
	private JobNode m_node;
	private NodeInterface m_parentNode;

	/**
	* This constructor is for a single job.
	* @param job
	* @param plugin
	* @param node
	*/

	public ReadLogfileAction(ServerJobInfo job, ScheduleManager plugin, JobNode node)
	{
		super();

      m_elementList = new Object[1];
      m_elementList[0] = job;
		m_schmgr = plugin;
		m_node = node;
      setMenuItem();
	}

   /**
    * This constructor is for multiple jobs.
    * @param joblist  array Object of all elements to read
    * @param plugin
    */
   public ReadLogfileAction(Object[] joblist, ScheduleManager plugin, NodeInterface parentNode )
   {
      super();

      m_elementList = joblist;
      m_schmgr = plugin;
      m_node = null;
      m_parentNode = parentNode;
      setMenuItem();
   }


	private void setMenuItem()
	{
      String nameText = m_bundle.getString("ReadLogfileAction.Name.txt");
      putValue(NAME, Util.getLabelWithoutMnemonic(nameText));
      putValue(MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
      putValue(SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_ReadLogfile));
      putValue(SHORT_DESCRIPTION, m_bundle.getString("ReadLogfileAction.ShortDescription.txt"));
	}
	public void actionPerformed(ActionEvent ae)
	{
      NodeInterface parentNode = m_parentNode;
      // In the single-job case m_parentNode is never assigned, so the parent comes from the job
      // node itself and is cast to NodeInterface.
      if ( m_node != null )
         parentNode = (NodeInterface)m_node.getParent();
      
		ReadLogfileDialog dialog = new ReadLogfileDialog( m_schmgr, m_elementList, parentNode );
		dialog.makeVisible();
	}
}
