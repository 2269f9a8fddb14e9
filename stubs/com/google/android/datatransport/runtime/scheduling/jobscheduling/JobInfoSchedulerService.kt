// Stand-in for datatransport's JobInfoSchedulerService, not served here: a JobService with no uploads to run.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Handler
import android.os.Looper
import app.mainthread.MainThreadTask

class JobInfoSchedulerService : JobService() {
    /** Nothing is queued to upload here, so the job is finished on the main thread at once (kind 9). */
    override fun onStartJob(params: JobParameters): Boolean {
        Handler(Looper.getMainLooper()).post(MainThreadTask(9, this, params))
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean = false
}
