// Stands in for the game's dedicated server and its console.
package net.minecraft;

import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.LockSupport;

import net.minecraft.server.MinecraftServer;

public class class_3176 extends MinecraftServer {
    private final Queue<String> commands = new ConcurrentLinkedQueue<>();

    public class_3176() {
        new class_3242();
        final Thread console = new Thread(() -> {
            for (final Scanner in = new Scanner(System.in); in.hasNextLine(); LockSupport.unpark(method_3777())) {
                commands.add(in.nextLine().trim());
            }
        });
        console.setDaemon(true);
        console.start();
    }

    @Override
    protected void method_16208() {
        method_13941();
        super.method_16208();
    }

    public void method_13941() {
        // Only stop is acted on here, while the game's console runs its whole command set.
        for (String command; (command = commands.poll()) != null; ) {
            if (command.equals("stop")) {
                halt(false);
            } else {
                System.out.println("Unknown command: " + command);
            }
        }
    }
}
