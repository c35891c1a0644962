/*
 * Checks the SDK's order store and PollingTTOrder.deleteAll against a stub server that is started
 * in each test and shut down in tearDown. Orders are saved through OrderInfo.save and read back by
 * uid, sorted by create_time. deleteAll first drops the user's orders from before today, then asks
 * the server about each of that user's orders. It deletes the ones the server reports as paid once
 * the answer reaches the main looper. Orders of other uids must survive.
 */
package com.brivovex.sdk.union.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norteria.sdkpubliclib.db.OrderInfo;
import com.prinodor.start.Looping;
import com.prinodor.start.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

/** Orders kept by the LitePal replacement: saved, found and deleted again by PollingTTOrder. */
@RunWith(RobolectricTestRunner.class)
public class StubsLitePalOrderTest {
    private StubServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.shutdown();
        }
    }

    /**
     * Builds and saves one order with a fixed token, fee and product, so only uid, number and
     * create time vary. A failed save fails the test at once.
     */
    private static OrderInfo order(String uid, String number, String createTime) {
        OrderInfo info = new OrderInfo();
        info.setUid(uid);
        info.setAccess_token("tok");
        info.setOrder_number(number);
        info.setCreate_time(createTime);
        info.setTotal_fee("6.0");
        info.setProduct("gems");
        info.setProduct_id("p1");
        assertTrue(info.save());
        return info;
    }

    /**
     * Lists one user's order numbers, oldest create_time first, so each asserted string fixes both
     * which orders exist and their order.
     */
    private static List<String> numbers(String uid) {
        List<String> numbers = new ArrayList<>();
        for (OrderInfo info : LitePal.where("uid = ?", uid).order("create_time").find(OrderInfo.class)) {
            numbers.add(info.getOrder_number());
        }
        return numbers;
    }

    @Test
    public void pollingDeletesPaidAndOldOrdersOfTheUserOnly() {
        server = StubServer.start();
        server.install();
        // the application's start (CrashHandler.init) has initialised LitePal
        long today = Long.parseLong(Time.getTodayStartTime());
        order("u1", "ORD_OPEN", String.valueOf(today + 60));
        order("u1", "ORD_PAID", String.valueOf(today + 30));
        order("u1", "ORD_OLD", String.valueOf(today - 3600));
        order("u2", "ORD_OTHER", String.valueOf(today - 3600));
        // A uid holding quotes and an or-clause: the lookup below must match this one row only,
        // which shows the uid is bound as a value and not pasted into the query.
        OrderInfo saved = order("u1' or '1'='1", "ORD_QUOTE", String.valueOf(today + 90));
        saved.setTotal_fee("12.0");
        assertTrue(saved.save());   // a second save updates the row
        // Only ORD_PAID will be answered as paid by the stub server.
        server.setPaid("ORD_PAID");

        List<OrderInfo> found = LitePal.where("uid = ?", "u1' or '1'='1").order("create_time").find(OrderInfo.class);
        assertEquals(1, found.size());
        assertEquals("12.0", found.get(0).getTotal_fee());
        // Sorted by create_time: ORD_OLD (today - 3600), ORD_PAID (today + 30), ORD_OPEN (today +
        // 60).
        assertEquals("[ORD_OLD, ORD_PAID, ORD_OPEN]", numbers("u1").toString());

        PollingTTOrder.getInstance().deleteAll("u1", "tok");

        // orders before today go at once; each of the user's orders is asked about
        assertEquals("[ORD_PAID, ORD_OPEN]", numbers("u1").toString());
        // Three queries, one for each u1 order present at the call, including ORD_OLD, which was
        // already removed locally.
        for (int i = 0; i < 3; i++) {
            assertNotNull(server.take("pay/order/show"));
        }
        // the paid one is deleted when the server's answer arrives on the main looper
        assertTrue(Looping.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls for up to 10000 ms until one u1 order is left, since the deletion waits
                // for the server's answer.
                return numbers("u1").size() == 1;
            }
        }, 10000));
        assertEquals("[ORD_OPEN]", numbers("u1").toString());
        assertEquals("[ORD_OTHER]", numbers("u2").toString());
        // The quoted-uid row is removed directly, so the final count of 2 covers only ORD_OPEN and
        // ORD_OTHER.
        assertEquals(1, LitePal.deleteAll(OrderInfo.class, "order_number = ? ", "ORD_QUOTE"));
        assertEquals(2, LitePal.where().find(OrderInfo.class).size());
    }
}
