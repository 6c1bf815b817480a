/*
 * Queued job that replays one stored POST through MindNotesSearcher and sorts the JSON reply by
 * its "res" code. A missing body, or any code other than 200 and -1, is written to AppPrefs as a
 * failure record and the run still ends normally. A code of -1 logs the user out and cancels the
 * job through the loggedOut flag that shouldReRunOnThrowable reads.
 */
package com.rallarex.okrandroid.job;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.rallarex.okrandroid.MyApplication;
import com.rallarex.okrandroid.job.bean.JobPostBean;

import app.http.MindNotesSearcher;

import app.util.AppPrefs;

import org.json.JSONObject;

import retrofit2.Response;

public class UploadPostJob extends Job {
    public String TAG = "PostJob";
    private int priority;
    public JobPostBean jobPostModel;
    /**
     * Transient, so it is not stored with the persisted job; it only carries a logout within one
     * run to the retry decision after it.
     */
    private transient boolean loggedOut;

    public UploadPostJob(int priority, JobPostBean jobPostModel) {
        super(new Params(priority)
                .requireNetwork()
                .persist()
                .groupBy("dbupload"));
        this.priority = priority;
        this.jobPostModel = jobPostModel;
    }

    @Override
    public void onRun() throws Throwable {
        new StringBuilder().append(priority).append("  onRun---start");
        // Retrofit's execute() is synchronous, so the reply is ready on the next line.
        Response<String> execute = MindNotesSearcher.getInstance()
                .post(jobPostModel.getPostUrl(),
                        jobPostModel.getPostBody()).execute();

        // no body to parse: record the failed post
        if (execute.body() == null) {
            AppPrefs.addJobFailRecord(jobPostModel.getPostUrl(), jobPostModel.getPostBody());
            return;
        }

        // A body that is not JSON, or a missing "res" key, throws here; that fails the run with
        // loggedOut still false.
        JSONObject jsonObject = new JSONObject(execute.body());
        int res = jsonObject.getInt("res");

        if (res == -1) {
            //logout
            AppPrefs.logoutAndRestart(MyApplication.getContext());
            // Set before throwing, so the retry check that follows this exception returns CANCEL
            // instead of null.
            loggedOut = true;
            throw new Exception();
        }

        if (res != 200) {
            AppPrefs.addJobFailRecord(jobPostModel.getPostUrl(), jobPostModel.getPostBody());
        }

    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }

    @Nullable
    @Override
    public RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        new StringBuilder().append(priority).append("  RetryConstraint");
        return loggedOut ? RetryConstraint.CANCEL : null;
    }
}
