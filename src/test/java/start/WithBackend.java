package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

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

    /** A class still running after 5 minutes hangs: every thread's stack is printed and the JVM ends, so that the run fails and shows where. */
    private static final TimerTask HUNG = new TimerTask() {
        @Override
        public void run() {
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                System.out.println("hung: " + thread.getKey());
                for (StackTraceElement frame : thread.getValue()) {
                    System.out.println("\tat " + frame);
                }
            }
            System.out.flush();
            try {
                Thread.sleep(3000); // for surefire to pass the output on
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            Runtime.getRuntime().halt(1);
        }
    };

    @BeforeClass
    public static void startBackend() throws Exception {
        new Timer("hang-watchdog", true).schedule(HUNG, 5 * 60 * 1000);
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
