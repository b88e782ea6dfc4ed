package com.alipay.b.h;

final class TaskDrainer implements Runnable {
	TaskDrainer(com.alipay.b.h.b queueOwner) {
		this.owner = queueOwner;
	}

	public final void run() {
		try {
			android.os.Process.setThreadPriority(0);
			while (!owner.c.isEmpty()) {
				Runnable task = (Runnable) owner.c.pollFirst();
				if (task != null) {
					task.run();
				}
			}
		} catch (Exception e) {
		} finally {
			com.alipay.b.h.b.access$700(owner);
		}
	}

	final com.alipay.b.h.b owner;
}
