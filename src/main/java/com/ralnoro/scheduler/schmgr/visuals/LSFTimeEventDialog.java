/*
 * Modal dialog for editing an LSF time event by hosting the platform's time event bean inside a
 * standard panel. The constructor stores the scheduler and starting TimeEventInfo, then initialize
 * converts that info into a JFTimeEvent for the bean before the panel becomes the main panel.
 * validateData turns the bean's edited event into a condition string, parses it back through
 * TimeEvent and writes the result into m_timeEventInfo, which getTimeEvent then returns. The
 * scheduler is used in both directions, so it must be set before initialize runs.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.platform.LSFJobFlow.api.JFTimeEvent;
import com.platform.LSFJobFlow.ui.JFTimeEventBean;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.oma.TimeEvent;
import com.ralnoro.scheduler.api.servers.lsf.LSFScheduler;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.StandardPanel;
import com.ralnoro.scheduler.visuals.swing.TimeEventInterface;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class LSFTimeEventDialog extends StandardDialog implements TimeEventInterface
{
    private static final long serialVersionUID = 1L;

    // Resource Bundle
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(LSFTimeEventDialog.class);
    private StandardPanel       m_pnlTimeEvent;
    private JFTimeEventBean     m_lsfbean;
    private LSFScheduler        m_scheduler;
    private TimeEventInfo       m_timeEventInfo =null;
    private ScheduleManager     m_schmgr;
    

    public LSFTimeEventDialog(ScheduleManager plugin, LSFScheduler scheduler) throws SchedulerException{
    	// A null event leaves the bean empty, since initialize only converts a non-null info.
    	this(plugin, "", scheduler,null);
    }
    public LSFTimeEventDialog(ScheduleManager plugin, String title, LSFScheduler scheduler) throws SchedulerException{
    	// Starts from a fresh TimeEventInfo, so initialize asks the scheduler to convert an empty
    	// info.
    	this(plugin,title, scheduler,new TimeEventInfo());
    }
    public LSFTimeEventDialog(ScheduleManager plugin, String title, LSFScheduler scheduler, TimeEventInfo event) throws SchedulerException
    {
        super(plugin.getMainFrame(), title, true);
        m_schmgr = plugin;
        this.setModal(true);
        m_scheduler = scheduler;
        m_timeEventInfo = event;
        // Must run before setMainPanel, because it is what creates m_pnlTimeEvent.
        initialize();
       
        super.setMainPanel(m_pnlTimeEvent);

        this.setHelpProduct("scheduler");
        this.setHelpTopic("window_edittime");
    }

    
    public TimeEventInterface getInstance(TimeEventInfo event){
    	try{
    		
    		// Builds a new dialog with the same manager, title and scheduler. If construction
    		// fails, this dialog is reused with the event loaded into it.
    		return new LSFTimeEventDialog(m_schmgr, getTitle(), m_scheduler, event);
    	}catch(Exception e){
    		 setTimeEvent(event);
    		 return this;
    	}
    	
    }
    public void setFrame(Frame frame){
    	
    	m_frame = frame;
    }
    
    public TimeEventInfo getTimeEvent()
    {
    	return m_timeEventInfo;
    }
    
    public void setTimeEvent(TimeEventInfo info)
    {
    	 try
         {
	    	 // Only an info with a recurrence is pushed into the bean; otherwise the bean keeps
	    	 // its current event.
	    	 if(info.getRecurrence() !=null){
	 			JFTimeEvent event = m_scheduler.createTimeEvent(info);
		 		 if (event!=null)
		 			m_lsfbean.setEvent(event);
	 		 }
	    	 // Skipped if the conversion throws, so the previous info is kept. A null info also
	    	 // ends in the catch.
	    	 m_timeEventInfo = info;
         }
         catch (Exception ex)
         {
         	ex.printStackTrace();
         }
    }
    
    public void dispose()
    {
        // Settings are saved while the panel still exists, before the window is disposed and the
        // references are cleared.
        if (m_pnlTimeEvent != null)
            m_pnlTimeEvent.saveSettingsAndCleanUp();
        
        super.dispose();

        m_pnlTimeEvent = null;
        m_frame = null;
    }


	public boolean validateData() throws SchedulerException
    {
        try
        {
        	// A panel-level failure and any unexpected exception both end as a SchedulerException
        	// carrying the same bundle message.
        	if (!m_pnlTimeEvent.validateData())
            {
                String message = m_bundle.getString("TimeEventDialog.UnableToValidate.txt");
                throw new SchedulerException(message);
            }
        	
        	JFTimeEvent event = m_lsfbean.getEvent();
        	// Round trip: the bean's fields become a condition string, and parsing that string
        	// yields normalized TimeEventInfo values.
        	String conditionString = m_scheduler.createConditionString(event.getCalendarName(), event.getUser(), event.getHour(), 
        			event.getMinute(), event.getDuration(), event.getOccurrences(), event.getTimeZoneID());
        	
        	TimeEvent te = new TimeEvent();
    		te.initFromCondition(m_scheduler, conditionString);
    		
    		// Copies the fields into the existing object rather than replacing it, so fields not
    		// copied here are kept and holders of the reference see the update.
    		if (m_timeEventInfo != null) {
    			TimeEventInfo temp = te.getInfo();
    			m_timeEventInfo.setScheduler(temp.getScheduler());
    			m_timeEventInfo.setRecurrence(temp.getRecurrence());
    			m_timeEventInfo.setUser(temp.getUser());
    			m_timeEventInfo.setHours(temp.getHours());
    			m_timeEventInfo.setMinutes(temp.getMinutes());
    			m_timeEventInfo.setDuration(temp.getDuration());
    			m_timeEventInfo.setOccur(temp.getOccur());
    			m_timeEventInfo.setTimezoneId(temp.getTimezoneId());
    		}
    		else m_timeEventInfo = te.getInfo();
    		
    		// The description comes from the bean's own attribute, not from the condition string.
    		m_timeEventInfo.setDescription(event.getAttribute("Description"));
    		
            return true;
        }
        catch (SchedulerException e)
        {
            // pass it on up
            throw e;
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	SchedulerException ex = new SchedulerException(m_bundle.getString("TimeEventDialog.UnableToValidate.txt"));
        	ex.initCause(e);
            throw ex;
        }
    }

    private void initialize() throws SchedulerException
    {
        try
        {
        	m_pnlTimeEvent = new StandardPanel();
        	JFTimeEvent event = null;
        	if (m_timeEventInfo != null){
        		// A conversion failure here aborts construction with the UnableToInitialize error.
        		event = m_scheduler.createTimeEvent(m_timeEventInfo);
        	}
        	m_lsfbean = new JFTimeEventBean();
        	m_lsfbean.setEditable(true);
        	if (event != null)
   			m_lsfbean.setEvent(event);
        	m_pnlTimeEvent.setLayout(new GridBagLayout());
            // Weights of 1.0 with BOTH fill let the bean panel take all the space in the single
            // grid cell.
            m_pnlTimeEvent.add(m_lsfbean.getBeanPanel(), 
               new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                      GridBagConstraints.NORTHEAST, 
                                      GridBagConstraints.BOTH,
                                      new Insets(0, 0, 0, 0), 0, 0));
        	
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            SchedulerException ex = new SchedulerException(m_bundle.getString("TimeEventDialog.UnableToInitialize.txt"));
            ex.initCause(e);
        	throw ex;
        }
    }

}
