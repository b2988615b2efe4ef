/*
 * Keeps the scheduler's per-user preferences in a workspace property file, opened in the
 * constructor, and offers typed getters and setters over it. Booleans are stored as "True"/"False"
 * text (or "client"/"server" for the time zone), and each getter supplies a default when the key
 * is absent. Named flow and job filters are stored in two parts: a list property that holds the
 * filter names separated by ':', and one property per filter, keyed prefix_name, that holds its
 * definition text. The "all" and "none" selectors are built in code and never stored. writeFilter,
 * removeFilter and updateFilter call saveExisting themselves; the plain setters do not.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.filter.model.FilterRule;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.filter.model.FilterUtil;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.FlowColumnSelectorModel;
import com.ralnoro.scheduler.model.JobColumnSelectorModel;
import com.ralnoro.workspace.WorkspaceFile;

import java.util.ArrayList;
import java.util.List;

public class UserOptions extends WorkspaceFile {
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(UserOptions.class);
    private static final String AutoReschedule = "UserSetting_AutoReschedule";
    private static final String LogfilePrefixed = "UserSetting_LogfilePrefixed";
    private static final String ImportActive = "UserSetting_ImportActivated";
    private static final String ShowWarnings = "UserSetting_ShowWarnings";
    private static final String ErrorDeleteFromScheduler = "UserSetting_ErrorDeleteFromScheduler";
    private static final String ShowFlowWarnings = "UserSetting_ShowFlowWarnings";
    private static final String OutputDir = "UserSetting_FlowOutputDirectory";    
    private static final String CheckFilename = "UserSetting_CheckFilenameForInvalidCharacters";
    private static final String InvalidFilenameOnlyWarn = "UserSetting_CheckFilenameOnlyWarnOnInvalid";
    private static final String TimezoneOrientation = "AppServerResourceTimezoneForInputTime";
    private static final String Tzclient = "client";
    private static final String Tzserver = "server";
    private static final String AppServerResource = "UserSetting_AppServerResource";
    private static final String PortableTimeEvent = "UserSetting_PortableTimeEvent";
    private static final String MaxHistoryFlows = "UserSetting_OSScheduler_MaxHistory";
    private static final String MaxHistoryForFlow = "UserSetting_OSScheduler_MaxHistoryForFlow";
    
    private static final String MaxPredecessorsPerJob = "UserSetting_MaxPredecessorsPerJob";
    
	private static final String DefaultStandardOutfile = "UserSetting_DefaultStandardOutfile";
	private static final String DefaultStandardErrfile = "UserSetting_DefaultStandardErrfile";
	
	private static final String LastSchedulingServer = "UserSetting_LastSchedulingServer";
	private static final String LastBatchServer = "UserSetting_LastBatchServer";
	private static final String LastDeploymentDirectory = "UserSetting_LastDeploymentDirectory";
	private static final String LastSourceDirectory = "UserSetting_LastSourceDirectory";
	private static final String LastFlowFolderLocation = "UserSetting_LastFlowFolderLocation";
	private static final String LastFolderLocation = "UserSetting_LastFolderLocation";
	
	private static final String DefaultFlowFilterRule = "UserSetting_DefaultFlowFilter";
	private static final String DefaultJobFilterRule = "UserSetting_DefaultJobFilter";
	
	/**
	 * Both names come from the resource bundle, so the stored default-rule values and the built-in
	 * filter names depend on the bundle text, not on fixed literals.
	 */
	private static final String ALLRULE = m_bundle.getString("UserOptions.Filter.All.txt");
	private static final String NONERULE = m_bundle.getString("UserOptions.Filter.None.txt");
	
	/**
	 * These aliases equal ALLRULE and NONERULE. getFlowFilter and getJobFilter compare them
	 * case-sensitively, while the default-rule methods ignore case.
	 */
	private static final String m_anyFlowName = ALLRULE;	// No Localization: Filter Name
	private static final String m_noFlowsName = NONERULE;	// No Localization: Filter Name
	private static final String m_anyJobName = ALLRULE;		// No Localization: Filter Name
	private static final String m_noJobsName = NONERULE;	// No Localization: Filter Name
	
	/**
	 * Each constant is the key of the ':'-separated name list and also the prefix of each filter's
	 * own key, e.g. "RootNode_Nightly". update, write and remove accept only these two values.
	 */
	public static final String FlowFilters="RootNode";		// No Localization: property name
	public static final String JobFilters="FlowNode";		// No Localization: property name
	
	/**
	 * The file path is built from the bundle's configuration directory and version text plus a
	 * fixed file name, so every instance opens the same file.
	 */
	public UserOptions() {
        String product = m_bundle.getString("AboutScheduler.ConfigDir.txt");
        String version = m_bundle.getString("AboutScheduler.Version.txt");
        String myfile = "app.schmgr";	// No Localization: filename
        
        String filePath = FilterUtil.getFilePath(product, version, myfile);
        openExisting(filePath);
    }

    public boolean isAutoRescheduleFlow()
	{
		// Only a case-insensitive "True" reads as true; any other stored text, such as "yes" or
		// "1", reads as false.
		String value=getPropertyString(AutoReschedule, "False");
		return value.compareToIgnoreCase("True")==0;	// No Localization
	}
	public void setAutoRescheduleFlow(boolean value)
	{
		if(value)	setPropertyString(AutoReschedule, "True");	// No Localization
		else		setPropertyString(AutoReschedule, "False");	// No Localization
	}
	
	public boolean isLogfilePrefixedWithFlowname()
	{
		// Unlike auto-reschedule, this flag defaults to true when the key is absent.
		String value=getPropertyString(LogfilePrefixed, "True");
		return value.compareToIgnoreCase("True")==0;
	}
	
	public void setLogfilePrefixedWithFlowname(boolean value)
	{
		if(value)	setPropertyString(LogfilePrefixed, "True");
		else		setPropertyString(LogfilePrefixed, "False");
	}
	
	public boolean isImportActivated()
	{
		String ImportActivated=getPropertyString(ImportActive, "False");
		return ImportActivated.compareToIgnoreCase("True")==0;	// No Localization
	}
	public void setImportActivated(boolean value)
	{
		if(value)	setPropertyString(ImportActive, "True");	// No Localization
		else		setPropertyString(ImportActive, "False");	// No Localization
	}
	
	public boolean showWarnings()
	{
		String value=getPropertyString(ShowWarnings, "True");
		return value.compareToIgnoreCase("True")==0;
	}
	
	public void setShowWarnings(boolean value)
	{
		if(value)	setPropertyString(ShowWarnings, "True");
		else		setPropertyString(ShowWarnings, "False");
	}
	
	public boolean errorOnDeletionFromScheduler()
	{
		String value=getPropertyString(ErrorDeleteFromScheduler, "False");
		return value.compareToIgnoreCase("True")==0;
	}
	
	public void setErrorOnDeletionFromScheduler(boolean value)
	{
		if(value)	setPropertyString(ErrorDeleteFromScheduler, "True");
		else		setPropertyString(ErrorDeleteFromScheduler, "False");
	}
	
	public boolean showFlowWarnings()
	{
		String value=getPropertyString(ShowFlowWarnings, "True");
		return value.compareToIgnoreCase("True")==0;
	}
	
	public void setShowFlowWarnings(boolean value)
	{
		if(value)	setPropertyString(ShowFlowWarnings, "True");
		else		setPropertyString(ShowFlowWarnings, "False");
	}
	
	public int getMaximumPredecessorsPerJob()
	{
		// Defaults to 50 when unset; the setter stores any int, with no range check.
		return getPropertyInt(MaxPredecessorsPerJob, 50);
	}
	
	public void setMaximumPredecessorsPerJob(int num)
	{
		setPropertyInt(MaxPredecessorsPerJob, num);
	}
	
	public String getFlowDefinitionDirectory() {
		return getPropertyString(OutputDir, "");
	}
	
	public void setFlowDefinitionDirectory(String outdir) {
		// A null is stored as "", so the getter then returns "" rather than null.
		setPropertyString(OutputDir, (outdir!=null) ? outdir : "");
	}
	
	public boolean sourceFilenameCheckCharacters() {
    	// Defaults to true when unset, so the character check is on for a new file.
    	String flag = getPropertyString(CheckFilename, "True");
    	return flag.compareToIgnoreCase("True") == 0;	// No Localization: Compare with result of get
	}
    
    public void setSourceFilenameCheckCharacters(boolean value) {
    	if (value)
    		setPropertyString(CheckFilename, "True");	// No Localization: Compare with result of get
    	else
    		setPropertyString(CheckFilename, "False");	// No Localization: Compare with result of get
    }
	
    public boolean sourceFilenameCheckWarning() {
    	String flag = getPropertyString(InvalidFilenameOnlyWarn, "True");
    	return flag.compareToIgnoreCase("True") == 0;	// No Localization: Compare with result of get
	}
    
    public void setSourceFilenameCheckWarning(boolean value) {
    	if (value)
    		setPropertyString(InvalidFilenameOnlyWarn, "True");	// No Localization: Compare with result of get
    	else
    		setPropertyString(InvalidFilenameOnlyWarn, "False");	// No Localization: Compare with result of get
    }
	
    public void setTimezoneOrientationToClient(boolean client)
    {
    	if (client)
    		setPropertyString(TimezoneOrientation, Tzclient);
    	else
    		setPropertyString(TimezoneOrientation, Tzserver);
    }
    
    public boolean isTimezoneOrientationToClient()
	{
    	// Unset means client; any stored value other than "client" (ignoring case) counts as
    	// server.
    	String value = getPropertyString(TimezoneOrientation, Tzclient);
    	return value.compareToIgnoreCase(Tzclient) == 0;	// No Localization: Compare with result of get
	}
    
    public String getTimezoneOrientation()
	{
    	// Normalizes the stored text to one of the two constants: stored "CLIENT" returns
    	// "client", and stored "xyz" returns "server".
    	String value = getPropertyString(TimezoneOrientation, Tzclient);
    	if (value.compareToIgnoreCase(Tzclient) == 0)	// No Localization: Compare with result of get
    		return Tzclient;
    	return Tzserver;
	}
    
    public boolean isAppServerResource()
	{
    	// When the key is absent, the current ScheduleManager setting is the default, so an unset
    	// file follows that static value.
    	return this.getPropertyBoolean(AppServerResource, ScheduleManager.isAppServerResource());
	}
    
    public void setAppServerResource(boolean flag)
	{
    	// Writes both the property and the ScheduleManager static, so the next read agrees with
    	// the in-process setting.
    	this.setPropertyBoolean(AppServerResource, flag);
    	ScheduleManager.setAppServerResource(flag);
	}
    
    public boolean usePortableTimeEvent()
	{
    	return this.getPropertyBoolean(PortableTimeEvent, ScheduleManager.usePortableTimeEvent());
	}
    
    public void setPortableTimeEvent(boolean flag)
	{
    	// Same pairing as setAppServerResource: the property and the ScheduleManager static are
    	// set together.
    	this.setPropertyBoolean(PortableTimeEvent, flag);
    	ScheduleManager.setPortableTimeEvent(flag);
	}
    
    public int getMaxFlowHistory()
    {
    	// Defaults to 9999 when unset.
    	return getPropertyInt(MaxHistoryFlows,9999);
    }
    
    public void setMaxFlowHistory(int num)
    {
    	setPropertyInt(MaxHistoryFlows,num);
    }
    
    public int getMaxHistoryForFlow() {
        // Defaults to 25 when unset; no range check in either direction.
        return getPropertyInt(MaxHistoryForFlow, 25);
    }
    
    public void setMaxHistoryForFlow(int num) {
    	setPropertyInt(MaxHistoryForFlow, num);
    }
    
    public String getDefaultStandardOutfile()
    {
		// An empty value maps to null, so callers only need a null test to mean "no default file".
		String filename = getPropertyString(DefaultStandardOutfile, "");	// No Localization: Internal key
		if(filename!=null && filename.length()>0) {
			return filename;
		} else {
			return null;
		}
    }
    
    public void setDefaultStandardOutfile(String filename)
    {
    	// The value is stored as given; storing "" makes the getter return null again.
    	setPropertyString(DefaultStandardOutfile, filename);
	}
	
    public String getDefaultStandardErrfile()
    {
		String filename = getPropertyString(DefaultStandardErrfile, "");	// No Localization: Internal key
		if(filename!=null && filename.length()>0) {
			return filename;
		} else {
			return null;
		}
    }
    
    public void setDefaultStandardErrfile(String filename)
    {
    	setPropertyString(DefaultStandardErrfile, filename);
	}
    
    public String getLastSchedulingServer()
    {
    	// Same empty-to-null rule as the default output files; setting "" clears the remembered
    	// server.
    	String schedulingserver = getPropertyString(LastSchedulingServer,"");  // No Localization: Internal key
    	if(schedulingserver!=null && schedulingserver.length()>0) {
    		return schedulingserver;
    	} else {
    		return null;
    	}
    }
    
    public void setLastSchedulingServer(String schedulingserver)
    {
    	setPropertyString(LastSchedulingServer,schedulingserver);
    }
    
    public String getLastBatchServer()
    {
    	String batchserver = getPropertyString(LastBatchServer,"");  // No Localization: Internal key
    	if(batchserver!=null && batchserver.length()>0) {
    		return batchserver;
    	} else {
    		return null;
    	}
    }
    
    public void setLastBatchServer(String batchserver)
    {
    	setPropertyString(LastBatchServer,batchserver);
    }
    
    public String getLastDeploymentDirectory()
    {
    	String directory = getPropertyString(LastDeploymentDirectory,"");  // No Localization: Internal key
    	if(directory!=null && directory.length()>0) {
    		return directory;
    	} else {
    		return null;
    	}
    }
    
    public void setLastDeploymentDirectory(String directory)
    {
    	setPropertyString(LastDeploymentDirectory,directory);
    }
    
    public String getLastSourceDirectory()
    {
    	String directory = getPropertyString(LastSourceDirectory,"");  // No Localization: Internal key
    	if(directory!=null && directory.length()>0) {
    		return directory;
    	} else {
    		return null;
    	}
    }
    
    public void setLastSourceDirectory(String directory)
    {
    	setPropertyString(LastSourceDirectory,directory);
    }
    
    public String getLastFlowFolderLocation()
    {
    	// Here the default is ScheduleManager.getDefaultFolder(), so an unset key yields that
    	// folder; null comes back only if the stored or default value is empty.
    	String folder = getPropertyString(LastFlowFolderLocation,ScheduleManager.getDefaultFolder());  // No Localization: Internal key
    	if(folder!=null && folder.length()>0) {
    		return folder;
    	} else {
    		return null;
    	}
    }
    
    public void setLastFlowFolderLocation(String folder)
    {
    	setPropertyString(LastFlowFolderLocation,folder);
    }
    
    public String getLastFolderLocation()
    {
    	String folder = getPropertyString(LastFolderLocation, "");  // No Localization: Internal key
    	if(folder!=null && folder.length()>0) {
    		return folder;
    	} else {
    		return null;
    	}
    }
    
    public void setLastFolderLocation(String folder)
    {
    	setPropertyString(LastFolderLocation,folder);
    }
    
    public FilterSelector getDefaultFlowsRule()
    {
    	// Unset means "none" for flows. Any stored value other than NONERULE (ignoring case) gives
    	// the all-flows selector, while isDefaultFlowsAll needs an exact ALLRULE match. So stored
    	// "xyz" yields the all rule here but false there.
    	String value = getPropertyString(DefaultFlowFilterRule, NONERULE);
    	if (value.compareToIgnoreCase(NONERULE) == 0)
    	{
    		return getNoFlowsRule();
    	}
    	else
    	{
    		return getAllFlowsRule();
    	}
    }
    
    public boolean isDefaultFlowsAll()
    {
    	String value = getPropertyString(DefaultFlowFilterRule, NONERULE);
    	if (value.compareToIgnoreCase(ALLRULE) == 0)
    	{
    		return true;
    	}
    	return false;
    }
    
    public void setDefaultFlowsRule(boolean all)
    {
    	// Only the two bundle texts are ever written, so values written by this class are read
    	// back consistently.
    	if (all)
    	{
    		setPropertyString(DefaultFlowFilterRule, ALLRULE);
    	}
    	else
    	{
    		setPropertyString(DefaultFlowFilterRule, NONERULE);
    	}
    }
    
    public FilterSelector getDefaultJobsRule()
    {
    	// Jobs default the other way: unset means "all", and any value other than ALLRULE gives
    	// the no-jobs selector.
    	String value = getPropertyString(DefaultJobFilterRule, ALLRULE);
    	if (value.compareToIgnoreCase(ALLRULE) == 0)
    	{
    		return getAllJobsRule();
    	}
    	else
    	{
    		return getNoJobsRule();
    	}
    }
    
    public boolean isDefaultJobsAll()
    {
    	String value = getPropertyString(DefaultJobFilterRule, ALLRULE);
    	if (value.compareToIgnoreCase(ALLRULE) == 0)
    	{
    		return true;
    	}
    	return false;
    }
    
    public void setDefaultJobsRule(boolean all)
    {
    	if (all)
    	{
    		setPropertyString(DefaultJobFilterRule, ALLRULE);
    	}
    	else
    	{
    		setPropertyString(DefaultJobFilterRule, NONERULE);
    	}
    }
   
    public List<FilterSelector> getFlowFilters()
    {
    	return getFilters(FlowFilters);
    }
    
    public FilterSelector getFlowFilter(String filterName)
    {
    	// The built-in names are checked before the stored properties, so a stored filter with the
    	// same name is never reached. filterName must not be null, because compareTo is called on
    	// it.
    	if (filterName.compareTo(m_anyFlowName) == 0)
    	{
    		return getAllFlowsRule();
    	}
    	
    	if (filterName.compareTo(m_noFlowsName) == 0)
    	{
    		return getNoFlowsRule();
    	}
    	
    	// An unknown name still returns a selector, built from an empty definition, since
    	// getFilter falls back to "".
    	return getFilter(FlowFilters, filterName);
    }
    
    public List<FilterSelector> getJobFilters()
    {
    	return getFilters(JobFilters);
    }
    
    public FilterSelector getJobFilter(String filterName)
    {
    	if (filterName.compareTo(m_anyJobName) == 0)
    	{
    		return getAllJobsRule();
    	}
    	
    	if (filterName.compareTo(m_noJobsName) == 0)
    	{
    		return getNoJobsRule();
    	}
    	
    	return getFilter(JobFilters, filterName);
    }
    
    private FilterSelector getFilter(String propName, String filterName)
    {
    	// A missing key gives "" content, so a selector is always returned, never null.
    	String content = getPropertyString(this.buildKey(propName, filterName), "");	// No Localization: Internal key
    	FilterSelector filter = new FilterSelector(filterName);
    	filter.initFromDefinition(content, true);
    	return filter;
    }
    
    // The property value holds the filter names separated by ':'
    private List<FilterSelector> getFilters(String propName)
    {
    	// The initial capacity of 2 covers the two built-ins. The result always starts with "all"
    	// and then "none", followed by the stored filters in list order.
    	ArrayList<FilterSelector> filters = new ArrayList<FilterSelector>(2);
    	
    	FilterSelector filterAll = JobFilters.equals(propName) ? getAllJobsRule() : getAllFlowsRule();
    	filters.add(filterAll);
    	
    	FilterSelector filterNone = JobFilters.equals(propName) ? getNoJobsRule() : getNoFlowsRule();
    	filters.add(filterNone);
    	
    	String filterNames = getPropertyString(propName, "");	// No Localization: Internal key
    	
    	// Trace for "A:B": start 0 finds ':' at 1, giving "A" and start 2; the next search finds
    	// none, giving "B" and start -1, which ends the loop.
    	int start = 0;
    	while (start != -1)
    	{
    		int index = filterNames.indexOf(':', start);
    		String name = "";
    		if (index == -1)
    		{
    			name = filterNames.substring(start);
    			start = -1;
    		}
    		else
    		{
    			name = filterNames.substring(start, index);
    			start = index + 1;
    		}
    		
    		// Empty names from "" or from consecutive colons such as "A::B" are skipped. A name
    		// listed twice is added twice.
    		if (name.length() > 0)
    		{
    			String content = getPropertyString(buildKey(propName, name), "");	// No Localization: Internal key
				FilterSelector filter = new FilterSelector(name);
        		filter.initFromDefinition(content, true);
        		filters.add(filter);
    		}
    	}
    	
    	return filters;
    }
    
    /**
     * For example, buildKey("FlowNode", "Nightly") gives "FlowNode_Nightly"; parsePropName below
     * strips the prefix and the underscore to get "Nightly" back.
     */
    private String buildKey(String prefix, String name)
    {
    	return prefix + "_" + name;	// No Localization: Internal key
    }
    
    private String parsePropName(String prefix, String key)
    {
    	// The key must start with prefix plus one separator character, or the substring will not
    	// yield the name.
    	return key.substring(prefix.length() + 1);
    }
    
    public boolean updateFilter(FilterSelector filter, String propName)
	{
    	// Any other property name is refused with false and nothing is written.
    	if ((propName.compareTo(FlowFilters) != 0) && (propName.compareTo(JobFilters) != 0))
		{
			return false;
		}
    	
    	String newcontent = filter.generateDefinition();
		String filterName = filter.toString();
    	String filterKey = buildKey(propName, filterName);
		
		String oldcontent = getPropertyString(filterKey, ""); // No Localization: Internal key
		// Nothing is written or saved when the definition is unchanged, and true is returned. This
		// includes the built-in names, which fail only when their content would change.
		if (oldcontent.compareTo(newcontent) != 0)
		{
			if ((filterName.compareTo(ALLRULE) == 0) ||
				(filterName.compareTo(NONERULE) == 0))
			{
				return false;
			}
			
			// Only the filter's own key is updated; the name list is left alone, so a filter never
			// added through writeFilter stays out of getFilters.
			setPropertyString(filterKey, newcontent);
			saveExisting();
		}
		return true;
	}
    
    public boolean writeFilter(FilterSelector filter, String propName)
    {
    	if ((propName.compareTo(FlowFilters) != 0) && (propName.compareTo(JobFilters) != 0))
    	{
    		return false;
    	}
    	
    	// The built-in selectors are generated in code and are never stored.
    	if ((filter.toString().compareTo(ALLRULE) == 0 ) || (filter.toString().compareTo(NONERULE) == 0))
    	{
    		return false;
    	}
    	
    	String content = filter.generateDefinition();
    	String filterName = filter.toString();
    	String filterKey = buildKey(propName, filterName);
    	setPropertyString(filterKey, content);
    	
    	String mainProp = getPropertyString(propName, ""); // No Localization: Internal key
    	
    	if (mainProp.length() > 0)
    	{
    		// Wrapping both sides in colons matches whole names only: with list "AB:C", adding "B"
    		// searches ":AB:C:" for ":B:", finds nothing and appends it.
    		if ((":" + mainProp + ":").indexOf(":" + filterName + ":") == -1)
    		{
    			mainProp = mainProp + ":" + filterName;
    			setPropertyString(propName, mainProp);
    		}
    	}
    	else
    	{
    		// The first stored filter starts the list with no separator.
    		setPropertyString(propName, filterName);
    	}
    	
    	// Saves after every accepted write, even if the name was already listed.
    	saveExisting();
    	
    	return true;
    }
    
    public boolean removeFilter(FilterSelector filter, String propName)
    {
    	if ((propName.compareTo(FlowFilters) != 0) && (propName.compareTo(JobFilters) != 0))
    	{
    		return false;
    	}
    	
    	if (filter == null)
    	{
    		// A null filter counts as success, and nothing is removed or saved.
    		return true;
    	}

    	String filterKey = buildKey(propName, filter.toString());
    	removeProperty(filterKey);
    	
    	// Recovers the same name that filter.toString() gave, by stripping the prefix from the key
    	// just built.
    	String filterName = parsePropName(propName, filterKey);
    	String mainProp = getPropertyString(propName, ""); // No Localization: Internal key
    	// The ':' in front of the name in the wrapped string lies at the index where the name
    	// itself starts in mainProp, so start can be used directly on mainProp.
    	int start = (":" + mainProp + ":").indexOf(":" + filterName + ":");
    	if (start != -1)
    	{
    		String temp;
    		// Searching from start finds the separator after the removed name, or -1 if it was the
    		// last entry.
    		int end = mainProp.indexOf(':', start);
    		if (end == -1)
    		{
    			// Removing the last entry also drops the colon before it: "A:B:C" without "C"
    			// gives "A:B", and a lone "A" gives "".
    			temp = (start > 0) ? mainProp.substring(0, start - 1) : "";
    		}
    		else
    		{
    			// Removing "A" from "A:B" keeps ":B", which the next step trims to "B".
    			temp = mainProp.substring(0, start) + mainProp.substring(end);
    		}
    		mainProp = temp;
    		
    		if (mainProp.length() > 0)
    		{
	    		// Only a single leading colon is trimmed; empty names left between colons are
	    		// skipped by getFilters.
	    		if (mainProp.charAt(0) == ':')
				{
					mainProp = mainProp.substring(1);
				}
    		}
    		
    		setPropertyString(propName, mainProp);
    	}
    	
    	// Saves even when the name was not in the list, since the per-filter key has already been
    	// removed.
    	saveExisting();
    	
    	return true;
    }
    
    public static FilterSelector getNoFlowsRule()
	{
    	// The "none" and "all" selectors differ only in the second FilterRule argument, 0 here
    	// versus 1 below. Each call builds a new selector, so changing a returned object does not
    	// affect later calls.
    	FilterRule noFlows = new FilterRule(FlowColumnSelectorModel.getColumnNameForKey(0), 0, "");	// No Localization: Rule
		return new FilterSelector(m_noFlowsName, noFlows);
	}
    
    public static FilterSelector getAllFlowsRule()
    {
    	FilterRule anyFlow = new FilterRule(FlowColumnSelectorModel.getColumnNameForKey(0), 1, "");	// No Localization: Rule
		return new FilterSelector(m_anyFlowName, anyFlow);
    }
    
    public static FilterSelector getNoJobsRule()
	{
    	// Same pattern as the flow rules, but the rule uses the first job column name instead of
    	// the first flow column name.
    	FilterRule noJobs = new FilterRule(JobColumnSelectorModel.getColumnNameForKey(0), 0, "");	// No Localization: Rule
		return new FilterSelector(m_noJobsName, noJobs);
	}
    
    public static FilterSelector getAllJobsRule()
    {
    	FilterRule anyJob = new FilterRule(JobColumnSelectorModel.getColumnNameForKey(0), 1, "");	// No Localization: Rule
		return new FilterSelector(m_anyJobName, anyJob);
    }
}
