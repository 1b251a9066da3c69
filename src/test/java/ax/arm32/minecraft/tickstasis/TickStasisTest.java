/*
 * Starts the server in a child process through the Launcher on the test's class path, then reads
 * its merged output. One test writes console lines while the server is paused and expects them
 * handled, then a save at tick 0 on stop. The other opens two sockets and expects the server to
 * pause only after both close.
 */
package ax.arm32.minecraft.tickstasis;

import java.io.*;
import java.net.Socket;
import java.util.*;

import org.junit.*;

import static org.junit.Assert.*;

public class TickStasisTest {
    private Process server;
    private BufferedReader log;

    @Before
    public void start() throws Exception {
        server = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.Launcher")
            .redirectErrorStream(true).start();
        log = server.inputReader();
    }

    @After
    public void stop() {
        server.destroyForcibly();
    }

    // Reads the log until it has shown every text; returns the lines read.
    private String await(final String... texts) throws Exception {
        String read = "";
        // The check runs on all text read so far, so the texts may come in any order. End of
        // stream gives null and fails at requireNonNull.
        while (!Arrays.stream(texts).allMatch(read::contains)) {
            read += Objects.requireNonNull(log.readLine()) + "\n";
        }
        return read;
    }

    @Test(timeout = 60000)
    public void consoleAndStopRunWhilePaused() throws Exception {
        await("Server paused");
        new PrintStream(server.getOutputStream(), true).println("hello\nstop");
        await("Unknown command: hello", "Resuming server: Server is shutting down", "Server resumed", "world at tick 0");
        assertEquals(0, server.waitFor());
    }

    @Test(timeout = 60000)
    public void connectionsWakeAndLastDisconnectPauses() throws Exception {
        await("Server paused");
        try (Socket first = new Socket("localhost", 25565); Socket second = new Socket("localhost", 25565)) {
            // Each await starts from empty text, so these two calls need two separate connect
            // lines, one per socket.
            await("A player is connecting");
            await("A player is connecting", "Server resumed");
            first.close();
            Thread.sleep(500);
            // A log line within half a second would mean that closing one of the two sockets
            // changed the server's state.
            assertFalse(log.ready());
        }
        assertFalse(await("All players have disconnected", "world at tick", "Server paused").contains("tick 0\n"));
    }
}
