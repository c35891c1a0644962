/*
 * Exercises the OkHttpUtils replacement against StubServer. A POST sends its parameters as form
 * fields, and a null value arrives as an empty string; a GET appends them as a percent-encoded
 * query. Callbacks run on the main looper's thread with the request id. Seen records one
 * callback's outcome and thread, and await polls until a callback has run. The failure test sends
 * to a closed port and to an unparsable URL, and expects onError in both cases.
 */
package com.zhy.http.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.prinodor.start.Looping;
import com.prinodor.start.StubServer;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The okhttputils replacement: form POST, GET query, errors; replies come on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class StubsOkHttpUtilsTest {
    private StubServer server;

    /** What a callback saw, and on which thread. */
    static class Seen extends StringCallback {
        String response;
        Exception error;
        /**
         * Stays -1 until a callback runs; a request built without id() reports 0.
         */
        int id = -1;
        /**
         * Set by whichever callback ran; await waits on it, and the tests compare it with the main
         * looper's thread.
         */
        Thread thread;

        @Override
        public void onError(Call call, Exception e, int id) {
            this.error = e;
            this.id = id;
            this.thread = Thread.currentThread();
        }

        @Override
        public void onResponse(String response, int id) {
            this.response = response;
            this.id = id;
            this.thread = Thread.currentThread();
        }

        boolean await() {
            return Looping.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return thread != null;
                }
            }, 10000);
        }
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.shutdown();
        }
    }

    @Test
    public void postSendsFormAndGetSendsQueryRepliesOnMainLooper() throws Exception {
        server = StubServer.start();
        server.install();

        Seen post = new Seen();
        OkHttpUtils.post().url(COMMON_URL.SERVER_PAGE_LOG)
                .params(Collections.singletonMap("appkey", "k 1"))
                .addParams("uid", "u&2")
                .addParams("msg", null)
                .build().execute(post);
        // The match is on a path fragment: SERVER_PAGE_LOG's path contains "Appdata".
        RecordedRequest recorded = server.take("Appdata");
        assertNotNull("the POST reached the stand-in server", recorded);
        assertEquals("POST", recorded.getMethod());
        Map<String, String> fields = StubServer.params(recorded);
        assertEquals("k 1", fields.get("appkey"));
        assertEquals("u&2", fields.get("uid"));
        // A parameter added with a null value is sent as an empty field, not left out.
        assertEquals("", fields.get("msg"));
        assertTrue(post.await());
        assertSame(Looper.getMainLooper().getThread(), post.thread);
        assertNull(post.error);
        // The server echoes the fields back under "content", which proves the reply body reaches
        // onResponse unchanged.
        assertEquals("u&2", new JSONObject(post.response).getJSONObject("content").getString("uid"));
        assertEquals(0, post.id);

        Seen get = new Seen();
        OkHttpUtils.get().url(COMMON_URL.THIRD_SDK_STATUS + "/demoappkey01").addParams("a", "b c")
                .build().execute(get);
        // A space in a query value is encoded as %20, not +.
        recorded = server.take("?a=b%20c");
        assertNotNull(recorded);
        assertEquals("GET", recorded.getMethod());
        assertTrue(recorded.getPath(), recorded.getPath().endsWith("/demoappkey01?a=b%20c"));
        assertTrue(get.await());
        assertEquals("demoappkey01", new JSONObject(get.response).getJSONObject("content").getString("appkey"));
    }

    @Test
    public void failuresReachOnErrorOnMainLooperWithTheRequestId() {
        server = StubServer.start();
        server.install();
        // The URL is resolved while the server runs and then used after shutdown, so the POST
        // meets a closed port.
        String url = server.local(COMMON_URL.SERVER_PAGE_LOG);
        server.shutdown();
        server = null;
        OkHttpUtils.initClient(new OkHttpClient());

        Seen refused = new Seen();
        OkHttpUtils.post().url(url).addParams("a", "1").id(7).build().execute(refused);
        assertTrue(refused.await());
        assertNotNull(refused.error);
        assertNull(refused.response);
        assertEquals(7, refused.id);
        assertSame(Looper.getMainLooper().getThread(), refused.thread);

        Seen badUrl = new Seen();
        // A URL that cannot be parsed also reaches onError, rather than being thrown from execute.
        OkHttpUtils.get().url("not a url").build().execute(badUrl);
        assertTrue(badUrl.await());
        assertNotNull(badUrl.error);
    }
}
