/*
 * Holds the shared pause flag and the server reference that the tick mixin fills in. pauseServer
 * sets the flag and queues a save only on a false-to-true change, while resumeServer clears it and
 * unparks a thread so a parked wait loop rechecks isPaused. Both return at once while server is
 * still null.
 */
package ax.arm32.minecraft.tickstasis;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public final class PauseManager {
    public static volatile @Nullable MinecraftServer server = null;
    /**
     * Starts true, so once the server is known and method_3806 returns true, ticks are skipped
     * until resumeServer runs.
     */
    private static final AtomicBoolean isPaused = new AtomicBoolean(true);

    public static boolean isPaused() {
        // Copied to a local so the null check and the calls use one reference even if another
        // thread reassigns the volatile field.
        final MinecraftServer server = PauseManager.server;
        return isPaused.get()
            && server != null
            && server.method_3806();
    }

    public static void pauseServer(final String reason) {
        final MinecraftServer server = PauseManager.server;
        if (server == null) {
            return;
        }
        // getAndSet lets only the call that flips false to true log and save; repeated calls while
        // paused do nothing more, and the flag stays set even when method_3806 is false.
        final boolean wasPaused = isPaused.getAndSet(true);
        if (!wasPaused && server.method_3806()) {
            TickStasis.logger.info("Pausing server: {}", reason);

            // Save on the server thread before it goes idle
            server.execute(() -> {
                try {
                    server.method_39218(false, false, false);
                } catch (final NoSuchMethodError ex) {
                    // Fallback for versions without method_39218
                    server.method_3760().method_14617();
                    server.method_3723(false, false, false);
                }
            });
        }
    }

    public static void resumeServer(final String reason) {
        final MinecraftServer server = PauseManager.server;
        if (server == null) {
            return;
        }
        TickStasis.logger.info("Resuming server: {}", reason);
        isPaused.set(false);
        // Wakes the thread from method_3777; if it is parked in the wait loop, it rechecks
        // isPaused, sees false and leaves.
        LockSupport.unpark(server.method_3777());
    }
}
