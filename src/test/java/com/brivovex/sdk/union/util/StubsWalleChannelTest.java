/*
 * Builds small APK-like zips in the app's files dir, with or without an APK Signing Block that
 * carries a channel JSON, and points the application's sourceDir at each one. It then runs the
 * SDK's application start and reads the channel that start stored in shared preferences. The
 * builder writes the zip up to its central directory, inserts the block, then writes the rest. It
 * moves the central-directory offset in the end record by the block's length, so the file is still
 * a valid zip. A missing block, or a JSON without a channel key, leaves an empty channel.
 */
package com.brivovex.sdk.union.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.prinodor.norteria.YWSDKProjectImpl;
import com.prinodor.start.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Walle replacement: CrashHandler's start reads the channel from the app's own APK signing block. */
@RunWith(RobolectricTestRunner.class)
public class StubsWalleChannelTest {
    private StubServer server;
    /**
     * The default handler is captured when the test instance is built, because the SDK start can
     * install its own; tearDown puts it back so later tests keep the runner's handler.
     */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        if (server != null) {
            server.shutdown();
        }
    }

    /** A zip with one entry; with a channel JSON, an APK Signing Block (id 0x71777777) before its central directory. */
    private static File apk(File dir, String channelJson) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            out.write("<manifest/>".getBytes("UTF-8"));
            out.closeEntry();
            out.setComment("walle test");
        }
        byte[] bytes = zip.toByteArray();
        // Stays empty without a channel JSON, so the plain file is the zip unchanged.
        byte[] block = new byte[0];
        // The end-of-central-directory record is 22 bytes plus the comment; with the 10-byte
        // comment "walle test" it starts 32 bytes before the end.
        int eocd = bytes.length - 22 - "walle test".length();
        ByteBuffer z = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // Offset 16 of that record holds the central directory's start offset, read little-endian
        // as the zip format requires.
        int cd = z.getInt(eocd + 16);
        if (channelJson != null) {
            byte[] value = channelJson.getBytes("UTF-8");
            byte[] other = new byte[]{1, 2, 3};
            // Each ID-value pair is an 8-byte length, a 4-byte id and the value, hence 12 plus the
            // value length; with the 36-byte first JSON, pairs is 15 + 48 = 63.
            int pairs = (12 + other.length) + (12 + value.length);
            // The leading 8-byte size, the pairs, then a trailing 8-byte size and 16-byte magic: 8
            // + 63 + 24 = 95 bytes for the first test.
            ByteBuffer b = ByteBuffer.allocate(8 + pairs + 24).order(ByteOrder.LITTLE_ENDIAN);
            // The size excludes the leading size field itself, as the signing block format
            // defines: 63 + 24 = 87.
            long size = pairs + 24;
            b.putLong(size);
            b.putLong(4 + other.length).putInt(0x7109871a).put(other);   // another id first
            b.putLong(4 + value.length).putInt(0x71777777).put(value);
            // The trailing size repeats the leading one, and the 16-byte magic closes the block,
            // so a reader can find the block by walking back from the central directory.
            b.putLong(size).put("APK Sig Block 42".getBytes("US-ASCII"));
            block = b.array();
            // The central directory now starts block.length bytes later, so the end record's
            // pointer moves by the same amount.
            z.putInt(eocd + 16, cd + block.length);
        }
        // Both channel cases write channel.apk, so the second build overwrites the first after the
        // first has been read.
        File file = new File(dir, channelJson == null ? "plain.apk" : "channel.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes, 0, cd);
            out.write(block);
            out.write(bytes, cd, bytes.length - cd);
        }
        return file;
    }

    private static String channelAfterStart(Application app, File apk) {
        // Points the app at the generated file as its own APK before the start runs.
        app.getApplicationInfo().sourceDir = apk.getPath();
        // Runs the application start, which reads the channel and stores it under YW_JH_CHANNEL.
        YWSDKProjectImpl.getInstance().initApplication(app);
        return app.getSharedPreferences(AppConstants.YW_SDK_SP_NAME, Context.MODE_PRIVATE)
                .getString("YW_JH_CHANNEL", null);
    }

    @Test
    public void channelComesFromTheSigningBlockElseTheDefault() throws Exception {
        server = StubServer.start();
        server.install();
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getFilesDir();

        assertEquals("ch_test_07", channelAfterStart(app, apk(dir, "{\"channel\":\"ch_test_07\",\"plan\":\"p9\"}")));
        // A block with no channel key and a file with no block both yield an empty string, not
        // null.
        assertEquals("", channelAfterStart(app, apk(dir, "{\"plan\":\"p9\"}")));
        assertEquals("", channelAfterStart(app, apk(dir, null)));
    }
}
