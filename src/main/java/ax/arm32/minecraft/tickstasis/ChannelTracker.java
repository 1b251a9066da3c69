package ax.arm32.minecraft.tickstasis;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * Counts open channels so the server can be paused once the last one closes.
 */
public final class ChannelTracker extends ChannelInboundHandlerAdapter {
    private static int activeChannels = 0;

    @Override
    public void channelActive(ChannelHandlerContext ctx)
        throws Exception {
        TickStasis.logger.debug("Channel active: {}", ctx.channel());
        ++activeChannels;
        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx)
        throws Exception {
        TickStasis.logger.debug("Channel inactive: {}", ctx.channel());
        --activeChannels;
        // The count starts at zero, so a close without a matching open would skip zero and never
        // pause.
        if (activeChannels == 0) {
            PauseManager.pauseServer("All players have disconnected");
        }
        super.channelInactive(ctx);
    }
}
