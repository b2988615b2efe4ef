/*
 * Holds a table of directories with two visible string columns, name and path. A third, hidden
 * column keeps each DirectoryInfo so row actions can recover it. Callers pass the source list to
 * setDirectories and then call moveDataToModel, which rebuilds every row from it. addRow and
 * deleteRow change single rows and fire the matching table events. Row data lives in the inherited
 * m_lData list, and each row is a list laid out in column index order.
 */
package com.ralnoro.scheduler.schmgr.model;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsMetadataTableColumn;
import com.ralnoro.workspace.WsStringTableColumn;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DirectoriesTableModel extends WsAbstractTableModel
{
	private static final long serialVersionUID=1;
	
	/**
	 * Supplies the header text looked up by key when the columns are built.
	 */
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(DirectoriesTableModel.class); // resource bundle reference
	
	private ScheduleManager m_schmgr;
	/**
	 * Source list for moveDataToModel. Because it is typed List<?>, items that are not
	 * DirectoryInfo are skipped rather than rejected.
	 */
	private List<?> m_alDirectories;
	
    // columns
    public static final int NAME_COL = 0;	// name column
    public static final int DIRECTORY_COL = 1;	// directory column
    /**
     * Index 2 equals TOTAL_COLS, so the metadata column sits just past the visible ones and only
     * getHiddenColumnCount counts it.
     */
    public static final int METADATA_COL = 2;		// metadata column
    
    protected static final int W_NAME_COL = 140;			// column width
    protected static final int W_DIRECTORY_COL = 140;
    protected static final int TOTAL_COLS = 2;				// total number of visible columns
    protected static final int TOTAL_HIDDEN_COLS = 1;

    public DirectoriesTableModel(ScheduleManager plugin)
    {
        super();
        m_schmgr = plugin;
        // Column definitions rely on the counts below and are built once, here.
        createColumnDefinitions();    	
    }

    protected void createColumnDefinitions()
    {
        // Sized as 2 visible plus 1 hidden, giving slots 0 to 2 for the three column indexes.
        m_aColumns = new WsAbstractTableColumn[getColumnCount()+getHiddenColumnCount()];

        m_aColumns[NAME_COL] = new WsStringTableColumn(NAME_COL, m_bundle.getString("DirectoriesTableModel.NameHeader.txt"), W_NAME_COL); 
        m_aColumns[DIRECTORY_COL] = new WsStringTableColumn(DIRECTORY_COL, m_bundle.getString("DirectoriesTableModel.DirectoryHeader.txt"), W_DIRECTORY_COL);
        m_aColumns[METADATA_COL] = new WsMetadataTableColumn();
    }
    
    public int getColumnCount()
    {
    	return TOTAL_COLS;
    }
    
    public int getHiddenColumnCount()
    {
    	return TOTAL_HIDDEN_COLS;
    }

    public void setValueAt(Object value, int iRow, int iCol)
    {
        super.setValueAt(value, iRow, iCol);
    }

    public void addRow(DirectoryInfo oDirectory)
    throws RemoteException
    {
		// Values are added in NAME_COL, DIRECTORY_COL, METADATA_COL order, so each list position
		// matches its column index.
		List<Object> newRow = new ArrayList<Object>();
		newRow.add(oDirectory.getName());
		newRow.add(oDirectory.getPath());
		newRow.add(oDirectory);
		
		m_lData.add(newRow);						// append new row
		// The event names only the appended last row.
		fireTableRowsInserted(getRowCount()-1, getRowCount()-1);	// row added at end of table

		m_nRowInstances++;
    } // addRow(DirectoryInfo)

	public void deleteRow(int nRow)
	{
    	DirectoryInfo directory = (DirectoryInfo)getValueAt(nRow,METADATA_COL);
        List<?> lRowData = getRowValues( nRow );
        // Removes the row list obtained from getRowValues, then passes that same list to the
        // delete event.
        m_lData.remove(lRowData);
        fireTableRowDeleted(nRow, lRowData);
	}

	public void populateStore()
	{
	}
	
    public void moveDataToModel()
    {
		// remove any rows that might currently be in the model
		int oldRowCount = m_lData.size();
		// Old rows are cleared and their delete event is fired before any insert, so listeners
		// never see indexes from the old and new lists at once.
		m_lData.clear();
		if (oldRowCount > 0)
			fireTableRowsDeleted(0, oldRowCount - 1);

	    int nRows = 0;
		// setDirectories must have been called first; a null list throws NullPointerException
		// here.
		Iterator<?> it = m_alDirectories.iterator();
		while (it.hasNext())
		{
			List<Object> newRow = new ArrayList<Object>();
			Object obj = it.next();
			if (obj instanceof DirectoryInfo)
			{
				DirectoryInfo oDirectory = (DirectoryInfo) obj;
				newRow.add(oDirectory.getName());
				newRow.add(oDirectory.getPath());
		    	newRow.add(oDirectory);
		    	m_lData.add(newRow);
				nRows++;
			}
		}
		
		// Guarded because an empty source would otherwise produce the invalid range 0 to -1.
		if (nRows > 0)
			fireTableRowsInserted(0, nRows - 1);
		
		// Sets the instance count to the rows actually built, which can be smaller than the source
		// list size.
		m_nRowInstances = nRows;
    }
    
    public void moveDataToStore()
    {
    }

	public List<?> getDirectories()
	{
		return m_alDirectories;
	}

	public void setDirectories(List<?> alDirectories)
	{
		m_alDirectories = alDirectories;
	}
}
