/*
 * Presents scheduler jobs and flows as rows of a Swing table for one console node, filters them by
 * name or by flow, and supplies each row's cells, icons and context actions. The constructor keeps
 * an unfiltered copy of the items and builds the visible rows from it through _buildData, then
 * builds one column object per selected column. getValueAt maps each column to a getter on the
 * row's ServerJobInfo or ServerFlowInfo. Slow cells show a pending text while a background
 * OperationThread loads the data and then asks the event thread to repaint the cell. pluginChange
 * keeps both row lists in step with node add, remove and change events.
 */
package com.ralnoro.scheduler.schmgr.model;

import com.ralnoro.console.filter.visuals.FilterTablePane;
import com.ralnoro.console.filter.visuals.FilterTableView;
import com.ralnoro.console.filter.visuals.NeoTableModelInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.filter.model.FilterRule;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobColumnSelectorModel;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.DataStepProgramRedeployerAction;
import com.ralnoro.scheduler.schmgr.DeleteFlowAction;
import com.ralnoro.scheduler.schmgr.DeleteJobAction;
import com.ralnoro.scheduler.schmgr.FlowNode;
import com.ralnoro.scheduler.schmgr.JobNode;
import com.ralnoro.scheduler.schmgr.PropertyAction;
import com.ralnoro.scheduler.schmgr.ReadLogfileAction;
import com.ralnoro.scheduler.schmgr.ReportFlowAction;
import com.ralnoro.scheduler.schmgr.ScheduleFlowAction;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.schmgr.SetBatchServerAction;
import com.ralnoro.scheduler.schmgr.SetJobAction;
import com.ralnoro.scheduler.schmgr.SetSchedulerAction;
import com.ralnoro.scheduler.schmgr.UnScheduleFlowAction;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.server.ServerUtilities;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.OperationThread;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsComparatorFactory;
import com.ralnoro.workspace.WsDateTableColumn;
import com.ralnoro.workspace.WsIntegerTableColumn;
import com.ralnoro.workspace.WsStringTableColumn;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class JobsTableModel extends WsAbstractTableModel implements TableModelInterface, NeoTableModelInterface
{
   private static final long serialVersionUID = 1L;
   /**
    * Supplies the localized pending and not-applicable cell texts used by getValueAt.
    */
   private static final PluginResourceBundle m_bundle = new PluginResourceBundle(JobsTableModel.class);
   private NodeInterface m_node           = null;
   private ScheduleManager m_schmgr       = null;
   /**
    * Unfiltered items, kept so refresh(FilterSelector) and add events can filter again from the
    * full set rather than from the rows already shown.
    */
   private Vector m_initialList           = null;
   /**
    * Rows currently shown: the element at index i is the object for table row i, so every row
    * lookup in this class goes through this vector.
    */
   private Vector m_infoList              = new Vector(); 
   /**
    * Null means no filtering: _buildData then shows every item, and getFilters returns null.
    */
   private FilterSelector m_filter        = null;
   private JobColumnSelectorModel m_columns;
   
   /**
    * Maps a node, item, row and column key to the background thread started for that cell, so
    * repeated paints start at most one thread per key; _buildData replaces it with an empty map on
    * every rebuild.
    */
   private HashMap m_runthreadlist        = new HashMap();

   public JobsTableModel(NodeInterface node, List itemsList,
         JobColumnSelectorModel columns)
   {
      // With a null filter every item in itemsList becomes a row.
      this(node, itemsList, null, columns);
   }

   public JobsTableModel(NodeInterface node, List itemsList,
                         FilterSelector filter, JobColumnSelectorModel columns)
   {
      m_node = node;
      // The node's plugin must be a ScheduleManager, or this cast throws ClassCastException.
      m_schmgr = (ScheduleManager) m_node.getPlugin();

      // The copy lets pluginChange add and remove entries without changing the caller's list.
      m_initialList = new Vector(itemsList);
      m_filter = filter;
      m_columns = columns;
      // Runs with update false, so m_infoList is replaced and no table events fire.
      _buildData(itemsList, false);
      
      int numOfCols = m_columns.getColumnCount();
      // m_aColumns is inherited from WsAbstractTableModel; its slot colH is filled according to
      // the type of column colH in the selector.
      m_aColumns = new WsAbstractTableColumn[numOfCols];
      
      for (int colH = 0; colH < numOfCols; colH++)
      {
    	  String colName = m_columns.getColumnName(colH);
    	  
         // column types: 0 = string, 1 = integer, 2 = date
         switch (m_columns.getColumnType(colName))
         {
            case 0:
            	m_aColumns[colH] = new WsStringTableColumn(colH,
    			  colName,
    			  m_columns.getColumnWidth(colH));

            	// the last executed column holds dates formatted as strings
            	if (JobColumnSelectorModel.getColumnKeyFromName(colName) == 7)
            	{
            		// Only the column whose key is 7 gets this comparator; other string columns
            		// keep whatever comparator WsStringTableColumn sets up.
            		m_aColumns[colH].setComparator( new CompareDateString(Locale.getDefault()));
            	}
            
    			break;
    		case 1:
            	m_aColumns[colH] = new WsIntegerTableColumn(colH,
    			  colName,
    			  m_columns.getColumnWidth(colH));
            	break;
            case 2:
            	Date date = new Date();
            	m_aColumns[colH] = new WsDateTableColumn(colH,
    			  colName,
    			  m_columns.getColumnWidth(colH),
    			  date);
            	// Sorting on date columns compares Date values through the factory's comparator
            	// for Date.class.
            	m_aColumns[colH].setComparator(WsComparatorFactory
    					 .createComparator(Date.class));
            	break;
            default:
               break;
         }
      }
   }

   public WsAbstractTableModel getModel()
   {
      return this;
   }

   /**
    * Including the node name keeps the saved view settings of each node apart, for example
    * "FILTERTABLEVIEW_JOB_" plus "Nightly" gives "FILTERTABLEVIEW_JOB_Nightly".
    */
   public String getSettingPrefix()
   {
      return "FILTERTABLEVIEW_JOB_" + m_node.getName();
   }

   public List getFilters()
   {
      // The manager's job filters are offered only when this model was built or refreshed with a
      // filter.
      if (m_filter != null)
      {
         return m_schmgr.getJobFilters();
      }
      else
         return null;
   }

   public boolean isHidden(int index)
   {
      return m_columns.isHidden(index);
   }

   public NodeInterface getNode()
   {
      return m_node;
   }

   /**
    * Fills m_infoList from itemsList after applying m_filter. With update false it replaces the
    * rows and fires nothing; with update true it appends the matches after the existing rows and
    * fires insert and data-changed events.
    */
   private void _buildData(List itemsList, boolean update)
   {
      ArrayList neoItemList = new ArrayList();

      if (m_filter != null)
      {
         // A simple name filter uses only rule 0 and tests each item's name against its value.
         if (m_filter.isSimpleNameFilter())
         {
            FilterRule rule = m_filter.getRule(0);

            int numRows = itemsList.size();
            DisplayInfo info = null;
            String value = rule.getValue();

            // conditions: 0 = regular expression, 1 = begins with, 2 = ends with, 3 = contains
            switch (rule.getCondition())
            {
               case 0:
                  for (int i = 0; i < numRows; i++)
                  {
                     info = (DisplayInfo) itemsList.get(i);
                     // Null items are skipped in all four branches; here the rule value is handed
                     // to ServerUtilities.matches as the pattern.
                     if (info != null && ServerUtilities.matches(info.getName(), value))
                        neoItemList.add(info);
                  }
                  break;

               case 1:
                  for (int i = 0; i < numRows; i++)
                  {
                     info = (DisplayInfo) itemsList.get(i);
                     // String.startsWith is case sensitive: the value "Daily" keeps "DailyLoad"
                     // but drops "dailyLoad".
                     if (info != null && info.getName().startsWith(value))
                        neoItemList.add(info);
                  }
                  break;

               case 2:
                  for (int i = 0; i < numRows; i++)
                  {
                     info = (DisplayInfo) itemsList.get(i);
                     if (info != null && info.getName().endsWith(value))
                        neoItemList.add(info);
                  }
                  break;

               case 3:
                  for (int i = 0; i < numRows; i++)
                  {
                     info = (DisplayInfo) itemsList.get(i);
                     if (info != null && info.getName().indexOf(value) >= 0)
                        neoItemList.add(info);
                  }
                  // Any other condition code matches nothing, so the table shows no rows.
                  break;
            }
         }
         else
         if (m_node instanceof FlowNode)
         {
            ScheduleManager.setStatusText("");
            // Single out the jobs of the current flow node that match the filter.
            ServerFlowInfo info = null;
            
            info = ((FlowNode)m_node).getFlowInfo();
            neoItemList.addAll(info.getJobsForFlow(m_filter));
         }
      }
      else
         neoItemList.addAll(itemsList);

      int numRows = neoItemList.size();
      // Read before m_infoList can be replaced, so in update mode it is the index of the first
      // appended row: with 5 rows and 3 matches, rows 5 to 7 are reported as inserted.
      int startRow = (m_infoList != null) ? m_infoList.size() : 0;
      if (!update)
         m_infoList = new Vector(numRows);
      for (int i = 0; i < numRows; i++)
      {
         DisplayInfo info = (DisplayInfo) neoItemList.get(i);
         m_infoList.addElement(info);
      }
      if (update && numRows > 0)
      {
         fireTableRowsInserted(startRow, startRow + numRows - 1);
         fireTableDataChanged();
      }

      // After a rebuild the thread keys are forgotten, so a cell that still shows pending can
      // start a new loading thread.
      m_runthreadlist = new HashMap();
   }

   /**
    * Reports removal of all old rows, rebuilds without events, then reports the new rows as
    * inserted, so the view never sees rows the model no longer has.
    */
   public void refresh(List itemsList)
   {
      if (getRowCount() > 0)
         fireTableRowsDeleted(0, getRowCount() - 1);
      
      _buildData(itemsList, false);

      if (getRowCount() > 0)
         fireTableRowsInserted(0, getRowCount() - 1);
   }

   public void refresh(FilterSelector filter)
   {
   	// Note: filter is stored
   	m_filter = filter;
   	
      // Filtering again starts from the complete unfiltered list, not from the rows currently
      // shown.
      refresh(m_initialList);
   }
   
   /**
    * Recomputes every cell of one row through getValueAt and stores the list in the base class's
    * m_lData; row must already be a valid index of m_lData, or List.set throws.
    */
   public void refreshRowData(int row) {
      List sysrow = new ArrayList();
      for (int j=0; j<m_aColumns.length; j++) {
    	  sysrow.add(getValueAt(row, j));
      }
      m_lData.set(row, sysrow);
   }

   public int getColumnType(String columnName)
   {
      return m_columns.getColumnType(columnName);
   }

   public int getColumnCount()
   {
      return m_columns.getColumnCount();
   }

	/**
	 * m_aHiddenColumns comes from the base class; a null array counts as no hidden columns.
	 */
	private int getVisibleColumnCount() {
		int numColumns = m_aColumns.length;
		int numHidden = (m_aHiddenColumns != null)
				? m_aHiddenColumns.length
				: 0;
		return numColumns - numHidden;
	}

   /**
    * This selection model indexes cells, not rows: cell index equals row times visible columns
    * plus column. With 4 visible columns, a selection from index 5 to 13 covers rows 1 to 3, and
    * the inner loop scans indices 4 to 7, 8 to 11 and 12 to 15.
    */
   public List getContextMenuActions(ListSelectionModel selectionModel) {

      int iMin = selectionModel.getMinSelectionIndex();
      int iMax = selectionModel.getMaxSelectionIndex();
      int nCols = getVisibleColumnCount();

      int iMinRow = iMin / nCols;
      int iMaxRow = iMax / nCols;

      int iStart = iMinRow * nCols;
      int iStartNext = iStart + nCols;

      int aSelectedRows[] = new int[1 + (iMaxRow - iMinRow)];
      int nSelectedRows = 0;
      for (int iRow = iMinRow; iRow <= iMaxRow; iRow++) {

         for (int i = iStart; i < iStartNext; i++) {
            /* this index is considered selected if *any *cell on this row is
             * selected */
            if (selectionModel.isSelectedIndex(i)) {
               /* got a selected cell on this particular row */
               aSelectedRows[(nSelectedRows++)] = iRow;
               break;
            }
         }

         iStart = iStartNext;
         iStartNext += nCols;
      }
      int[] selectedRows = new int[nSelectedRows];
      System.arraycopy(aSelectedRows, 0, selectedRows, 0, nSelectedRows);
      return getContextMenuActions(selectedRows);
   }

   
   /**
    * Picks actions by the kind and count of the selected rows: one job, one flow, several rows of
    * any kind, or none. A single row that is neither a job nor a flow gives an empty list.
    */
   public List getContextMenuActions(int[] selectionRows)
   {

      List contextMenuActionsList = new ArrayList();

      // Row indices are mapped directly to m_infoList entries; an index outside the list throws.
      Object[] selectionList = getSelectedObjects(selectionRows);

      ReadLogfileAction rla = null;

      CustomViewInterface cus = m_node.getCustomView();
      // The read-log action exists only when the custom view is a FilterTableView whose selected
      // columns include the log file column; it is added later for a single job or for a multiple
      // selection, never for a flow.
      if (cus instanceof com.ralnoro.console.filter.visuals.FilterTableView)
      {
    	  FilterTableView view = (FilterTableView) cus;
    	  FilterTablePane p = view.getFilterTablePane();
    	  if (p != null)
    	  {
    		  Vector cols = p.getSelectedColumns();
    		  // key 8 is the log file column
    		  String logColname = JobColumnSelectorModel.getColumnNameForKey(8);
    		  for(Iterator i = cols.iterator(); i.hasNext();)
    		  {
    			  int col = ((Integer)i.next()).intValue();
    			  // View column indices are turned into names first, because the log column is
    			  // recognized by name and its position can differ.
    			  String c = p.getColNameFromView(col);
    			  if (c.compareTo(logColname) == 0)
    			  {
    				  // From a JobNode the action gets the parent node, otherwise this node.
    				  rla = new ReadLogfileAction(selectionList, m_schmgr, (m_node instanceof JobNode) ? (NodeInterface) m_node.getParent() : m_node); 
    				  break;
    			  }
    		  }
    	  }
      }

      if (selectionList.length == 1)
      {
         // singly selected 
         if (selectionList[0] instanceof ServerJobInfo)
         {
        	 
        	 ServerJobInfo job = (ServerJobInfo)selectionList[0];
            // Each job action receives the node that the schedule manager resolves for this job
            // from the current node.
            contextMenuActionsList.add(new SetBatchServerAction(
            job,
               m_schmgr, m_schmgr.getNodeFromInfo(job, m_node)));
            if(job.isJobAssociationError())
            	contextMenuActionsList.add(new SetJobAction(
            			job,
            			m_schmgr,
            			m_schmgr.getNodeFromInfo(job, m_node)));

            contextMenuActionsList.add(new DeleteJobAction(
            job,
               m_schmgr, m_schmgr.getNodeFromInfo(job, m_node)));

            if(job.isRedeployable())
            	contextMenuActionsList.add(new DataStepProgramRedeployerAction(
            			job,
            			m_schmgr,
            			m_schmgr.getNodeFromInfo(job, m_node)));
            
            PropertyAction propertiesAction = new PropertyAction(job, m_schmgr);
            contextMenuActionsList.add(propertiesAction);

            if (rla != null)
            {
            	contextMenuActionsList.add(rla);
            }
         }
         else
         if (selectionList[0] instanceof ServerFlowInfo)
         {
        	 ServerFlowInfo flow = (ServerFlowInfo)selectionList[0]; 
        	 // The flow's node is looked up without a starting node, and the result is then passed
        	 // as the starting node when resolving the node for the schedule and unschedule
        	 // actions.
        	 FlowNode node = m_schmgr.getNodeFromInfo(flow, null);
        	 ScheduleFlowAction sfa = new ScheduleFlowAction(
               		                      flow,
               		                      m_schmgr,
               		                      m_schmgr.getNodeFromInfo(flow, node));
        	 
        	 UnScheduleFlowAction usfa = new UnScheduleFlowAction(
       			                             flow,
       			                             m_schmgr,
       			                             m_schmgr.getNodeFromInfo(flow, node));

        	 // Actions are added in this order: report, schedule, set scheduler, unschedule,
        	 // delete, properties.
        	 contextMenuActionsList.add(new ReportFlowAction(
                                              flow,
                	                          m_schmgr,
                	                          node));
        	 
             contextMenuActionsList.add(sfa);
             
             contextMenuActionsList.add(new SetSchedulerAction(
         		                            flow,
         		                            m_schmgr,
         		                            node));
             contextMenuActionsList.add(usfa);
             
             contextMenuActionsList.add(new DeleteFlowAction(
                                            flow,
                                            m_schmgr,
                                            node));
             
             // Registers the two new schedule actions with FlowNode for this flow.
             FlowNode.SetScheduleAction(flow, sfa);
             FlowNode.SetUnScheduleAction(flow, usfa);

             PropertyAction propertiesAction = new PropertyAction(flow, m_schmgr);
             contextMenuActionsList.add(propertiesAction);
          }
         
      }
      else
      if (selectionList.length > 1)
      {
         // Unlike the single-job case, these actions are added without checking each row's type or
         // flags, and they receive the whole selection array.
         contextMenuActionsList.add(new SetBatchServerAction(selectionList, m_schmgr));
         contextMenuActionsList.add(new DeleteJobAction(selectionList, m_schmgr, m_node));
         contextMenuActionsList.add(new DataStepProgramRedeployerAction(selectionList, m_schmgr));
         if (rla != null)
         {
         	contextMenuActionsList.add(rla);
         }
      }
      else
      if (selectionList.length < 1)
      {
         // With nothing selected the node's own context actions replace the list.
         contextMenuActionsList = m_node.getContextMenuActions();      
      }
      
      return contextMenuActionsList;   }

   /**
    * The toolbar offers the same actions as the context menu.
    */
   public List getToolBarActions(ListSelectionModel selectionModel)
   {
      return getContextMenuActions(selectionModel);
   }

   public List getToolBarActions(int[] selectionRows)
   {
      return getContextMenuActions(selectionRows);
   }

   public String getColumnName(int columnIndex)
   {
      return m_aColumns[columnIndex].getName();
   }
   
   /**
    * The cell value is chosen by the row object's type and by the key that JobColumnSelectorModel
    * derives from the column's name, not by the column's position.
    */
   @Override
   public Object getValueAt(int rowIndex, int columnIndex)
   {
      // Rows that are neither jobs nor flows show an empty cell.
      Object value = "";

      try
      {
    	 if (m_infoList.get(rowIndex) instanceof ServerJobInfo)
         {
            ServerJobInfo info = (ServerJobInfo) m_infoList.get(rowIndex);

            switch (JobColumnSelectorModel.getColumnKeyFromName(
                    m_aColumns[columnIndex].getName()))
            {
               case 0:
                  value = info.getName();
                  break;

               case 1:
                  value = info.getId();
                  break;

               case 2:
            	  value = info.getDateCreated();
                  break;

               case 3:
            	  value = info.getDateModified();
                  break;

               case 4:
                  value = info.getBatchServerName();
                  break;

               case 5:
                  value = info.getApplicationName();
                  break;

               case 6:
                  value = info.getRunAs();
                  break;

               case 7:
               {
                  // Until the job's deployed data is loaded the cell shows the pending text and
                  // one background thread per key loads it. For node "Flows", job "Load", row 3
                  // and column 7 the key is "FlowsLoad3_7".
                  if (!info.isDeployedJobSet())
                  {
                     value = m_bundle.getString("JobsTableModel.Pending.txt");
                     String name =  m_node.getName()+info.getName() + rowIndex +"_" + columnIndex;
                     if(!m_runthreadlist.containsKey(name))
                     {
                        OperationThread threadOperation = new OperationThread(name,
                        		new cRunnableGenerateInfo(info, rowIndex, columnIndex),
                        		null);
                        m_runthreadlist.put(name, threadOperation);
                        threadOperation.startThread();
                     }
                     
                  }
                  else
                  {
                     // Once loaded, the last run is read with the metadata of this FlowNode, or of
                     // the parent of a JobNode; the parent must then be a FlowNode, or the cast
                     // throws. Any other node leaves the cell empty.
                     if (m_node instanceof FlowNode)
                        value = info.getLastExecuted(m_node.getMetadataObject(), true);
                     else
                     if (m_node instanceof JobNode)
                     {
                        value = info.getLastExecuted(((FlowNode)m_node.getParent()).getMetadataObject(), true);
                     }
                  }

                  break;
               }

               case 8:
               {
                  // The log column follows the same pending-then-load pattern as the last-executed
                  // column, using cRunnableGenerateLogFile.
                  if (info.isLogFileAvailable())
                     value = info.getLogFile();
                  else
                  {
                     value = m_bundle.getString("JobsTableModel.Pending.txt"); 
                     
                     String name =  m_node.getName()+info.getName() + rowIndex +"_" + columnIndex;
                     if(!m_runthreadlist.containsKey(name))
                     {
                        OperationThread threadOperation = new OperationThread(name,
                        		new cRunnableGenerateLogFile(info, rowIndex, columnIndex),
                        		null);
                        m_runthreadlist.put(name, threadOperation);
                        threadOperation.startThread();
                     }
                  }

                  break;
               }
               
               case 9:
            	   value = info.getDeployedBy();
                   break;

               case 10:
            	   value = info.getLocation();
            	   break;
              	   
               default:
                  // A job column with a key not handled above shows "UNDEFINED".
                  value = "UNDEFINED";
                  break;
            }
         }
         else
         if (m_infoList.get(rowIndex) instanceof ServerFlowInfo)
         {
            ServerFlowInfo info = (ServerFlowInfo) m_infoList.get(rowIndex);

            switch (JobColumnSelectorModel.getColumnKeyFromName(
                    m_aColumns[columnIndex].getName()))
            {
               case 0:
                  value = info.getName();
                  break;

               case 1:
                  value = info.getId();
                  break;
                  
               case 2:
                   value = info.getDateCreated();
                   break;

               case 3:
                   value = info.getDateModified();
                   break;

               case 5:
                   value = info.getApplicationName();
                   break;

               case 10:
            	   value = info.getLocation();
            	   break;
               
               default:
                  // Keys with no flow value, such as batch server, run as, last executed, log file
                  // and deployed by, show the localized not-applicable text.
                  value = m_bundle.getString("JobsTableModel.NotApplicable.txt");
                  break;
            }
         }             
      }
      catch(ArrayIndexOutOfBoundsException ex)
      {
    	  // the requested cell no longer exists, so refresh the table structure
		 fireTableStructureChanged();
      }
       
      // Getters that return null, and cells left unset after the exception above, are shown as
      // empty text, so the table never receives null.
      if (value == null)
         value = "";      
      return value;
   }

   public Icon getIcon(ServerJobInfo job)
   {
	  // The job icon depends only on whether the job has errors.
	  return IconUtil.getIcon(JobInfo.getIconName(job.hasErrors()));
   }

   public Icon getIcon(ServerFlowInfo flow)
   {
	  // A null flow gets the icon for no errors and not scheduled.
	  boolean errors = flow!=null?flow.hasErrors():false;
	  boolean scheduled = false;
	  try
      {
         scheduled = flow!=null?flow.isFlowSubmitted():false;
      }catch(RuntimeException ex)
      {
         // A RuntimeException while asking whether the flow was submitted is treated as not
         // scheduled, so the icon still renders.
         scheduled = false;
      }
      return IconUtil.getIcon(FlowInfo.getIconName(scheduled, errors));
      
   }

   /**
    * Runs on a background thread: loads all information for the row object, then requests a
    * repaint of its cell; the row argument is not stored, because _fireCellUpdated looks the row
    * up again.
    */
   private class cRunnableGenerateInfo implements Runnable
   {
	   public cRunnableGenerateInfo(DisplayInfo info,int row,int column)
	   {
		   mc_info = info;		   
		   mc_column = column;
	   }
	   
	   public void run()
	   {
         if(mc_info instanceof ServerJobInfo)
         {
             ((ServerJobInfo)mc_info).generateAllInformation(false);
         }
         else
         if(mc_info instanceof ServerFlowInfo)
         {
             try
            {
               ((ServerFlowInfo)mc_info).generateAllInformation(false);
            } catch (SchedulerException ex)
            {
               ex.printStackTrace();
            } catch (RemoteException e)
            {
        	   e.printStackTrace();
            }
         }
         // If the data is still missing, the cell shows pending again, but no new thread starts
         // while its key remains in m_runthreadlist.
         _fireCellUpdated(mc_info, mc_column);
     }

	   DisplayInfo mc_info;
	   int mc_column;
   }

   private class cRunnableGenerateLogFile implements Runnable
   {
	   public cRunnableGenerateLogFile(ServerJobInfo info,int row,int column)
	   {
		   mc_info = info;
		   mc_row = row;
		   mc_column = column;
	   }
	   
	   /**
	    * Loads the job's information first, then builds its log from the flow of this FlowNode or
	    * of a JobNode's parent, which must be a FlowNode.
	    */
	   public void run()
	   {
        	mc_info.generateAllInformation(false);
        	if(m_node instanceof FlowNode)
        		mc_info.genLogFile(((FlowNode)m_node).getFlowInfo());
        	else
        		mc_info.genLogFile(((FlowNode)m_node.getParent()).getFlowInfo());
    	
        	_fireCellUpdated(mc_info, mc_column);
	   }
	   
	   ServerJobInfo mc_info;
	   int mc_row;
	   int mc_column;
   }
   
   /**
    * Tells the table, on the event thread, that a cell of a row's object changed; the row is looked up then, as a
    * refresh may have moved it.
    */
   private void _fireCellUpdated(final Object info, final int column)
   {
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            // indexOf finds the row by equals; a row removed in the meantime gives -1 and no event
            // fires.
            int row = m_infoList.indexOf(info);
            if (row >= 0)
               fireTableCellUpdated(row, column);
         }
      });
   }

   /**
    * Turns each pair of the event into an index and an info object, then updates the rows by event
    * type. A JobNode gives its job info, or its flow info if it has no job; every other child is
    * cast to FlowNode.
    */
   public void pluginChange(PluginChangeEvent evt)
   {
      int eventType = evt.getEventType();
      List childList = evt.getPairList();
      int size = childList.size();
      Object[] children = new Object[size];
      int[] childIndex = new int[size];
      AbstractNode node;
      for (int i = 0; i < size; i++)
      {
         IntObjPair ioPair = (IntObjPair) childList.get(i);
         childIndex[i] = ioPair.getIndex();
         node = (AbstractNode) ioPair.getChild();
         if (node instanceof JobNode)
            children[i] = (((JobNode) node).getJobInfo() != null) ? (Object) ((JobNode) node).getJobInfo() : ((JobNode) node).getFlowInfo();
         else
            children[i] = ((FlowNode)node).getFlowInfo();
      }
      DisplayInfo info = null;
      int numObjects = 0;
      DisplayInfo temp = null;
      int index = 0;

      // event types: 0 = remove, 1 = add, 2 = change, 3 = structure changed
      switch (eventType)
      {
         // For each removed child, drops one entry from the unfiltered list, then the row with the
         // same id from m_infoList, firing a deletion event for exactly that row.
         case 0:
            for (int i = 0; i < children.length; i++)
            {
               info = (DisplayInfo) children[i];

               // Remove object from initial holding area for filters.
               numObjects = m_initialList.size();
               for (index = 0; index < numObjects; index++)
               {
                  temp = (DisplayInfo) m_initialList.get(index);
                  if ((temp == null) ||
                      (info != null && 
                      	(info.getId().compareTo( temp.getId() ) == 0)) )
                  {
                     //
                    // Remove a null entry or the object whose id matches.
                    //
                    m_initialList.remove(index);
                     break;
                  }
               }

               numObjects = m_infoList.size();
               for (index = 0; index < numObjects; index++)
               {
                  temp = (DisplayInfo) m_infoList.get(index);
                  if ((info != null) && 
                      info.getId().compareTo(temp.getId()) == 0)
                  {
                     m_infoList.remove(index);
                     fireTableRowsDeleted(index, index);
                     break;
                  }
               }
            }
            // One data-changed event after all removals makes the view reread every row.
            fireTableDataChanged();
            break;

         // New children join the unfiltered list and go through _buildData in update mode, so only
         // those that pass the filter become new rows at the end.
         case 1:
        	 Vector list = new Vector(children.length); 
            for (int i = 0; i < children.length; i++)
            {
               m_initialList.add(children[i]);
               list.add(children[i]);
            }
            _buildData(list, true);
            break;

         // The pair indices are used directly as table row numbers here.
         case 2:
            // force a repaint for the row
            for (int i = 0; i < childIndex.length; i++)
               fireTableRowsUpdated(childIndex[i], childIndex[i]);
            fireTableDataChanged();
			break;

         // Falls through to the empty default case.
         case 3:
            fireTableDataChanged();
         
         default:
      }
   }

   /**
    * These store hooks do nothing for this model.
    */
   public void populateStore()
   {
   }

   public void moveDataToModel()
   {
   }
   
   public void moveDataToStore()
   {
   }

   public AbstractAction getDefaultContextMenuAction(ListSelectionModel selectionModel)
   {
      // Null means no default action is offered.
      return null;
   }
   
   public Object getObjectAt(int index)
   {
      return m_infoList.get(index);
      
   }

   @Override
   public int getRowCount()
   {
      return m_infoList.size();
   }

   /**
    * Here selection indices are read as row indices, unlike
    * getContextMenuActions(ListSelectionModel), which reads them as cell indices; only rows that
    * implement ElementInterface are returned.
    */
   public ElementInterface[] getSelectedObjects(ListSelectionModel selectionModel)
   {
      List selectedItemList = new ArrayList();
      for (int index = 0; index < m_infoList.size(); index++)
      {
          if (selectionModel.isSelectedIndex(index))
          {
              Object obj = m_infoList.get(index);
              if (obj instanceof ElementInterface)
                  selectedItemList.add(obj);
          }
      }

      return (ElementInterface[]) selectedItemList.toArray(new ElementInterface[0]);
   }

   /**
    * Keeps the order of selectionRows and does not filter by type; an out-of-range index throws.
    */
   public Object[] getSelectedObjects(int[] selectionRows)
   {
      List selectedItemList = new ArrayList();
      for (int index = 0; index < selectionRows.length; index++)
      {
          Object obj = m_infoList.get(selectionRows[index]);
          selectedItemList.add(obj);
      }

      return selectedItemList.toArray(new Object[0]);
   }

   public List getValueSet(String columnName)
   {
      List list = null;
      
      // Only the batch server column (key 4) has a list of allowed values, fetched from the
      // schedule manager with -1 for both arguments.
      switch(JobColumnSelectorModel.getColumnKeyFromName(columnName))
      {
         case 4:
            list = m_schmgr.getBatchServers(-1, -1);
            break;
            
         default:
            list = null;
            break;
      }
               
      return list;
   }

   public boolean hasValueSet(String columnName)
   {
      boolean rc = false;
      
      // Must agree with getValueSet: true exactly for the key that has a value list.
      switch(JobColumnSelectorModel.getColumnKeyFromName(columnName))
      {
         case 4:
            rc = true;
            break;
            
         default:
            rc = false;
            break;
      }
      
      return rc;
   }

   /**
    * @see com.ralnoro.console.filter.visuals.NeoTableModelInterface#getToolTip(java.lang.String)
    */
   public String getToolTip(String columnName)
   {
      String tooltip = null;
      // The creation and modification date columns (keys 2 and 3) show the pattern their values
      // are entered in; other columns have no tooltip.
      switch(JobColumnSelectorModel.getColumnKeyFromName(columnName))
      {
         case 2:         	
         case 3:
        	 tooltip = "ddMMMyyyy:HH:mm:ss"; //$NON-NLS-1$
       	     break;
         default:
        	 break;     	
      }
	  return tooltip;
   }

   public String getFilterPropertyKeyPrefix(NodeInterface node)
   {
      // Keeps the simple class name: "com.ralnoro.scheduler.schmgr.FlowNode" becomes "FlowNode",
      // and a name without a dot is returned unchanged.
      String tag = node.getClass().getCanonicalName();
      int index = tag.lastIndexOf('.');
      if (index > 0)
         tag = tag.substring(index+1);
      
      return tag;
   }
}
