/*
 * One worker thread that runs queued tasks in order: each task's preRunInBackground runs on the
 * worker, then its run is posted to the main thread. Pushing a task that is still queued moves it
 * to the end; cancel drops it from the queue and drops its pending main-thread part. The worker
 * starts with the first push and waits while the queue is empty.
 */
package com.ss.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

public class SyncTaskThread {

	public static abstract class SyncTask implements Runnable {
		public abstract void preRunInBackground();
	}

	private final LinkedList<SyncTask> tasks = new LinkedList<SyncTask>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Thread thread;
	private SyncTask current;
	private boolean currentCancelled;

	public void push(SyncTask task) {
		synchronized (tasks) {
			tasks.remove(task);
			tasks.add(task);
			if (thread == null) {
				thread = new Thread("SyncTaskThread") {
					@Override
					public void run() {
						loop();
					}
				};
				thread.setDaemon(true);
				thread.start();
			} else {
				tasks.notify();
			}
		}
	}

	public void cancel(SyncTask task) {
		synchronized (tasks) {
			tasks.remove(task);
			if (task == current) {
				currentCancelled = true;
			}
		}
		handler.removeCallbacks(task);
	}

	private void loop() {
		while (true) {
			SyncTask task;
			synchronized (tasks) {
				while (tasks.isEmpty()) {
					try {
						tasks.wait();
					} catch (InterruptedException e) {
						thread = null;
						return;
					}
				}
				task = tasks.removeFirst();
				current = task;
				currentCancelled = false;
			}
			try {
				task.preRunInBackground();
			} catch (Exception e) {
				e.printStackTrace();
			}
			synchronized (tasks) {
				if (!currentCancelled) {
					handler.post(task);
				}
				current = null;
			}
		}
	}
}
