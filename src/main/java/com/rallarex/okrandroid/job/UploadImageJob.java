/*
 * Queued job that sends a local file through UploadFileTool to an "okr/upload/" name and turns
 * that tool's callback API into a blocking run. The constructor sets the queue parameters. onRun
 * checks the file, starts the upload and waits on a latch that either terminal callback releases.
 * A recorded failure is then rethrown, so the queue sees the run as failed.
 */
package com.rallarex.okrandroid.job;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.rallarex.okrandroid.job.bean.JobImageBean;
import com.rallarex.okrandroid.tool.UploadFileTool;

import app.util.LogUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Uploads one local file described by a JobImageBean. The job waits for the upload outcome and
 * fails when the upload fails; nothing is stored from the callbacks.
 */
public class UploadImageJob extends Job {
    public String TAG = "PostJob";
    private int priority;
    public JobImageBean jobImageModel;

    public UploadImageJob(int priority, JobImageBean jobImageModel) {
        // Jobs wait for a network, are stored across restarts, and share the group "dbupload" with
        // UploadAudioJob and UploadPostJob, so the queue runs them one at a time.
        super(new Params(priority)
                .requireNetwork()
                .persist()
                .groupBy("dbupload"));
        this.priority = priority;
        this.jobImageModel = jobImageModel;
        new StringBuilder().append(priority).append("  goin");
    }

    @Override
    public void onRun() throws Throwable {
        new StringBuilder().append(priority).append("  onRun---start--name").append(jobImageModel.getImgName());
        new StringBuilder().append(priority).append("  onRun---start--path").append(jobImageModel.getImgPath());
        // The remote name is "okr/upload/" plus the image name, e.g. "b.jpg" becomes
        // "okr/upload/b.jpg". The local file comes from getImgPath.
        // uploadFile returns without any callback when the local file is missing.
        if (!new File(jobImageModel.getImgPath()).exists()) {
            // Returning normally ends the job as done, so a missing file is neither retried nor
            // reported; without this check done.await() would wait for a callback that never
            // comes.
            return;
        }
        // Count 1: whichever of onFile or onFail runs releases the waiting thread; onProgress
        // never counts down.
        final CountDownLatch done = new CountDownLatch(1);
        // A final holder the anonymous callback can set; it is read only after await returns.
        final AtomicBoolean failed = new AtomicBoolean(false);
        UploadFileTool.getInstance().uploadFile("okr/upload/" + jobImageModel.getImgName(), jobImageModel.getImgPath(), 0, new UploadFileTool.OnUploadFileCallback() {
            @Override
            public void onFile(int type, String name, String url, Long fileSize) {
                LogUtils.checkEmpty("fileUrl", url);
                done.countDown();
            }

            @Override
            public void onProgress(int progress) {
                LogUtils.checkEmpty("upload progress=======>", progress + "%");
            }

            @Override
            public void onFail() {
                LogUtils.checkEmpty("upload", "fail");
                failed.set(true);
                done.countDown();
            }
        });
        // Blocks this job's thread until onFile or onFail has run.
        done.await();
        if (failed.get()) {
            // Throwing marks the run as failed, and the queue then asks shouldReRunOnThrowable
            // what to do; a call to onFile ends the run normally with only the URL logged.
            throw new Exception("upload failed: " + jobImageModel.getImgName());
        }

    }

    @Override
    public void onAdded() {
        new StringBuilder().append(priority).append("  Onadded");
    }

    @Override
    public void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }

    @Nullable
    @Override
    public RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        new StringBuilder().append(priority).append("  RetryConstraint");
        // Gives the same null answer whatever the throwable or run count.
        return null;
    }
}
