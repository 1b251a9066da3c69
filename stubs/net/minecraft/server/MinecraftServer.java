// Stands in for the game server: a tick loop whose world is a tick counter.
package net.minecraft.server;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import net.minecraft.*;

public class MinecraftServer extends class_4093<class_3738> {
    private final Thread thread = new Thread(this::runServer, "Server thread");
    private volatile boolean running = true;
    private long nextTickTime;
    private int ticks;

    protected MinecraftServer() { super("Server"); }

    protected void runServer() {
        while (running) {
            // Drops lag instead of catching up, as the game does for short delays.
            nextTickTime = Math.max(nextTickTime, class_156.method_648()) + 50;
            tickServer(() -> class_156.method_648() < nextTickTime);
            waitUntilNextTick();
        }
        method_39218(false, false, false);
    }

    protected void method_16208() {
        for (method_5383(); class_156.method_648() < getNextTickTime(); method_5383()) {
            LockSupport.parkUntil(getNextTickTime());
        }
    }

    public void method_39218(final boolean suppressLogs, final boolean flush, final boolean force) {
        method_3760().method_14617();
        method_3723(suppressLogs, flush, force);
    }

    public void method_3723(final boolean suppressLogs, final boolean flush, final boolean force) {
        System.out.println("Saving the world at tick " + ticks);
    }

    protected void tickServer(final BooleanSupplier hasTimeLeft) { ++ticks; }
    protected void waitUntilNextTick() { method_16208(); }
    protected long getNextTickTime() { return nextTickTime; }
    /**
     * wait is ignored here, while the game then joins the server thread.
     */
    public void halt(final boolean wait) { running = false; }
    public boolean method_3806() { return running; }
    @Override public Thread method_3777() { return thread; }
    public class_3324 method_3760() { return new class_3324(); }
}
