/*
 * Keeps only the last proactively shown bubble event, stored as Gson JSON in the private
 * "default_SharedPreference" file. selectBubbleEvent reads it back and saveBubbleEvent overwrites
 * it.
 */
package com.brivovex.sdk.union.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtil {
    public static final String last_bubble_event = "last_bubble_event"; //最后一次主动展示的气泡 event

    public static SharedPreferences getDefault(Context context) {
        return context.getSharedPreferences("default_SharedPreference", Context.MODE_PRIVATE);
    }

    public static BubbleEvent selectBubbleEvent(Context context) {
        String s = getDefault(context).getString(last_bubble_event, "");
        // A missing key reads as "" and yields null without any parse attempt.
        return s.isEmpty() ? null : GsonUtil.gson().fromJson(s, BubbleEvent.class);
    }

    public static void saveBubbleEvent(Context context, BubbleEvent event) {
        SharedPreferences sp = getDefault(context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(last_bubble_event, GsonUtil.toJson(event));
        // apply writes to disk asynchronously, but a following selectBubbleEvent sees the new
        // value at once.
        edit.apply();
    }

    /**
     * The no-arg constructor lets Gson build instances. isClick is false unless set.
     */
    public static class BubbleEvent {
        private String url;
        private long time;
        private boolean isClick = false;

        public BubbleEvent() {
        }

        public BubbleEvent(String url, long time) {
            this.url = url;
            this.time = time;
        }

        public BubbleEvent(String url, long time, boolean isClick) {
            this.url = url;
            this.time = time;
            this.isClick = isClick;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public boolean isClick() {
            return isClick;
        }

        public void setClick(boolean click) {
            isClick = click;
        }
    }
}
