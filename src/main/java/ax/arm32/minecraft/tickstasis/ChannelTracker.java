/*
 * Counts open network channels in one static counter shared by every handler instance, and asks
 * PauseManager to pause the server once that count falls back to zero; nothing here resumes it.
 */
package ax.arm32.minecraft.tickstasis;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.util.concurrent.atomic.AtomicInteger;

public final class ChannelTracker extends ChannelInboundHandlerAdapter {
    /**
     * Starts at zero and moves by one on each channelActive or channelInactive.
     */
    private static final AtomicInteger activeChannels = new AtomicInteger();

    @Override
    public void channelActive(ChannelHandlerContext ctx)
        throws Exception {
        TickStasis.logger.debug("Channel active: {}", ctx.channel());
        activeChannels.incrementAndGet();
        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx)
        throws Exception {
        TickStasis.logger.debug("Channel inactive: {}", ctx.channel());
        // Only the close that lands exactly on zero pauses; with two channels open, the first
        // close leaves 1 and does nothing.
        if (activeChannels.decrementAndGet() == 0) {
            PauseManager.pauseServer("All players have disconnected");
        }
        super.channelInactive(ctx);
    }
}
