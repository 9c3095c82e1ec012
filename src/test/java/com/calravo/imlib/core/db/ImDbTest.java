/*
 * Runs a Robolectric round trip through the generated DAO classes on a plain Application. A user
 * and a text message row are inserted into im_test.db and read back. MessageConverter then turns
 * the row into a TextMessage whose sender comes from the user row.
 */
package com.calravo.imlib.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calravo.imlib.core.db.autogen.DaoMaster;
import com.calravo.imlib.core.db.autogen.DaoSession;
import com.calravo.imlib.core.db.autogen.Message;
import com.calravo.imlib.core.db.autogen.User;
import com.calravo.imlib.core.handler.MessageConverter;
import com.calravo.imlib.core.message.Direction;
import com.calravo.imlib.core.message.MessageContent;
import com.calravo.imlib.core.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * A plain Application keeps the manifest's application class, and its startup, out of this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImDbTest {

    /** A user and a text message stored through the DAOs come back, and the row converts to the text message with its sender. */
    @Test
    public void storedMessageReadsBackAsTextMessage() {
        DaoSession session = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "im_test.db")
                .getWritableDb()).newSession();
        session.getUserDao().insert(new User(null, "agent#1", "Anna", "http://img/a.png", null, null, null, null, null, null));
        TextMessage text = TextMessage.obtain("hello");
        // The sender id agent#1 matches the stored user, so the converter can attach the nickname.
        // The id is null, so insert assigns the key it returns.
        Message row = new Message(null, 7L, "agent#1", "u1", 2, 2, 1000L, false, 0, text.createContent());
        long id = session.getMessageDao().insert(row);

        Message stored = session.getMessageDao().load(id);
        User user = session.getUserDao().queryBuilder().where(com.calravo.imlib.core.db.autogen.UserDao.Properties.userId.eq("agent#1")).unique();
        MessageContent content = new MessageConverter().toMessageContent(stored, user);

        assertTrue(content instanceof TextMessage);
        assertEquals("hello", ((TextMessage) content).getText());
        // Beyond text and sender, the row's fields give RECEIVE as the direction, and the message
        // id is the key that insert returned.
        assertEquals(Direction.RECEIVE, content.getDirection());
        assertEquals("Anna", content.getUserInfo().getNickName());
        assertEquals(id, content.getId());
    }
}
