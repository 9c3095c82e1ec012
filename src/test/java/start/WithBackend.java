package start;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import backend.BackendServer;

/**
 * Base of the tests that run the app against the backend stand-in: before the class it starts on
 * a free port and app.backend.url points at it (read when the app builds its client, before each
 * test's Application is created); after the class both go.
 */
public abstract class WithBackend {

    /** The stand-in's port, for a test that restarts it there. */
    protected static int port;

    @BeforeClass
    public static void startBackend() throws Exception {
        port = BackendServer.start(0);
        System.setProperty("app.backend.url", "http://127.0.0.1:" + port + "/");
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("app.backend.url");
        BackendServer.stop();
    }
}
