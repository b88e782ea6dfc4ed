/*
 * Checks that TaskQueue runs tasks in submission order on a thread other than the caller's, and
 * that once a drain has ended, a new enqueue starts another drainer that still runs a task placed
 * behind one that throws.
 */
package com.alipay.b.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

    @Test
    public void tasksRunInOrderOffTheCallerThreadAlsoAfterADrainEnded() throws Exception {
        final TaskQueue queue = new TaskQueue();
        final Thread caller = Thread.currentThread();
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch first = new CountDownLatch(3);
        for (final String name : new String[] {"one", "two", "three"}) {
            queue.enqueue(new Runnable() {
                public void run() {
                    // Recording "caller" instead of the name makes the order assertion fail too if
                    // a task ran on the enqueuing thread.
                    ran.add(Thread.currentThread() == caller ? "caller" : name);
                    first.countDown();
                }
            });
        }
        assertTrue(first.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("one", "two", "three"), ran);

        // The pause lets the first drainer finish, so the next enqueue has to start a new one.
        Thread.sleep(200);
        final CountDownLatch later = new CountDownLatch(1);
        queue.enqueue(new Runnable() {
            public void run() {
                // This throws on the drainer thread, and the task queued after it must still run
                // within five seconds.
                throw new IllegalStateException("a failing task");
            }
        });
        queue.enqueue(new Runnable() {
            public void run() {
                later.countDown();
            }
        });
        assertTrue("a task queued after the drain ended, behind a failing one, did not run",
                later.await(5, TimeUnit.SECONDS));
    }
}
