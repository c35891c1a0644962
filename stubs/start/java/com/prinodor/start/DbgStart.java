package com.prinodor.start;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class DbgStart {
    @Test
    public void start() throws Exception {
        System.out.println("DBG test method begins; instance client=" + com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().interceptors());
        final okhttp3.OkHttpClient def = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient();
        Thread t = new Thread(() -> { while (true) { for (java.util.Map.Entry<Thread, StackTraceElement[]> en : Thread.getAllStackTraces().entrySet()) { StringBuilder sb = new StringBuilder(); boolean hit = false; for (StackTraceElement el : en.getValue()) { sb.append("\n   ").append(el); if (el.toString().contains("RouteSelector.next(")) hit = true; } if (hit) System.out.println("DBG lookup " + en.getKey().getName() + sb); } Thread.yield(); } });
        t.setDaemon(true); t.start();
        final StubServer server = StubServer.start();
        okhttp3.OkHttpClient c = server.client().newBuilder().eventListener(new okhttp3.EventListener() {
            @Override public void callStart(okhttp3.Call call) { System.out.println("DBG call " + call.request().url()); }
            @Override public void dnsStart(okhttp3.Call call, String d) { System.out.println("DBG dns " + d); }
        }).build();
        com.zhy.http.okhttp.OkHttpUtils.initClient(c);
        Robolectric.buildActivity(com.prinodor.issuedsdk.MainActivity.class).setup().get();
        Looping.waitFor(() -> false, 2000);
        server.shutdown();
    }
}
