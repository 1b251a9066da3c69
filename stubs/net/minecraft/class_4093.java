// Stands in for the game's task loop.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.*;
import java.util.concurrent.locks.LockSupport;

public abstract class class_4093<R extends Runnable> implements Executor {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    protected class_4093(final String name) {}

    public abstract Thread method_3777();

    /**
     * Always queues, unlike the game, which may run a task at once on its own thread.
     */
    @Override
    public void execute(final Runnable task) {
        tasks.add(task);
        LockSupport.unpark(method_3777());
    }

    public void method_5383() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }
}
