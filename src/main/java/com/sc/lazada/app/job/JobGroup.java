/*
 * Holds a named, ordered list of init jobs and runs them in insertion order. Jobs whose needAsync
 * is true are posted to JobLauncher under the group name, and the rest run inline on the current
 * thread. When async is true, the whole loop is itself posted as one task first.
 */
package com.sc.lazada.app.job;

import com.sc.lazada.core.job.JobLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * a group of InitJob
 */
public class JobGroup {
	private List<InitJob> jobs = new ArrayList<>();
	private String name;

	public JobGroup(String name) {
		this.name = name;
	}

	public void runJobs(boolean async) {
		if (async) {
			JobLauncher.post(new Runnable() {
				@Override
				public void run() {
					for(InitJob job: jobs) {
						if(job.needAsync()) {
							JobLauncher.post(job, name);
						} else {
							job.run();
						}
					}
				}
			}, name);
		} else {
			for(InitJob job: jobs) {
				if(job.needAsync()) {
					JobLauncher.post(job, name);
				} else {
					job.run();
				}
			}
		}
	}
	
	public int size() {
		return jobs.size();
	}
	
	public void addJob(InitJob job) {
		jobs.add(job);
	}
	
}
