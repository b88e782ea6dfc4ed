/*
 * Pulls and runs tasks from the front of the owner's deque at default priority until it is empty;
 * an exception ends the loop, and drainerFinished always runs.
 */
package com.alipay.b.h;

final class TaskDrainer implements Runnable {
	TaskDrainer(TaskQueue queueOwner) {
		this.owner = queueOwner;
	}

	public final void run() {
		try {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
			while (!owner.tasks.isEmpty()) {
				Runnable task = owner.tasks.pollFirst();
				if (task != null) {
					task.run();
				}
			}
		} catch (Exception e) {
		} finally {
			TaskQueue.drainerFinished(owner);
		}
	}

	final TaskQueue owner;
}
