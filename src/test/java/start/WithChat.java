package start;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import chat.ChatServer;

/** Base of the chat tests: the chat stand-in on a free port beside the backend one, for the class. */
public abstract class WithChat extends WithBackend {

    /** The chat stand-in's port, for a test that connects to it or restarts it there. */
    protected static int chatPort;

    @BeforeClass
    public static void startChat() throws Exception {
        chatPort = ChatServer.start(0);
    }

    @AfterClass
    public static void stopChat() {
        ChatServer.stop();
    }
}
