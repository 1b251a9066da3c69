// Stands in for the game's connection listener.
package net.minecraft;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.*;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.concurrent.DefaultThreadFactory;

public class class_3242 {
    public class_3242() {
        new ServerBootstrap()
            .group(new NioEventLoopGroup(0, new DefaultThreadFactory("Netty IO", true)))
            .channel(NioServerSocketChannel.class)
            .childHandler(new ChannelInitializer<>() {
                // Adds no handlers, unlike the game, which builds its packet pipeline here.
                @Override
                protected void initChannel(final Channel channel) {}
            })
            .bind("localhost", Integer.getInteger("server.port", 25565)).syncUninterruptibly();
    }
}
