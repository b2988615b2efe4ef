package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.JobDeployerInterface;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;
import com.ralnoro.scheduler.model.SASFolder;

import java.awt.Frame;
import java.util.List;

/**
 * Dialog that deploys the code of one or more deployed jobs again.
 * getReturnValue() gives 1 when the jobs were deployed.
 */
public class RedeployedJobDialog extends StandardDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the dialog for one job.
	 * @param frame the owning frame
	 * @param job the job
	 * @param title the title, or ""
	 * @param deployer deploys the job
	 * @param callback prompts the user
	 * @param batchServers the batch servers to choose from
	 */
	public RedeployedJobDialog(Frame frame, JobInfo job, String title, JobDeployerInterface deployer,
	                           PromptCallbackInterface callback, List batchServers)
	{
		super(frame, title, true);
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Creates the dialog for several jobs.
	 * @param frame the owning frame
	 * @param jobs the deployed jobs
	 * @param deployer deploys the jobs
	 * @param callback prompts the user
	 * @param batchServers the batch servers to choose from
	 * @param folder the metadata folder proposed, or null
	 */
	public RedeployedJobDialog(Frame frame, List jobs, JobDeployerInterface deployer,
	                           PromptCallbackInterface callback, List batchServers, SASFolder folder)
	{
		super(frame, true);
		throw new UnsupportedOperationException("pending");
	}
}
