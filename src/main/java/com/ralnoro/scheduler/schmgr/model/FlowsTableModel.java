package com.ralnoro.scheduler.schmgr.model;

import com.ralnoro.console.filter.visuals.NeoTableModelInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.filter.model.FilterRule;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowColumnSelectorModel;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.DeleteFlowAction;
import com.ralnoro.scheduler.schmgr.FlowNode;
import com.ralnoro.scheduler.schmgr.PropertyAction;
import com.ralnoro.scheduler.schmgr.ReportFlowAction;
import com.ralnoro.scheduler.schmgr.ScheduleFlowAction;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.schmgr.SetSchedulerAction;
import com.ralnoro.scheduler.schmgr.UnScheduleFlowAction;
import com.ralnoro.scheduler.server.ServerFlowInfo;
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
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * This class is the table model for a flows filter and extends the workspace
 * table model implementation.
 *
 */
public class FlowsTableModel extends WsAbstractTableModel implements TableModelInterface, NeoTableModelInterface {
    /**
     * Unique ID for serialisation.
     */
    private static final long serialVersionUID = 1L;

    /**
     * PluginResourceBundle containing translated strings.
     */
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FlowsTableModel.class);

    /**
     * Parent node for this TableModel.
     */
    private NodeInterface m_node;

    /**
     * The schedule manager for all objects accessed in the interface.
     */
    private ScheduleManager m_schmgr;

    /**
     * Initial list of flows.
     */
    private Vector<Object> m_initialList = null;

    /**
     * List of flow information objects for the table model.
     */
    private Vector<ServerFlowInfo> m_infoList = null;

    /**
     * The filter associated with this model.
     */
    private FilterSelector m_filter = null;

    /**
     * The list of column headers.
     */
    private FlowColumnSelectorModel m_columns = null;

    /**
     * Background fetches that have been started, keyed by flow name, row and column, so each
     * pending cell starts at most one thread. The map is replaced on every rebuild of the data,
     * which lets those cells be fetched again.
     */
    private HashMap<String, OperationThread> m_runthreadlist;

    /**
     * Construct a table model with the specified node.
     *
     * @param node
     * The parent node that the results are filtered for.
     * @param itemList
     * A list of items to be used.
     * @param columns
     * The column headers to use.
     */
    public FlowsTableModel(NodeInterface node, List<?> itemList, FlowColumnSelectorModel columns) {
        this(node, itemList, null, columns);

    }

    /**
     * Construct a table model with the specified node and filter.
     *
     * @param node
     * The parent node that the results are filtered for.
     * @param itemList
     * A list of items to be used.
     * @param filter
     * The filter object to use to filter results.
     * @param columns
     * The column headers to use.
     */
    public FlowsTableModel(NodeInterface node, List<?> itemList, FilterSelector filter, FlowColumnSelectorModel columns) {
        super();

        m_node = node;
        // The node's plugin has to be a ScheduleManager, or this cast throws.
        m_schmgr = (ScheduleManager) node.getPlugin();

        // A copy is kept, so removals made by plugin events do not change the caller's list.
        m_initialList = new Vector<Object>(itemList);
        m_filter = filter;
        m_columns = columns;

        _buildData(m_initialList, false /* update */);

        int numOfCols = m_columns.getColumnCount();
        m_aColumns = new WsAbstractTableColumn[numOfCols];

        String colName;

        int colH;
        for (colH = 0; colH < numOfCols; colH++) {
            colName = m_columns.getColumnName(colH);
            switch (m_columns.getColumnType(colName)) {
            case 0:
                // string column; the executed column sorts as dates, the jobs column as numbers
                m_aColumns[colH] = new WsStringTableColumn(colH, colName, m_columns.getColumnWidth(colH));
                if (FlowColumnSelectorModel.getColumnKeyFromName(colName) == 4) {
                    m_aColumns[colH].setComparator(new CompareDateString(Locale.getDefault()));
                } else if (FlowColumnSelectorModel.getColumnKeyFromName(colName) == 1) {
                    m_aColumns[colH].setComparator(new CompareNumericString(Locale.getDefault()));
                }
                break;
            case 1:
                m_aColumns[colH] = new WsIntegerTableColumn(colH, colName, m_columns.getColumnWidth(colH));
                break;
            case 2:
                Date date = new Date();
                m_aColumns[colH] = new WsDateTableColumn(colH, colName, m_columns.getColumnWidth(colH), date);
                // set a comparator so that sorting columns works
                m_aColumns[colH].setComparator(WsComparatorFactory.createComparator(Date.class));
                break;
            default:
                break;
            }
        }
        m_runthreadlist = new HashMap<String, OperationThread>();
    }

    /**
     * Get the model associated with this table model.
     *
     * @return Parent workspace table model.
     */
    public WsAbstractTableModel getModel() {
        return this;
    }

    /**
     * The prefix to prepend to the setting name.
     *
     * @return The prefix String to used.
     */
    public String getSettingPrefix() {
        // Nodes with the same name share their saved settings.
        return "FILTERTABLEVIEW_FLOW_" + m_node.getName();
    }

    /**
     * Get the list of filters to be used by this table model.
     *
     * @return List of filters to be used.
     */
    public List<?> getFilters() {
        // The schedule manager's flow filters are returned only when this model was built with a
        // filter; otherwise null.
        if (m_filter != null) {
            return m_schmgr.getFlowFilters();
        }
        return null;
    }

    public boolean isHidden(int index) {
        return m_columns.isHidden(index);
    }

    /**
     * Get the node object that uses this table model.
     *
     * @return Node associated with this table model.
     */
    public NodeInterface getNode() {
        return m_node;
    }

    /**
     * Build the table model data, applying the filter if one is set.
     *
     * @param itemsList
     * List of flow information objects.
     * @param update
     * Whether to initialize the table (typcally within a
     * constructor) or update the table.
     */
    private void _buildData(List<Object> itemsList, boolean update) {
        ArrayList<Object> neoItemList = new ArrayList<Object>();

        if (m_filter != null) {
            FilterRule rule;
            int numRows;
            String value;
            ServerFlowInfo info;
            // its a simple name eg starts with 'abc'
            if (m_filter.isSimpleNameFilter()) {
                // A simple name filter uses only its first rule. Any condition other than 0 to 3
                // selects no flows at all.
                rule = m_filter.getRule(0);
                numRows = itemsList.size();
                value = rule.getValue();
                // determine the filter type
                switch (rule.getCondition()) {
                case 0:
                    // Every item has to be a ServerFlowInfo with a non-null name, or the cast or
                    // the name test throws.
                    for (int i = 0; i < numRows; i++) {
                        info = (ServerFlowInfo) itemsList.get(i);
                        if (ServerUtilities.matches(info.getName(), value)) {
                            neoItemList.add(info);
                        }
                    }
                    break;
                case 1:
                    for (int i = 0; i < numRows; i++) {
                        info = (ServerFlowInfo) itemsList.get(i);
                        if (info.getName().startsWith(value)) {
                            neoItemList.add(info);
                        }
                    }
                    break;
                case 2:
                    for (int i = 0; i < numRows; i++) {
                        info = (ServerFlowInfo) itemsList.get(i);
                        if (info.getName().endsWith(value)) {
                            neoItemList.add(info);
                        }
                    }
                    break;
                case 3:
                    for (int i = 0; i < numRows; i++) {
                        info = (ServerFlowInfo) itemsList.get(i);
                        if (info.getName().indexOf(value) >= 0) {
                            neoItemList.add(info);
                        }
                    }
                    break;
                default:
                    break;
                }
            } else {
                ScheduleManager.setStatusText("");
                neoItemList.addAll(m_schmgr.getFlows(m_filter, itemsList));
            }
        } else {
            neoItemList.addAll(itemsList);
        }

        int numRows = neoItemList.size();
        // In update mode new rows are appended after the existing ones.
        int startRow = m_infoList != null ? m_infoList.size() : 0;

        // When rebuilding rather than updating, the old rows are dropped and no events are fired
        // here; refresh fires them itself.
        if (!update) {
            m_infoList = new Vector<ServerFlowInfo>(numRows);
            startRow = 0;
        }

        for (int i = 0; i < numRows; i++) {
            ServerFlowInfo info = (ServerFlowInfo) neoItemList.get(i);
            m_infoList.addElement(info);
        }
        // fire the data change
        if (update && numRows > 0) {
            // With 5 rows already shown and 3 added, rows 5 to 7 are reported as inserted.
            fireTableRowsInserted(startRow, (startRow + numRows) - 1);
            fireTableDataChanged();
        }
        
        // Clear the current thread list
        // to allow the threads to be started again
        synchronized (this){
            // The map is swapped under the same lock that getValueAt holds, so a swap cannot fall
            // between its check of a key and its put.
            m_runthreadlist = new HashMap<String, OperationThread>();
        }
        
    }

    /**
     * Refresh the display, Generate new data.
     *
     * @param instances
     * The list of source objects to use in generating the data.
     */
    public void refresh(List<Object> instances) {
        // Deletion is reported with the old row count, so it has to happen before the list is
        // rebuilt.
        if (this.getRowCount() > 0) {
            // remove the rows
            fireTableRowsDeleted(0, this.getRowCount() - 1);
        }

        _buildData(instances, false /* update */);

        // Insertion is reported with the row count after the rebuild.
        if (this.getRowCount() > 0) {
            // insert the row
            fireTableRowsInserted(0, this.getRowCount() - 1);
        }
    }

    /**
     * Refresh the display, Generate new data.
     *
     * @param filter
     * The filter to use to generate the new data.
     */
    public void refresh(FilterSelector filter) {
        // The new filter is applied to the full initial list, not to the rows now shown, so flows
        // added or removed through plugin events stay that way.
        m_filter = filter;
        refresh(m_initialList);
    }

    /**
     * Refresh the data for the row.
     *
     * @param row
     * The row number to update.
     */
    public void refreshRowData(int row) {
        // Each cell is read through getValueAt, which may start a background fetch for a pending
        // executed column; the row has to exist already in m_lData.
        List<Object> sysrow = new ArrayList<Object>();
        for (int j = 0; j < m_aColumns.length; j++) {
            sysrow.add(getValueAt(row, j)); // $JL-I18N$
        }
        m_lData.set(row, sysrow);
    }

    /**
     * Get the data type of the named column.
     *
     * @param columnName
     * The name of header of the column.
     * @return Integer.
     */
    public int getColumnType(String columnName) {
        return m_columns.getColumnType(columnName);
    }

    /**
     * Get the number of columns in the model.
     *
     * @return Integer.
     */
    public int getColumnCount() {
        return m_columns.getColumnCount();
    }

    /**
     * Get the column count of visible columns.
     *
     * @return Integer.
     */
    private int getVisibleColumnCount() {
        int numColumns = m_aColumns.length;
        // Hidden columns are left out of the count used to map selection cells to rows.
        int numHidden = m_aHiddenColumns != null ? m_aHiddenColumns.length : 0;
        return numColumns - numHidden;
    }

    /**
     * Get the context menu actions for a given selection in the list
     * selection model.
     *
     * @param selectionModel
     * ListSelectionModel containing the selection information.
     * @return List containing the actions for the selected rows.
     */
    public List<AbstractAction> getContextMenuActions(ListSelectionModel selectionModel) {
        int[] selectedRows = null;

        int iMin = selectionModel.getMinSelectionIndex();
        int iMax = selectionModel.getMaxSelectionIndex();
        int nCols = getVisibleColumnCount();

        // determine the first and last selected rows
        // given a rectabgular area under n columns
        int iMinRow = iMin / nCols;
        int iMaxRow = iMax / nCols;

        int iStart = iMinRow * nCols;
        int iStartNext = iStart + nCols;

        // The array is sized for every row in the span being selected; it is trimmed to the rows
        // actually found below.
        int[] aSelectedRows = new int[1 + (iMaxRow - iMinRow)];
        int nSelectedRows = 0;

        // A row is counted once if any of its cells in the band is selected; the inner loop stops
        // at the first hit.
        for (int iRow = iMinRow; iRow <= iMaxRow; iRow++) {
            for (int i = iStart; i < iStartNext; i++) {
                if (selectionModel.isSelectedIndex(i)) {
                    aSelectedRows[nSelectedRows++] = iRow;
                    break;
                }
            }

            iStart = iStartNext;
            iStartNext += nCols;
        }

        selectedRows = new int[nSelectedRows];
        System.arraycopy(aSelectedRows, 0, selectedRows, 0, nSelectedRows);

        return getContextMenuActions(selectedRows);
    }

    /**
     * Get the contextmenu actions for the model based on the currently selected
     * flows.
     *
     * @param selectionRows
     * selected rows
     * @return List<AbstractAction>
     */
    public List<AbstractAction> getContextMenuActions(int[] selectionRows) {
        List<AbstractAction> contextMenuActionsList = new ArrayList<AbstractAction>();
        Object[] selectionList = getSelectedObjects(selectionRows);
        // A single flow gets the full per-flow menu plus properties, several flows only the
        // actions that accept a list, and no flow the node's defaults.
        if (selectionList.length == 1) {
            ServerFlowInfo flow = (ServerFlowInfo) selectionList[0];

            // get the node from from info object
            FlowNode node = m_schmgr.getNodeFromInfo(flow);

            // ScheduleFlowAction with a suitable iconName and enabled status
            ScheduleFlowAction sfa = new ScheduleFlowAction(flow, m_schmgr, node);
            UnScheduleFlowAction usfa = new UnScheduleFlowAction(flow, m_schmgr, node);

            // get the set context menu actions for the flow in the node
            contextMenuActionsList.addAll(FlowNode.buildContextMenuActions(flow, m_schmgr, node, sfa, usfa));
            // The same action instances that were passed to the menu builder are registered for
            // the flow.
            FlowNode.SetScheduleAction(flow, sfa);
            FlowNode.SetUnScheduleAction(flow, usfa);

            PropertyAction propertiesAction = new PropertyAction(flow, m_schmgr);

            contextMenuActionsList.add(propertiesAction);

        } else if (selectionList.length > 1) {
            // add only multi-select actions
            contextMenuActionsList.add(new ReportFlowAction(selectionList, m_schmgr));
            contextMenuActionsList.add(new ScheduleFlowAction(selectionList, m_schmgr));
            contextMenuActionsList.add(new SetSchedulerAction(selectionList, m_schmgr));
            contextMenuActionsList.add(new DeleteFlowAction(selectionList, m_schmgr));
        } else if (selectionList.length < 1) {
            // as no objects are selected, return any default actions
            contextMenuActionsList.addAll(m_node.getContextMenuActions());
        }
        return contextMenuActionsList;
    }

    /**
     * Get the list of actions associated with toolbar buttons when the specified
     * array of rows is selected.
     *
     * @param selectionRows
     * array of rows selected.
     * @return List of actions.
     */
    public List<AbstractAction> getToolBarActions(int[] selectionRows) {
        // The toolbar offers exactly the same actions as the context menu.
        return getContextMenuActions(selectionRows);
    }

    /**
     * Get the list of actions associated with toolbar buttons when the
     * specified objects are selected in the tree (or some other component
     * displaying objects from the model).
     *
     * @param selectionModel
     * object.
     * @return List of actions.
     */
    public List<AbstractAction> getToolBarActions(ListSelectionModel selectionModel) {
        return getContextMenuActions(selectionModel);
    }

    /**
     * The name to use at the top of the column.
     *
     * @param columnIndex
     * The position to check within the table.
     * @return Column name to use.
     */
    @Override
    public String getColumnName(int columnIndex) {
        return m_aColumns[columnIndex].getName();
    }

    /**
     * Get the data value at a specified position.
     *
     * @param rowIndex
     * The row index position.
     * @param columnIndex
     * The column index position.
     * @return The data value that is requested.
     *
     */
    @Override
    public synchronized Object getValueAt(int rowIndex, int columnIndex) {
        Object value = ""; //$NON-NLS-1$
        ServerFlowInfo info = null;

        // check the rowIndex is in range as the list may have changed
        // since the table model was generated
        try {
            info = m_infoList.get(rowIndex);
        } catch (ArrayIndexOutOfBoundsException ex) {
            fireTableStructureChanged();

            return value;
        }

        // Values are chosen by the key of the column's name, not by its position, so the columns
        // may come in any order.
        switch (FlowColumnSelectorModel.getColumnKeyFromName(m_aColumns[columnIndex].getName())) {
        case 0:
            value = info.getName();
            break;
        case 1:
            value = new Integer(info.getJobCount());
            break;
        case 2:
            value = info.getDateCreated();
            break;
        case 3:
            value = info.getDateModified();
            break;
        case 4:
            if (info.isDeployedFlowSet()) {
                value = info.getLastExecutedDateTime(Locale.getDefault());
            } else {
                // show a pending text while the information is generated in the background
                value = m_bundle.getString("FlowsTableModel.Pending.txt"); //$NON-NLS-1$
                // Once a key is in the map, no new thread starts for that cell until the data is
                // rebuilt, even if the earlier fetch failed; until then the cell keeps showing the
                // pending text.
                String name = info.getName() + rowIndex + "_" + columnIndex;
                if (!m_runthreadlist.containsKey(name)) {
                    OperationThread threadOperation = new OperationThread(name, new cRunnableGenerateInfo(info, rowIndex, columnIndex), new cRunnableComplete());
                    m_runthreadlist.put(name, threadOperation);
                    threadOperation.startThread();
                }
            }
            break;
        case 5:
            value = info.getId();
            break;
        case 6:
            value = info.getServerName();
            break;
        case 7:
            value = info.getApplicationName();
            break;
        case 8:
            value = info.getUsername();
            break;
        case 9:
            value = info.getLocation();
            break;
        default:
            value = "UNDEFINED"; //$NON-NLS-1$
            break;
        }
        // A null from the flow info is shown as an empty string.
        if (value == null) {
            value = ""; // $NON-NLS-1$
        }

        return value;
    }

    public Icon getIcon(ServerFlowInfo flow) {
        // A null flow shows as neither scheduled nor in error; a runtime failure while checking
        // submission shows as not scheduled.
        boolean errors = flow != null ? flow.hasErrors() : false;
        boolean scheduled = false;
        try {
            scheduled = flow != null ? flow.isFlowSubmitted() : false;
        } catch (RuntimeException ex) {
            scheduled = false;
        }
        return IconUtil.getIcon(FlowInfo.getIconName(scheduled, errors));
    }

    private class cRunnableGenerateInfo implements Runnable {
        ServerFlowInfo info;
        int row;
        int column;

        cRunnableGenerateInfo(ServerFlowInfo info, int row, int column) {
            super();
            this.info = info;
            this.row = row;
            this.column = column;
        }

        /**
         * This runs off the event thread. A checked exception is only printed, so the cell is
         * never updated by this run.
         */
        public void run() {
            try {
                info.generateAllInformation(false);
                // the row of the flow is looked up on the event thread, as a refresh may have moved it
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        int current = m_infoList.indexOf(info);
                        if (current >= 0) {
                            fireTableCellUpdated(current, column);
                        }
                    }
                });
            } catch (SchedulerException ex) {
                ex.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private class cRunnableComplete implements Runnable {
        cRunnableComplete() {
            super();
        }

        public void run() {
            synchronized (this) {
            }
        }
    }

    /**
     * Clean up any methods.
     *
     * @return whether a clean up was done.
     */
    public boolean cleanup() {
        // remove all data, refresh is being called to ensure any
        // listener are also called correctly.
        refresh(new Vector<Object>());
        return true;
    }

    /**
     * Capture any plugin change events that are fired from the instanced
     * children objects.
     *
     * @param evt
     * The PluginChangeEvent that is being fired.
     */
    @SuppressWarnings("unchecked")
    public void pluginChange(PluginChangeEvent evt) {

        // Every pair has to hold a FlowNode. Event types: 0 removes flows, 1 adds them, 2 updates
        // rows, 3 repaints.
        int eventType = evt.getEventType();
        List childList = evt.getPairList();
        int size = childList.size();
        Object[] children = new Object[size];

        int[] childIndex = new int[size];
        for (int i = 0; i < size; i++) {
            IntObjPair ioPair = (IntObjPair) childList.get(i);
            childIndex[i] = ioPair.getIndex();
            children[i] = ((FlowNode) ioPair.getChild()).getFlowInfo();
        }

        switch (eventType) {
        case 0:
            // Remove the flows from the initial list
            for (int i = 0; i < children.length; i++) {
                DisplayInfo info = (DisplayInfo) children[i];
                int numObjects = m_initialList.size();
                for (int index = 0; index < numObjects; index++) {
                    DisplayInfo temp = (DisplayInfo) m_initialList.get(index);
                    if (info != null && info.getId().compareTo(temp.getId()) == 0) {
                        m_initialList.remove(index);
                        break;
                    }
                }
                // Now remove from the infoList
                numObjects = m_infoList.size();
                // The row index is read just before the removal, so each deletion event matches
                // the list as it is then; the loop stops right after, so the fixed count never
                // goes out of range.
                for (int index = 0; index < numObjects; index++) {
                    DisplayInfo temp = (DisplayInfo) m_infoList.get(index);
                    if (info != null && info.getId().compareTo(temp.getId()) == 0) {
                        m_infoList.remove(index);
                        fireTableRowsDeleted(index, index);
                        break;
                    }
                }
            }
            fireTableDataChanged();
            break;
        case 1:
            // Add the object to the list and refresh

            Vector<Object> list = new Vector<Object>(children.length);
            for (int i = 0; i < children.length; i++) {
                m_initialList.add(children[i]);
                list.add(children[i]);
            }
            _buildData(list, true);
            break;
        case 2:
            // The pair indices are used directly as table row numbers.
            for (int i = 0; i < childIndex.length; i++) {
                fireTableRowsUpdated(childIndex[i], childIndex[i]);
            }
            fireTableDataChanged();
            break;
        case 3:
            // well it has change just refresh the display.
            fireTableDataChanged();
            break;
        default:
            break;
        }
    }

    /**
     * This is not yet implemented!
     */
    public void populateStore() {
        // need to get the displaystoreNode to populate
    }

    /**
     * This is not yet implemented!
     */
    public void moveDataToModel() {
        // need to move the displaystoreNode data back into model
    }

    /**
     * This is not yet implemented!
     */
    public void moveDataToStore() {
        // need to move the model data back into displaystoreNode
    }

    /**
     * Get the default action for this table.
     *
     * @param selectionModel
     * Selection model used for selection.
     * @return Action to perform.
     */
    public AbstractAction getDefaultContextMenuAction(ListSelectionModel selectionModel) {
        return null;
    }

    /**
     * Get the object at the passed in index.
     *
     * @param index
     * the index to search.
     * @return the object requested.
     */
    public Object getObjectAt(int index) {
        return m_infoList.get(index);
    }

    /**
     * Return the number of rows in the table.
     *
     * @return Integer.
     */
    @Override
    public int getRowCount() {
        // The list is set in the constructor and only ever replaced, so it is not null here.
        return m_infoList.size();
    }

    /**
     * Get the set of selected objects associated with the current selection.
     *
     * @param selectionModel
     * ListSelectionModel to extract selection from.
     * @return Array of ElementInterface objects.
     */
    public ElementInterface[] getSelectedObjects(ListSelectionModel selectionModel) {
        List<Object> selectedItemList = new ArrayList<Object>();

        // Every row is checked; selected rows whose objects are not ElementInterface are skipped.
        for (int index = 0; index < m_infoList.size(); index++) {
            if (selectionModel.isSelectedIndex(index)) {
                Object item = m_infoList.get(index);
                if (item instanceof ElementInterface) {
                    selectedItemList.add(item);
                }
            }
        }
        return selectedItemList.toArray(new ElementInterface[0]);
    }

    /**
     * Get the set of selected objects associated with the current selection.
     *
     * @param selectionRows
     * array of rows selected.
     * @return Array of selected objects.
     */
    public Object[] getSelectedObjects(int[] selectionRows) {
        List<Object> selectedItemList = new ArrayList<Object>();

        for (int index = 0; index < selectionRows.length; index++) {
            // Each row number has to be inside the current list, or this throws.
            Object item = m_infoList.get(selectionRows[index]);
            selectedItemList.add(item);
        }
        return selectedItemList.toArray(new Object[0]);
    }

    /**
     * Return a list containing the possible values that are allowed in a
     * <select> or <combobox> for the current column.
     *
     * @param columnName
     * String.
     * @return The list containing the values.
     */
    public List<?> getValueSet(String columnName) {
        List<?> list = null;

        switch (FlowColumnSelectorModel.getColumnKeyFromName(columnName)) {
        // Only the server name column offers a fixed set of values; hasValueSet must agree with
        // this.
        case 6:
            list = m_schmgr.getSchedulerServers(100);
            break;
        default:
            list = null;
            break;
        }
        return list;
    }

    /**
     * Whether the column has a set of possible values that are allowed in a
     * <select> or <combobox>.
     *
     * @param columnName
     * String.
     * @return true if the column has a value set.
     */
    public boolean hasValueSet(String columnName) {
        boolean rc = false;

        switch (FlowColumnSelectorModel.getColumnKeyFromName(columnName)) {
        case 6:
            rc = true;
            break;
        default:
            rc = false;
            break;
        }
        return rc;
    }

    /**
     * Get the tooltip to use for the column.
     *
     * @param columnName
     * String.
     * @return The tooltip to use for the column.
     */
    public String getToolTip(String columnName) {
        String tooltip = null;

        switch (FlowColumnSelectorModel.getColumnKeyFromName(columnName)) {
        // The created and modified date columns show their display pattern as a tooltip.
        case 2:
        case 3:
            tooltip = "ddMMMyyyy:HH:mm:ss"; //$NON-NLS-1$
            break;
        default:
            break;
        }
        return tooltip;
    }

    /**
     * Get the filter property key prefix.
     *
     * @param node
     * The node that the filter has been applied to.
     * @return String.
     */
    public String getFilterPropertyKeyPrefix(NodeInterface node) {
        // The simple class name is taken from the canonical name, so "a.b.FlowNode" gives
        // "FlowNode"; a name with no package is kept whole. The node's class must have a canonical
        // name, which anonymous and local classes lack.
        String tag = node.getClass().getCanonicalName();
        int index = tag.lastIndexOf('.');
        if (index > 0) {
            tag = tag.substring(index + 1);
        }
        return tag;
    }
}
