package appstate;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.rallarex.okrandroid.MyApplication;
import com.rallarex.okrandroid.job.MyJobService;

import app.util.AppPrefs;

/**
 * App-wide state of the signed-in session: the job queue that uploads local changes to the
 * server. MainActivity calls init() after login, logout calls reset(). Jobs are persisted per user,
 * so a queue left by one user is never run for another.
 */
public class AppStateManager {

    private static volatile AppStateManager instance;

    private JobManager jobManager;

    private AppStateManager() {
    }

    public static AppStateManager getInstance() {
        if (instance == null) {
            synchronized (AppStateManager.class) {
                if (instance == null) {
                    instance = new AppStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * The manager while a session is running, i.e. after init() and before reset(); null
     * otherwise, so changes made with no session are not queued.
     */
    public static AppStateManager getCurrent() {
        AppStateManager manager = instance;
        if (manager == null) {
            return null;
        }
        synchronized (manager) {
            return manager.jobManager != null ? manager : null;
        }
    }

    /**
     * Builds the job queue of the current user; does nothing when it is already running.
     */
    public synchronized void init() {
        if (jobManager != null) {
            return;
        }
        Context context = MyApplication.getInstance();
        Configuration.Builder builder = new Configuration.Builder(context)
                .id("okr_jobs_" + AppPrefs.getUserId())
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(120);
        // Persistent jobs waiting for the network are woken by the system's job scheduler.
        builder.scheduler(FrameworkJobSchedulerService.createSchedulerFor(context, MyJobService.class), true);
        jobManager = new JobManager(builder.build());
    }

    /**
     * The running job queue; built on first use, e.g. when the system starts MyJobService before
     * any screen did.
     */
    public synchronized JobManager getJobManager() {
        if (jobManager == null) {
            init();
        }
        return jobManager;
    }

    /**
     * Stops the queue of the session that ends. Jobs not yet sent stay stored under that user's
     * queue id and resume when the same user signs in again.
     */
    public synchronized void reset() {
        if (jobManager != null) {
            jobManager.stop();
            jobManager = null;
        }
    }
}
