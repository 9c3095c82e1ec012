package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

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

    /**
     * The next activity the app starts, once it has (ARouter starts its pages after its
     * interceptors' thread, a download's installer after the system's fetch); null after 10 s.
     */
    protected static Intent nextStarted() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }
}
