/*
 * Hooks MinecraftServer so a paused server does no ticking. The tick hook records the server for
 * PauseManager and cancels each tick while paused. The wait between ticks becomes a park loop that
 * keeps handling work until resume. Shutdown forces a resume so that loop can exit.
 */
package ax.arm32.minecraft.tickstasis.mixin;

import ax.arm32.minecraft.tickstasis.PauseManager;
import ax.arm32.minecraft.tickstasis.TickStasis;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_3176;
import net.minecraft.class_3738;
import net.minecraft.class_4093;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.SERVER)
@Mixin(MinecraftServer.class)
public abstract class MinecraftServerMixin extends class_4093<class_3738> {

    //#region Constructors & Field Definitions

    private MinecraftServerMixin() {
        // Mixin never runs this constructor; it exists only so the class compiles against
        // class_4093.
        super(null);
    }

    @Shadow
    protected abstract void method_16208();

    //#endregion

    //#region Server Tick Handlers

    @Inject(
        method = "tickServer(Ljava/util/function/BooleanSupplier;)V",
        at = @At("HEAD"),
        cancellable = true
    )
    private void beforeTick(final BooleanSupplier shouldKeepTicking,
                            final CallbackInfo ci) {
        // Set on every tick so PauseManager has a reference before pause or resume can act; the
        // double cast works because at run time this is the server itself.
        PauseManager.server = (MinecraftServer) (Object) this;

        if (PauseManager.isPaused()) {
            // Cancelling at HEAD skips the whole tick body.
            ci.cancel();
        }
    }

    @Inject(
        method = "halt",
        at = @At("HEAD")
    )
    private void beforeHalt(final boolean wait, final CallbackInfo ci) {
        // Clears the flag and unparks, so a thread held in waitUntilResumed leaves its loop and
        // shutdown can proceed.
        PauseManager.resumeServer("Server is shutting down");
    }

    //#endregion

    //#region Server Thread Pause and Unpause
    @Redirect(
        method = { "runServer", "run" },
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/server/MinecraftServer;waitUntilNextTick()V"
        ),
        require = 1
    )
    private void waitUntilResumed(final @NotNull MinecraftServer instance) {
        final MinecraftServerMixin mixinInstance = (MinecraftServerMixin) (Object) instance;

        // Not paused: behave like the redirected call by invoking the shadowed method_16208.
        if (!PauseManager.isPaused()) {
            mixinInstance.method_16208();
            return;
        }

        // Called once before the first park and again after every wakeup.
        mixinInstance.method_5383();
        // Requested once per pause, not on each wakeup.
        System.gc();

        TickStasis.logger.info("Server paused");

        // Park the server thread until resumed, handling queued work on each wakeup
        while (PauseManager.isPaused()) {
            LockSupport.park("waiting while paused by Tick Stasis");
            TickStasis.logger.debug("Server thread unparked");

            mixinInstance.method_5383();

            // A dedicated server also handles console commands while paused.
            if (instance instanceof final class_3176 dedicatedServer) {
                dedicatedServer.method_13941();
            }
        }

        TickStasis.logger.info("Server resumed");
    }
    //#endregion

    //#region Scheduler Hacks
    /**
     * While paused, report the next tick as due right now.
     */
    @Inject(
        method = "getNextTickTime",
        at = @At("HEAD"),
        cancellable = true
    )
    private void onGetNextTickTime(final CallbackInfoReturnable<Long> cir) {
        if (PauseManager.isPaused()) {
            // Only while paused; otherwise the original method runs.
            cir.setReturnValue(class_156.method_648());
        }
    }
    //#endregion
}
