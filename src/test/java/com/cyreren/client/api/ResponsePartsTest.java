package com.cyreren.client.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyreren.client.account.QueueTicket;
import com.cyreren.client.model.MenuGroup;
import com.cyreren.client.model.MenuType;
import com.cyreren.client.model.SeatInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Replies whose optional parts are missing (no dishes, no side dishes, no seat type, no albums) still parse. */
@RunWith(RobolectricTestRunner.class)
public class ResponsePartsTest {

    /** A ticket without a menu: no dishes, an empty menu the list can still attach one to. */
    @Test
    public void ticketWithoutMenu() throws Exception {
        QueueTicket ticket = new QueueTicket(new JSONObject("{\"TicketID\":\"7\",\"TicketNumber\":\"A007\",\"PersonNumber\":2}"));
        assertTrue(ticket.dishes.isEmpty());
        assertNotNull(ticket.customerMenu);
        assertEquals("A007", ticket.ticketNumber);
    }

    /** A smart menu whose main dish has no side dishes. */
    @Test
    public void mainDishWithoutSides() throws Exception {
        MenuGroup group = new MenuGroup(new JSONObject("{\"SmartName\":\"2人套餐\",\"Menu\":[{\"MenuID\":\"101\",\"MenuName\":\"红烧肉\"}]}"));
        assertEquals(1, group.menuGroups.size());
        assertEquals(1, group.menuGroups.get(0).size());
    }

    /** A menu type's flag is read from its own key, not from the numeric type id. */
    @Test
    public void menuTypeFlag() throws Exception {
        MenuType type = new MenuType(new JSONObject("{\"MenuType\":{\"TypeID\":3,\"TypeFlag\":true,\"TypeName\":\"热菜\"}}"));
        assertEquals(3, type.typeId);
        assertTrue(type.typeFlag);
    }

    /** A seat count without its seat type. */
    @Test
    public void seatWithoutType() throws Exception {
        SeatInfo seat = new SeatInfo(new JSONObject("{\"Count\":4}"));
        assertEquals(4, seat.count);
        assertNotNull(seat.seatType);
    }

    /** A store without albums. */
    @Test
    public void storeWithoutAlbums() throws Exception {
        StoreAlbumTask task = new StoreAlbumTask(RuntimeEnvironment.getApplication(), new StoreParams("1"), null);
        assertTrue(task.parseResponse(new JSONObject("{\"ResponseStatus\":0}")).isEmpty());
    }
}
