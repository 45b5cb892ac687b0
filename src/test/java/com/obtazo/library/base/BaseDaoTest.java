/*
 * Round-trips CustomerMessage records through MessageDao instances scoped to two accounts,
 * checking lookup by key, listing by type, newest-first order, overwrite control, deletes and
 * clears. Each account's DAO must see only its own records, while the DAO made without an account
 * sees the records of both.
 */
package com.obtazo.library.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyreren.client.model.CustomerMessage;
import com.cyreren.client.session.MessageDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseDaoTest {

    /**
     * Builds a message with only the fields the DAO queries read.
     */
    private static CustomerMessage message(String id, int type, String time, String title) {
        CustomerMessage message = new CustomerMessage();
        message.CustomerMessageID = id;
        message.Type = type;
        message.CreateTime = time;
        message.Title = title;
        return message;
    }

    private static List<String> ids(List<CustomerMessage> messages) {
        List<String> ids = new ArrayList<String>();
        for (CustomerMessage message : messages) {
            ids.add(message.CustomerMessageID);
        }
        return ids;
    }

    /** Records saved by one user read back whole, by key, by column and newest first; the other user sees none of them. */
    @Test
    public void roundTripInUserScope() {
        // Each DAO is tied to one account id; the records are kept apart by that scope.
        MessageDao a = new MessageDao("acc-a"), b = new MessageDao("acc-b");
        a.save(message("m1", 1, "2030-01-01 10:00:00", "排号"), true);
        a.save(message("m2", 3, "2030-01-02 10:00:00", "八折"), true);
        b.save(message("m3", 1, "2030-01-03 10:00:00", "他人"), true);

        assertEquals("排号", a.find("m1").Title);
        // The list is newest first by CreateTime, so m2 (the 2nd) comes before m1 (the 1st).
        assertEquals(List.of("m2", "m1"), ids(a.queryAll()));
        assertEquals(List.of("m1"), ids(a.listByType(1)));
        assertNull(b.find("m1"));
        assertEquals(List.of("m3"), ids(b.queryAll()));
        // The DAO made without an account sees all three records across both accounts.
        assertEquals(3, new MessageDao().queryAll().size());

        // Saving with false leaves an existing record unchanged; saving with true replaces it.
        a.save(message("m1", 1, "2030-01-01 10:00:00", "新"), false);
        assertEquals("排号", a.find("m1").Title);
        a.save(message("m1", 1, "2030-01-01 10:00:00", "新"), true);
        assertEquals("新", a.find("m1").Title);

        // b cannot delete or clear a's records: a still has both afterwards, and b ends up empty.
        b.delete(a.find("m2"));
        b.clearByType(1);
        assertEquals(List.of("m2", "m1"), ids(a.queryAll()));
        assertEquals(0, b.queryAll().size());
        a.delete(a.find("m2"));
        assertEquals(List.of("m1"), ids(a.queryAll()));
        // Both DAOs are closed at the end of the test.
        a.close();
        b.close();
    }
}
