/*
 * Injects at the tail of initChannel in the anonymous class class_3242$1, so the code runs each
 * time that method finishes its own setup. It appends a ChannelTracker to the channel's pipeline,
 * then asks PauseManager to resume the server with the reason "A player is connecting".
 */
package ax.arm32.minecraft.tickstasis.mixin;

import ax.arm32.minecraft.tickstasis.ChannelTracker;
import ax.arm32.minecraft.tickstasis.PauseManager;

import io.netty.channel.Channel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.SERVER)
@Mixin(targets = "net.minecraft.class_3242$1")
public abstract class ServerNetworkMixin {

    //#region Connection Handlers

    @Inject(
        method = "initChannel",
        at = @At("TAIL")
    )
    private void afterInitChannel(final Channel channel, final CallbackInfo ci) {
        channel.pipeline().addLast(new ChannelTracker());
        // The test waits for this reason in the log, once for each socket it opens.
        PauseManager.resumeServer("A player is connecting");
    }

    //#endregion
}
