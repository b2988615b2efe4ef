/*
 * Builds a form for making one job depend on an event of another job in the same flow: a combo of
 * the flow's other jobs, a combo of the scheduler's event types, optional value fields and a
 * description. The constructors store their inputs, and in the edit form the values of an existing
 * event, before __initialize builds and lays out the controls. moveDataToView then fills the job
 * combo. validateData checks the fields and writes operator, value and job into the selected
 * JobEventInfo kept in m_condition, and moveViewToData adds the description. Item listeners keep
 * m_condition and m_dependentJob in step with the combos.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardPanel;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAIntTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class JobDependenciesPanel extends StandardPanel
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(JobDependenciesPanel.class);

	/**
	 * Supplies the main frame for error dialogs and the circular dependency check used by
	 * validateData.
	 */
	private ScheduleManager m_schmgr;
	/**
	 * The job that receives the dependency; moveDataToView leaves it out of the job combo, so the
	 * combo never offers it.
	 */
	private DisplayInfo m_job;
	/**
	 * Flow whose jobs fill the job combo and whose scheduler decides the event types; __initialize
	 * needs it to be non-null.
	 */
	private FlowInfo m_flow;
	
	//Components
	private JLabel m_lblJfjoblist;
	private JComboBox m_cmbjfjob;
	private JLabel m_lbleventlist;
	private JComboBox m_cmbevents;
	private JLabel m_lbldescription;
	private JTextArea m_txtdescription;
	private JScrollPane m_scrdescription;	
	private JLabel m_blankfield1;
	private JLabel m_blankfield2;
	private WAIntTextField m_txtMinutes;
	private JLabel m_lblMinutes;
	private JComboBox m_cmbReturnCodeCondition;
	private WAIntTextField m_txtReturnCode;
	/**
	 * Jobs offered in the job combo, rebuilt on each moveDataToView call.
	 */
	private Object[] m_arr;
	/**
	 * The event selected in the event combo; getJobEvent returns this same JobEventInfo object, so
	 * it is replaced whenever the user picks another event.
	 */
	private JobEventInfo m_condition;
	/**
	 * Job chosen in the job combo, or null when the flow holds no other job; validateData rejects
	 * null.
	 */
	private JobInfo m_dependentJob;
	//data
	//The following data members are used to hold the defaults passed 
	//into this panel when we are in edit mode.
	private JobInfo m_oDefaultJob = null;
	/**
	 * -1 means no default; otherwise it is matched against the operator codes of the ConditionMap
	 * entries built in __initialize, so 23 preselects the greater-than entry.
	 */
	private int m_nDefaultOperator = -1;
	private String m_sDefaultDescription = null;
	/**
	 * Return code or minute count, loaded into whichever field matches m_nDefaultDependencyType.
	 */
	private int m_nDefaultValue;
	/**
	 * -1 means the new-dependency form; any other value selects the event of that type in the
	 * event combo.
	 */
	private int m_nDefaultDependencyType = -1;
	
	/**
	 * Keys of the dependencies already in the flow; validateData casts each entry to String and
	 * compares it with the event text plus the job id.
	 */
	private ArrayList<?> m_jobEvents;
	private boolean m_editmode = false;
	
	/**
	 * Creates the form for a new dependency; every default keeps its sentinel value, so
	 * __initialize selects the first event and leaves the value fields empty.
	 */
	public JobDependenciesPanel(ScheduleManager plugin,
			ServerJobInfo job,
			ServerFlowInfo flow,
			ArrayList<?> jobEvents)
	{
	      m_schmgr = plugin;
	      m_job = job.getJobInfo();
	      m_flow = flow.getInfo();
	      //Store existing events for the flow that we check if the event we want to add already exists.
	      m_jobEvents = jobEvents;
	      m_editmode = false;		  
		  __initialize();
	}

	/**
	 * Creates the form prefilled from an existing event. Its job, value, operator, type and
	 * description are copied into the default fields before __initialize runs, because
	 * __initialize reads them to choose the operator, the event and the value.
	 */
	public JobDependenciesPanel(ScheduleManager plugin,
			JobEventInfo oJobEvent,
			ServerJobInfo job,
			ServerFlowInfo flow,
			ArrayList<?> jobEvents)
	{
	      m_schmgr = plugin;
	      m_job = job.getJobInfo();
	      m_flow = flow.getInfo();
	      //Be sure we store the default jobEvent passed in
	      //Eventually we will use this do setup the contents of the controls 
		  m_oDefaultJob = oJobEvent.getJobInfo();
		  m_nDefaultValue = oJobEvent.getValue();
		  m_nDefaultOperator = oJobEvent.getOperator();
		  m_nDefaultDependencyType = oJobEvent.getEventType();
		  m_sDefaultDescription = oJobEvent.getDescription();
		  
	      //Store existing events for the flow that we check if the event we want to add already exists.
	      m_jobEvents = jobEvents;
	      
	      m_editmode = false;
		  __initialize();
	}

	/**
	 * Drops the references to data and controls after the superclass has saved its settings; the
	 * other methods read these fields, so none of them may be called afterwards.
	 */
	public void saveSettingsAndCleanUp(){
		super.saveSettingsAndCleanUp();
		//data
		m_job = null;
		m_flow = null;
		//Components
		m_lblJfjoblist = null;
		m_cmbjfjob = null;
		m_lbleventlist = null;
		m_cmbevents = null;
		m_lbldescription = null;
		m_txtdescription = null;
		m_scrdescription = null;
		m_txtMinutes = null;
		m_lblMinutes = null;
		m_cmbReturnCodeCondition = null;		  
		m_txtReturnCode = null;		  
		m_arr = null;
	
		m_dependentJob = null;
		m_oDefaultJob = null;
		m_sDefaultDescription = null;

		m_jobEvents = null;
	}

	  /**
	   * Copies the chosen job and the description text into m_condition; m_condition must already
	   * have been set by __initialize or by the event combo's listener.
	   */
	  public boolean moveViewToData()
	  {
			//data structure
			m_condition.setJobInfo(m_dependentJob);
			m_condition.setDescription(m_txtdescription.getText());
	    
	      return true;
	  }

	  /**
	   * Fills the job combo with every JobInfo of the flow except the panel's own job, then
	   * chooses the dependent job. In the edit form that is the default job; otherwise it is the
	   * combo's initial selection, which is the first job, or null for an empty list.
	   */
	  public boolean moveDataToView()
	  {		  
		  JobInfo oSelectedJob = null;
		  String sSelectedJobID = null;
		  
		  // In the edit form the default job becomes the dependent job directly, whatever the
		  // combo ends up showing.
		  if(null != m_oDefaultJob)
		  { //Keep the job as a reference, we will get called here for Edit && New   
			  sSelectedJobID = m_oDefaultJob.getId();
			  oSelectedJob = m_oDefaultJob;
		  }

		  final ArrayList<JobInfo> joblist = new ArrayList<JobInfo>();
		  if (m_flow != null)
		  {
		  	List<?> jobs = m_flow.getJobs();
		  	if (jobs != null)
		  	{
		  		Iterator<?> i = jobs.iterator();
		  		while (i.hasNext())
		  		{
		  			Object obj = i.next();
		  			if (obj instanceof JobInfo)
		  			{
		  				JobInfo job = (JobInfo)obj;
		  				// Ids are compared without regard to case, so an id that differs from the
		  				// own job's id only in case is also left out.
		  				if (!job.getId().equalsIgnoreCase(m_job.getId()))
		  				{
						    joblist.add(job);
		  				}
		  			}
		  		}
		  	}
		  }
		  m_arr = joblist.toArray();
		  m_cmbjfjob.setModel(new DefaultComboBoxModel<Object>(m_arr));
		  if (null != sSelectedJobID)
		  {
			  m_dependentJob = oSelectedJob;
			  m_cmbjfjob.setSelectedItem(oSelectedJob);
		  }
		  else
		  {
			  // With no other job in the flow this is null, which validateData later reports as
			  // having no job to depend on.
			  m_dependentJob = (JobInfo)m_cmbjfjob.getSelectedItem();
		  }
		  
		  if (null != m_sDefaultDescription)
			  m_txtdescription.setText(m_sDefaultDescription);
	      return true;
	  }

  /**
   * Creates the controls, fills the operator and event combos, applies the stored defaults, wires
   * the listeners and lays everything out on a GridBagLayout.
   */
  private void __initialize()
  {
	  String joblistText = m_bundle.getString("JobDependenciesPanel.JobList.Title.txt");
	  // The same bundle text supplies both the label text and its mnemonic, and setLabelFor makes
	  // that mnemonic move focus to the paired control.
	  m_lblJfjoblist = new JLabel(Util.getLabelWithoutMnemonic(joblistText));
	  m_lblJfjoblist.setDisplayedMnemonic(Util.getDisplayedMnemonic(joblistText));
	  m_lblJfjoblist.setToolTipText(m_bundle.getString("JobDependenciesPanel.JobList.ToolTipText.txt"));
	  m_cmbjfjob = new JComboBox<Object>();
	  m_cmbjfjob.setToolTipText(m_bundle.getString("JobDependenciesPanel.JobList.ToolTipText.txt"));
	  m_lblJfjoblist.setLabelFor(m_cmbjfjob);
	
	  String eventlistText = m_bundle.getString("JobDependenciesPanel.EventList.Title.txt");
	  m_lbleventlist = new JLabel(Util.getLabelWithoutMnemonic(eventlistText));
	  m_lbleventlist.setDisplayedMnemonic(Util.getDisplayedMnemonic(eventlistText));
	  m_lbleventlist.setToolTipText(m_bundle.getString("JobDependenciesPanel.EventList.ToolTipText.txt"));
	  m_cmbevents = new JComboBox<Object>();
	  m_cmbevents.setToolTipText(m_bundle.getString("JobDependenciesPanel.EventList.ToolTipText.txt"));
	  m_lbleventlist.setLabelFor(m_cmbevents);
	
	  String descText = m_bundle.getString("JobDependenciesPanel.Description.Title.txt");
	  m_lbldescription = new JLabel(Util.getLabelWithoutMnemonic(descText));
	  m_lbldescription.setDisplayedMnemonic(Util.getDisplayedMnemonic(descText));
	  m_lbldescription.setToolTipText(m_bundle.getString("JobDependenciesPanel.Description.ToolTipText.txt"));
	  m_txtdescription = new JTextArea();
	  m_txtdescription.setToolTipText(m_bundle.getString("JobDependenciesPanel.Description.ToolTipText.txt"));
	  m_lbldescription.setLabelFor(m_txtdescription);
	  m_scrdescription = new JScrollPane(m_txtdescription);
	  // The scroll pane, not the text area, goes into the layout, and this gives it a preferred
	  // size of 300 by 100 pixels.
	  m_scrdescription.setPreferredSize(new Dimension(300,100));  
	  
	  m_blankfield1 = new JLabel("");
	  m_blankfield2 = new JLabel("");
	  m_lblMinutes = new JLabel(m_bundle.getString("JobDependenciesPanel.Minutes.txt"));
	  // The value fields start hidden; conditionChanged shows the pair that fits the selected
	  // event.
	  m_lblMinutes.setVisible(false);
	  m_txtMinutes = new WAIntTextField();
	  m_txtMinutes.setVisible(false);
	  m_cmbReturnCodeCondition = new JComboBox<Object>();
	  m_cmbReturnCodeCondition.setVisible(false);
	  m_txtReturnCode = new WAIntTextField();
	  m_txtReturnCode.setVisible(false);
	  
	  // Operator entry to preselect, found by matching its code against m_nDefaultOperator.
	  ConditionMap oSelectedReturnCodeCondition = null;
	  ConditionMap map;
      ArrayList<ConditionMap> alRCConditions = new ArrayList<ConditionMap>();
      // Return code operators: equal, not equal, >, >=, <, <=
      map = new ConditionMap(FlowInfo.ArithmeticOperator_Equal_Text, 21, 0);
      alRCConditions.add(map);
      map = new ConditionMap(FlowInfo.ArithmeticOperator_NotEqual_Text, 22, 0);
      alRCConditions.add(map);
      map = new ConditionMap(FlowInfo.ArithmeticOperator_GreaterThan_Text, 23, 0);
      alRCConditions.add(map);
      map = new ConditionMap(FlowInfo.ArithmeticOperator_GreaterThanEqual_Text, 24, 0);
      alRCConditions.add(map);
      map = new ConditionMap(FlowInfo.ArithmeticOperator_LessThan_Text, 25, 0);
      alRCConditions.add(map);
      map = new ConditionMap(FlowInfo.ArithmeticOperator_LessThanEqual_Text, 26, 0);
      alRCConditions.add(map);
     			
		// The search stops at the first entry whose code equals the default operator; with no
		// match the combo keeps its first entry selected.
		if(-1 != m_nDefaultOperator)
		{
			Iterator<ConditionMap> i = alRCConditions.iterator();
			boolean found = false;
			while(!found && i.hasNext())
			{
				map = i.next();
				int condition = map.getCondition();
				if (m_nDefaultOperator == condition)
				{
					oSelectedReturnCodeCondition = map;
					found = true;
				}
			}
		}
		m_cmbReturnCodeCondition.setModel(new DefaultComboBoxModel<Object>(alRCConditions.toArray()));
		if(null != oSelectedReturnCodeCondition)
			m_cmbReturnCodeCondition.setSelectedItem(oSelectedReturnCodeCondition);
		
	  // One JobEventInfo for each event type returned for the scheduler's class id, kept in the
	  // returned order; the first one becomes the combo's initial selection.
	  ArrayList alEvents = new ArrayList();
	  SchedulerServerInfo scheduler = m_flow.getScheduler();
	  int[] events = SchedulerServerInfo.getAllJobEvents(scheduler.getClassId());
	  for (int x=0; x< events.length; x++)
	  {
		  alEvents.add(new JobEventInfo(events[x]));
	  }
	  m_cmbevents.setModel(new DefaultComboBoxModel<Object>(alEvents.toArray()));
	
	  // 3: return code condition; 4, 5: interval in minutes
	  switch (m_nDefaultDependencyType)
	  {
		// Only the field that matches the default event type receives the stored value; the other
		// field stays empty until the user types into it.
		case  3:
			m_txtReturnCode.setValue(m_nDefaultValue);
			break;
		case  4:
		case  5:
			m_txtMinutes.setValue(m_nDefaultValue);
			break;
		default:
			break;
	  }
  
    //Add listeners for controls
	  m_cmbevents.addItemListener(new java.awt.event.ItemListener()
	      {
	        // Acts only on SELECTED, because a selection change also fires DESELECTED for the old
	        // item; it repoints m_condition and updates which value fields are visible.
	        public void itemStateChanged(java.awt.event.ItemEvent e)
	        {
	          if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED)
	          {
	            m_condition = (JobEventInfo)m_cmbevents.getSelectedItem();
	            conditionChanged();
	          }
	        }
	      });
	
	  // Keeps m_dependentJob equal to the job combo's selection whenever the user picks another
	  // job.
	  m_cmbjfjob.addItemListener(new java.awt.event.ItemListener()
	      {
	        public void itemStateChanged(java.awt.event.ItemEvent e)
	        {
	          if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED)
	          {
	            Object selectedJob = m_cmbjfjob.getSelectedItem();
	            m_dependentJob = (JobInfo)selectedJob;
	          }
	        }
	      });	
	  
		// The listeners are added before this point, so setSelectedItem below runs the event
		// listener whenever the selection actually changes. If no event has the default type, the
		// first event is used.
		if(-1 != m_nDefaultDependencyType)
		{
			m_condition = (JobEventInfo)alEvents.get(0);
			for (int x=0; x<alEvents.size(); x++)
			{
				final JobEventInfo je = (JobEventInfo) alEvents.get(x);
				if(je.getEventType() == m_nDefaultDependencyType)
				{
					m_condition = je;
					break;
				}
			}
			m_cmbevents.setSelectedItem(m_condition);
		}
		else //First time in, use whatever is selected.
			m_condition = (JobEventInfo)m_cmbevents.getSelectedItem();
		conditionChanged();	// The value fields of the event, also when no selection change fired.

      
	  //Establish Z ordering, layout mgr, constraints, if the components.
	  GridBagLayout gbl = new GridBagLayout();
	  // Column 0 holds the labels, each widened by 28 pixels of internal padding, and the controls
	  // span columns 1 to 3; the rows hold, in order, the job, the event, the value fields and the
	  // description.
	  setLayout(gbl);
	  
	  add(m_lblJfjoblist, new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
			                                      new Insets(0,0,0,0),28,0));
	  add(m_cmbjfjob, new GridBagConstraints(1,0,3,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                                            new Insets(0,0,0,0),0,0));
	
	  add(m_lbleventlist, new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                                              new Insets(5,0,0,0),28,0));
	  add(m_cmbevents, new GridBagConstraints(1,1,3,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                                             new Insets(5,0,0,0),0,0));
	
	  // Row 2 stacks three pairs in the same two cells: the blank labels, the minutes field with
	  // its label, and the operator combo with the return code field. conditionChanged keeps only
	  // one pair visible, and GridBagLayout leaves hidden components out of the layout.
	  add(m_blankfield1, new GridBagConstraints(1,2,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                 			                      new Insets(0,0,0,0),0,0));
	  add(m_blankfield2, new GridBagConstraints(2,2,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                						              new Insets(0,10,0,0),0,0));
	  add(m_txtMinutes, new GridBagConstraints(1,2,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                 			                     new Insets(0,0,0,0),0,0));
	  add(m_lblMinutes, new GridBagConstraints(2,2,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
												                     new Insets(0,10,0,0),0,0));
	  // Fifty pixels of internal padding widen the operator combo beyond its minimum width.
	  add(m_cmbReturnCodeCondition, new GridBagConstraints(1,2,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                 			                                 new Insets(0,0,0,0),50,0));

	  add(m_txtReturnCode, new GridBagConstraints(2,2,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                 			                        new Insets(0,0,0,0),0,0));

	  add(m_lbldescription, new GridBagConstraints(0,3,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
			                                           new Insets(5,0,0,0),28,0));
	  // Only the description scroll pane fills in both directions, so it takes up space as the
	  // panel grows.
	  add(m_scrdescription, new GridBagConstraints(1,3,3,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,
							                                   new Insets(5,0,0,0),0,0));
  }	
  
  /**
   * Shows the value fields for m_condition's event type: the operator and return code for type 3,
   * the minutes for types 4 and 5, and the blank labels for any other type, which keeps row 2
   * occupied.
   */
  private void conditionChanged()
  {
    int nCondition = m_condition.getEventType();
    switch (nCondition)
    {
      case  3:
        m_blankfield1.setVisible(false);
        m_blankfield2.setVisible(false);
        m_lblMinutes.setVisible(false);
        m_txtMinutes.setVisible(false);
        m_cmbReturnCodeCondition.setVisible(true);
        m_txtReturnCode.setVisible(true);
        break;
      case  4:
      case  5:
        m_blankfield1.setVisible(false);
        m_blankfield2.setVisible(false);
        m_lblMinutes.setVisible(true);
        m_txtMinutes.setVisible(true);
        m_cmbReturnCodeCondition.setVisible(false);
        m_txtReturnCode.setVisible(false);
        break;
      default:
        m_blankfield1.setVisible(true);
        m_blankfield2.setVisible(true);
        m_lblMinutes.setVisible(false);
        m_txtMinutes.setVisible(false);
        m_cmbReturnCodeCondition.setVisible(false);
        m_txtReturnCode.setVisible(false);
        break;  
    }
  }
  
  /**
   * Returns the selected event object; its operator, value and job are filled in only after
   * validateData succeeds, and its description only by moveViewToData.
   */
  public JobEventInfo getJobEvent(){return m_condition;}

  /**
   * Runs its checks in order and returns false with an error dialog at the first failure: a blank
   * value field for types 3, 4 or 5, no dependent job, a duplicate dependency in the
   * new-dependency form, and a circular dependency reported by the schedule manager. Value fields
   * are written into m_condition before the later checks run, so a later failure can leave them
   * already set.
   */
  public boolean validateData()
  {
	  //Validate the ReturnCode & Minutes fields
	  final int nConditionType = m_condition.getEventType();
      switch(nConditionType)
      {
		case  3:
		{
			// Only an empty field is rejected here; the number itself is read through getValue of
			// the integer field.
			if(m_txtReturnCode.getText().equalsIgnoreCase(""))
			{
			      MessageUtil.displayMessage(m_schmgr.getMainFrame(),
			    		  m_bundle.getString("JobDependenciesPanel.ReturnCodeBlank.txt"), 
			    		  m_bundle.getString("JobDependenciesPanel.ErrorMsg.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
			      return false;
			}
		
		    // Stores the operator code of the selected entry, for example 24 for greater than or
		    // equal.
		    final ConditionMap entry = (ConditionMap)m_cmbReturnCodeCondition.getSelectedItem();
		    m_condition.setOperator(entry.getCondition());
		    
		    int nValue = m_txtReturnCode.getValue();
		    m_condition.setValue(nValue);
		    break;
		}
		case  4:
		case  5:
		{
			if(m_txtMinutes.getText().equalsIgnoreCase(""))
			{
			      MessageUtil.displayMessage(m_schmgr.getMainFrame(),
			    		  m_bundle.getString("JobDependenciesPanel.MinutesBlank.txt"),
			    		  m_bundle.getString("JobDependenciesPanel.ErrorMsg.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
			      return false;
			}
			int nValue = m_txtMinutes.getValue();			
			m_condition.setValue(nValue);
			break;
		}
		default:
			//Do nothing for other condition types			
			break;
      }

      //The flow holds no other job to depend on.
      if(m_dependentJob == null){
	      MessageUtil.displayMessage(m_schmgr.getMainFrame(),
	    		  m_bundle.getString("JobDependenciesPanel.NoJobError.txt"),
	    		  m_bundle.getString("JobDependenciesPanel.ErrorMsg.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
	      return false;
      }

      //In Edit mode we don't allow users to change the dependency on a job, just the condition and return value.
      if(!m_editmode){
    	  m_condition.setJobInfo(m_dependentJob);
    	  //Check for duplicate dependency
    	  String dependencyID = m_condition.toString() + m_dependentJob.getId();
    	  Iterator<?> i = m_jobEvents.iterator();	  
    	  while (i.hasNext()){
    		  String id = (String)i.next();
    		  if(dependencyID.compareTo(id) == 0){
			      MessageUtil.displayMessage(m_schmgr.getMainFrame(),
			    		  m_bundle.getString("JobDependenciesPanel.DuplicateEventError.txt"),
			    		  m_bundle.getString("JobDependenciesPanel.ErrorMsg.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
			      return false;
    		  }
    	  }
      }
      
      try{
    	  //Check for a circular dependency
    	  m_schmgr.checkCircularDependencies(m_flow,m_dependentJob.getId());
    	  return true;
      }
      catch(InvalidParameterException ex){
		    MessageUtil.displayMessage(m_schmgr.getMainFrame(),
		    		ex.getLocalizedMessage(),
		    		m_bundle.getString("JobDependenciesPanel.ErrorMsg.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
		    return false;       	  
      }
      catch(SchedulerException  ex){
		    MessageUtil.displayMessage(m_schmgr.getMainFrame(),
		    		ex.getLocalizedMessage(),
		    		m_bundle.getString("JobDependenciesPanel.ErrorMsg.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
    	  return false;
      }
  }
  
  /**
   * Pairs an operator's display text with its code: the combo shows the text through toString, and
   * getCondition supplies the code.
   */
  private class ConditionMap
  {
	  //data
	  private String m_displayText;
	  private int m_mycondition;
	  private int m_type;
	  
    public ConditionMap(String displayText, int condition, int type)
    {
      m_displayText = displayText;
      m_mycondition = condition;
      m_type = type;
    }

    public String toString()
    {
      return m_displayText;
    }

    public int getCondition()
    {
      return m_mycondition;
    }

    public int getType()
    {
      return m_type;
    }
  }
}
