package com.alipay.b.h;

import java.util.concurrent.LinkedBlockingDeque;

public final class b {
	final LinkedBlockingDeque<Runnable> c = new LinkedBlockingDeque<Runnable>();
	private boolean d;

	public final synchronized void a(Runnable task) {
		c.addLast(task);
		e();
	}

	private void e() {
		if (!d && !c.isEmpty()) {
			d = true;
			new Thread(new TaskDrainer(this)).start();
		}
	}

	static void access$700(b owner) {
		synchronized (owner) {
			owner.d = false;
			owner.e();
		}
	}
}
