/*
 * Lets the framework job scheduler wake the job queue, handing it the JobManager held by the
 * AppStateManager singleton.
 */
package com.rallarex.okrandroid.job;

import androidx.annotation.NonNull;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;

import appstate.AppStateManager;

public class MyJobService extends FrameworkJobSchedulerService {

    @NonNull
    @Override
    public JobManager getJobManager() {
        return AppStateManager.getInstance().getJobManager();
    }

}
