/*
 * Checks LogModel.LineRule.calc, which returns the thresholds crossed between begin and a new
 * value. Here vs holds 5, 10 and 20, and onlyBig holds 15 and 20.
 */
package com.brivovex.sdk.union.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

/** The archive rule: ">=" thresholds count up to and including the value, ">" ones only below it. */
public class UnionLineRuleTest {

    @Test
    public void calcReturnsTheThresholdsCrossedSinceBegin() {
        LogModel.LineRule rule = new LogModel.LineRule();
        rule.getVs().addAll(Arrays.asList(5L, 10L, 20L));
        rule.getOnlyBig().addAll(Arrays.asList(15L, 20L));
        rule.setBegin(5);
        // From begin 5 to 20, vs gives 10 and 20 and onlyBig gives 15, while 5, equal to begin, is
        // not counted. The results are compared as sets, so order is not asserted.
        assertEquals(new HashSet<>(Arrays.asList(10L, 15L, 20L)), new HashSet<>(rule.calc(20)));
        assertEquals(Collections.singletonList(10L), rule.calc(10));
        assertTrue(rule.calc(5).isEmpty());
        rule.setBegin(20); // a ">" threshold reached exactly is crossed once the value passes it
        assertEquals(Collections.singletonList(20L), rule.calc(30));
        // Begin 30 lies beyond every threshold, so a move to 40 crosses none.
        rule.setBegin(30);
        assertTrue(rule.calc(40).isEmpty());
    }
}
