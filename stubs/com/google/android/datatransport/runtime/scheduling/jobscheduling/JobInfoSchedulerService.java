// Stand-in for a Google Play services internal that only dead code names: declaration only.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public abstract class JobInfoSchedulerService extends android.app.job.JobService {
    public static int a_3;
}
