/*
 * Exports reports for one or more flows through a dialog that supplies the target server,
 * directory, report name and format. actionPerformed shows the dialog and dispatches on the chosen
 * format to XMLReport, SASReport or CSVReport. It shows a success message only when that helper
 * returns true. Each helper walks every element of m_elementList, calls the matching
 * ScheduleManager export and reports per-flow problems itself. Remote and I/O failures escape the
 * helpers, and actionPerformed turns them into a single error dialog.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.SASAppServer;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.visuals.ReportFlowDialog;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.rmi.RemoteException;
import java.security.InvalidParameterException;
import java.security.ProviderException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class ReportFlowAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ReportFlowAction.class);
	
    /**
     * Each entry is cast to ServerFlowInfo when used, so callers of the array constructor must
     * pass only ServerFlowInfo objects.
     */
    private Object[] m_elementList;
	private ScheduleManager m_schmgr;

	/**
	 * The node argument is not stored; only the flow is kept, wrapped in a one-element array.
	 */
	public ReportFlowAction( ServerFlowInfo flow, ScheduleManager plugin, FlowNode node )
	{
		super( );
  		
        m_elementList = new Object[1];
        m_elementList[0] = flow;
		m_schmgr = plugin;
        
        setMenuItem();
	}

    /**
     * This constructor is for multiple flows.
     * @param flowList  array Object of all flows to report
     * @param plugin
     */
	public ReportFlowAction( Object[] flowList, ScheduleManager plugin )
	{
		super( );
  		
        m_elementList = flowList;
		m_schmgr = plugin;
        
        setMenuItem();
	}

	/**
	 * Fills the Swing action's name, mnemonic, icon and tooltip from bundle text; both
	 * constructors call it last.
	 */
	private void setMenuItem()
    {
      String nameText = m_bundle.getString("ReportFlowAction.Name.txt");
      putValue(NAME, Util.getLabelWithoutMnemonic(nameText));
      putValue(MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
      putValue(SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_ReportFlow));
      putValue(SHORT_DESCRIPTION, m_bundle.getString("ReportFlowAction.ShortDescription.txt"));
    }

	public void actionPerformed(ActionEvent ae)
	{
       // Declared outside the try so the catch blocks can choose single- or multi-flow wording. If
       // the dialog constructor throws, it is still false and the multi-flow wording is used.
       boolean single = false;
        try
        {
            ReportFlowDialog dia = new ReportFlowDialog(m_schmgr);
            
            String reportname = null;
            
            // Single is decided by array length, not by which constructor ran, so an array holding
            // exactly one flow also gets that flow's name as the default report name and
            // single-flow messages. With more flows, reportname is still null when it is passed to
            // the dialog.
            if( m_elementList.length == 1 )
            {
                single = true;
                ServerFlowInfo info = (ServerFlowInfo) m_elementList[0];
                reportname = info.getName();
            }

            dia.setName(reportname);
            dia.makeVisible();

            // Nothing is exported unless the dialog's return value is 1; any other value ends the
            // action without a message.
            if(dia.getReturnValue() == 1)
            {
                SASAppServer sc = dia.getSelectedServer();
                // The name entered in the dialog replaces the default taken from the flow.
                reportname = dia.getName();
                DirectoryInfo dir = dia.getSelectedDirectory();
                int format = dia.getReportType();
    
                // A format value other than XML, SAS or CSV matches no case, so nothing is
                // exported and no message appears.
                switch(format)
                {
                   // XML
                   case ReportFlowDialog.XML:
                   { 
                      // Example: with three flows, if the second flow's export returns error text,
                      // that text is shown and the third flow is still exported. XMLReport then
                      // returns false, so this success message is skipped.
                      if( XMLReport(reportname, sc, dir) )
                      {
                         String message = null;

                         if(single)
                         {
                            String flowname = ((ServerFlowInfo) m_elementList[0]).getName();
                            // The single-flow message names both the flow and the directory path;
                            // the multi-flow message names only the path.
                            message = m_bundle.messageString("ReportFlowAction.Success.Message.fmt", flowname, dir.getPath());
                         }
                         else
                         {
                            message = m_bundle.messageString("ReportFlowAction.AllSuccess.Message.fmt", dir.getPath());
                         }

                         MessageUtil.displayMessage(m_schmgr.getMainFrame(), message, m_bundle.getString("ReportFlowAction.Title.txt") , JOptionPane.INFORMATION_MESSAGE, -1);	
                      }
                      break;
                   }
    
                   // SAS
                   case ReportFlowDialog.SAS:
                   {
                      if( SASReport(reportname, sc, dir) )
                      {
                         String message = null;

                         if(single)
                         {
                            String flowname = ((ServerFlowInfo) m_elementList[0]).getName();
                            message = m_bundle.messageString("ReportFlowAction.Success.Message.fmt", flowname, dir.getPath());
                         }
                         else
                         {
                            message = m_bundle.messageString("ReportFlowAction.AllSuccess.Message.fmt", dir.getPath());
                         }
                         MessageUtil.displayMessage(m_schmgr.getMainFrame(), message, m_bundle.getString("ReportFlowAction.Title.txt"), JOptionPane.INFORMATION_MESSAGE, -1);	
                      }
                      break;
                   }
                   
                   // CSV
                   case ReportFlowDialog.CSV:
                   {
                      if( CSVReport(reportname, sc, dir) )
                      {
                         String message = null;

                         if(single)
                         {
                            String flowname = ((ServerFlowInfo) m_elementList[0]).getName();
                            message = m_bundle.messageString("ReportFlowAction.Success.Message.fmt", flowname, dir.getPath());
                         }
                         else
                         {
                            message = m_bundle.messageString("ReportFlowAction.AllSuccess.Message.fmt", dir.getPath());
                         }
                         MessageUtil.displayMessage(m_schmgr.getMainFrame(), message, m_bundle.getString("ReportFlowAction.Title.txt"), JOptionPane.INFORMATION_MESSAGE, -1);	
                      }
                      break;
                   }
                }
            }
        }
        catch( RemoteException ex)
        {
            if(ScheduleManager.isDebug())
                ex.printStackTrace();

            // Falls back to toString when the exception has no localized message, so the error
            // dialog always has text.
            String message = ex.getLocalizedMessage();
            if(message == null || message.length() == 0) message = ex.toString();
            
            // For several flows the text is wrapped in the multiple-flows format. Because a remote
            // or I/O failure leaves the helper loop at once, flows after the failing one are not
            // exported.
            if (!single)
                message = m_bundle.messageString("ReportFlowAction.MultipleFlows.Exception.fmt", message);
            
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), message, m_bundle.getString("ReportFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
        }
        catch(IOException ex)
        {
            if(ScheduleManager.isDebug())
                ex.printStackTrace();

            String message = ex.getLocalizedMessage();
            
            if(message == null || message.length() == 0) message = ex.toString();

            if (!single)
                message = m_bundle.messageString("ReportFlowAction.MultipleFlows.Exception.fmt", message);
            
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), message, m_bundle.getString("ReportFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
        }    
        catch (RuntimeException ex)
        {
            // In debug mode the stack trace is printed; the user sees a fixed bundle message
            // instead of the exception text.
            if(ScheduleManager.isDebug())
                ex.printStackTrace();

            // Reached by runtime failures that the helpers do not handle themselves, such as an
            // entry that is not a ServerFlowInfo failing its cast.
            String message = null;
            
            if(single)
                message = m_bundle.getString("ReportFlowAction.RunTimeException.txt");
            else
                message = m_bundle.getString("ReportFlowAction.MultipleFlows.RunTimeException.txt");

            MessageUtil.displayMessage(m_schmgr.getMainFrame(), message, m_bundle.getString("ReportFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
        } 
    }
 
    /**
     * Exports each flow in turn with ScheduleManager.XMLExport and treats a non-null return as
     * error text, which is shown in a scrollable error dialog. rc starts true and becomes false at
     * the first failed flow, but per-flow failures never end the loop early, so later flows are
     * still attempted. RemoteException and IOException are not caught here and abort the remaining
     * flows.
     */
    private boolean XMLReport( String name, SASAppServer appServer, DirectoryInfo dir) throws RemoteException, IOException
    {   
        boolean rc = true;
        
        int flows = m_elementList.length;
        
        for( int index = 0; index < flows; index++ )
        {
            ServerFlowInfo info = (ServerFlowInfo) m_elementList[index];

            try 
            {
                String data = m_schmgr.XMLExport(info, name, dir, appServer);

                if( data != null )
                {
                    MessageUtil.displayScrollableMessage(m_schmgr.getMainFrame(), data, m_bundle.getString("ReportFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
                    rc = false;
                }
            } 
            catch (InvalidParameterException ipe) 
            {
                 // InvalidParameterException is a runtime exception. Catching it here keeps it out
                 // of the generic RuntimeException handler in actionPerformed and lets the loop go
                 // on to the next flow.
                 MessageUtil.displayMessage(m_schmgr.getMainFrame(), ipe.getLocalizedMessage(), m_bundle.getString("ReportFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
                 rc = false;
            }
            catch (SchedulerException ex) 
            {
           	 	MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(), m_bundle.getString("ReportFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
                rc = false;
            }
        }
      
        return rc;
    }   


    
    /**
     * Runs the same per-flow loop as XMLReport but calls SASExport, and it adds a
     * ProviderException case that is reported as a warning rather than an error.
     */
    private boolean SASReport( String name, SASAppServer appServer, DirectoryInfo dir) throws RemoteException, IOException
    {
        boolean rc = true;
        
        int flows = m_elementList.length;
        
        for( int index = 0; index < flows; index++ )
        { 
            ServerFlowInfo info = (ServerFlowInfo) m_elementList[index];
                 
            try
            {
                // A non-null result is error text for this flow. It is shown and marks the whole
                // report as failed without stopping the remaining flows.
                String data = m_schmgr.SASExport(info,name, dir,appServer);

                if (data != null)
                {
                    MessageUtil.displayScrollableMessage(m_schmgr.getMainFrame(), data, m_bundle.getString("ReportFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
                    rc = false;
                }
            }
            catch (InvalidParameterException ipe)  
            {
                 MessageUtil.displayMessage(m_schmgr.getMainFrame(), ipe.getLocalizedMessage(), m_bundle.getString("ReportFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
        	     rc = false;
            }  
            catch (ProviderException pe)
            {
           	 	MessageUtil.displayMessage(m_schmgr.getMainFrame(), pe.getLocalizedMessage(), m_bundle.getString("ReportFlowAction.Title.txt"), JOptionPane.WARNING_MESSAGE, -1);
           	 	
           	 	// only a warning; the report still counts as produced, and rc keeps what the earlier flows gave
            }
            catch (SchedulerException ex)
            {
           	 	MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(), m_bundle.getString("ReportFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
                rc = false;
            }
        }
        
        return rc;
    }			
    
    /**
     * Runs the same per-flow loop as XMLReport but calls CSVExport. Any failed flow makes the
     * result false while later flows still run.
     */
    private boolean CSVReport( String name, SASAppServer appServer, DirectoryInfo dir) throws RemoteException, IOException
    {   
        boolean rc = true;
        int flows = m_elementList.length;
          
        for( int index = 0; index < flows; index++ )
        {
            ServerFlowInfo info = (ServerFlowInfo) m_elementList[index];
            try 
            {
                String data = m_schmgr.CSVExport(info, name, dir, appServer);
      
                if( data != null )
                {
                    MessageUtil.displayScrollableMessage(m_schmgr.getMainFrame(), data, m_bundle.getString("ReportFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
                    rc = false;
                }
            } 
            catch (InvalidParameterException ipe) 
            {
                 MessageUtil.displayMessage(m_schmgr.getMainFrame(), ipe.getLocalizedMessage(), m_bundle.getString("ReportFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
                 rc = false;
            }
            catch (SchedulerException ex) 
            {
           	 	MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(), m_bundle.getString("ReportFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
                rc = false;
            }
        }
      
        return rc;
    }   


}
