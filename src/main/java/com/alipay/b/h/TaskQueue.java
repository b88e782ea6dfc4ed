/*
 * Queues Runnables for a background TaskDrainer thread; the draining flag, guarded by the queue's
 * monitor, keeps one drainer running at a time, and drainerFinished starts another if tasks
 * remain.
 */
package com.alipay.b.h;

import java.util.concurrent.LinkedBlockingDeque;

public final class TaskQueue {
	final LinkedBlockingDeque<Runnable> tasks = new LinkedBlockingDeque<Runnable>();
	private boolean draining;

	public final synchronized void enqueue(Runnable task) {
		tasks.addLast(task);
		startDrainer();
	}

	private void startDrainer() {
		if (!draining && !tasks.isEmpty()) {
			draining = true;
			new Thread(new TaskDrainer(this)).start();
		}
	}

	static void drainerFinished(TaskQueue owner) {
		synchronized (owner) {
			owner.draining = false;
			owner.startDrainer();
		}
	}
}
