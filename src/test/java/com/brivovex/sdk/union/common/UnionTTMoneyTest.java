/*
 * Checks ThirdSdkInfo.TTinfo.calculateMoney. With no rule, 50 stays 50. With rule "0-10" to 0.8
 * and "10-100" to 9: 5 becomes 4, 10 and 99.5 become 9, and 100, outside both ranges, stays 100.
 */
package com.brivovex.sdk.union.common;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Toutiao's reported amount: a rate below 1 is a discount, 1 or more a fixed amount, [from, to) ranges. */
@RunWith(RobolectricTestRunner.class)
public class UnionTTMoneyTest {

    @After
    public void tearDown() {
        // The rule is static state, so it is cleared after each test to keep it from leaking into
        // other tests.
        ThirdSdkInfo.TTinfo.setRule(null);
    }

    @Test
    public void calculateMoneyAppliesTheMatchingRange() throws Exception {
        ThirdSdkInfo.TTinfo.setRule(null);
        assertEquals(50f, ThirdSdkInfo.TTinfo.calculateMoney(50f), 0.001f);
        ThirdSdkInfo.TTinfo.setRule(new JSONObject().put("0-10", "0.8").put("10-100", "9"));
        assertEquals(4f, ThirdSdkInfo.TTinfo.calculateMoney(5f), 0.001f);
        assertEquals(9f, ThirdSdkInfo.TTinfo.calculateMoney(10f), 0.001f);
        assertEquals(9f, ThirdSdkInfo.TTinfo.calculateMoney(99.5f), 0.001f);
        assertEquals(100f, ThirdSdkInfo.TTinfo.calculateMoney(100f), 0.001f);
    }
}
