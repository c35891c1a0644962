// A replacement for Walle's channel reader (com.meituan.android.walle:library, not served here):
// reads the channel info that a packaging step wrote into the app's own APK, as a JSON object
// under id 0x71777777 in the APK Signing Block (the block right before the zip's central directory).
package com.meituan.android.walle;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import org.json.JSONObject;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final byte[] SIGNING_BLOCK_MAGIC = "APK Sig Block 42".getBytes(Charset.forName("US-ASCII"));

    private WalleChannelReader() {
    }

    /** The "channel" value, or defaultChannel when the APK carries none. */
    public static String getChannel(Context context, String defaultChannel) {
        String channel = get(context, "channel");
        return TextUtils.isEmpty(channel) ? defaultChannel : channel;
    }

    /** The value stored under key in the channel info, or null. */
    public static String get(Context context, String key) {
        JSONObject info = readInfo(apkPath(context));
        if (info == null || !info.has(key) || info.isNull(key)) {
            return null;
        }
        return info.optString(key);
    }

    private static String apkPath(Context context) {
        if (context == null) {
            return null;
        }
        String path = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        return TextUtils.isEmpty(path) ? context.getPackageCodePath() : path;
    }

    private static JSONObject readInfo(String apkPath) {
        if (apkPath == null || !new File(apkPath).isFile()) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            byte[] value = findBlockValue(apk, CHANNEL_BLOCK_ID);
            return value == null ? null : new JSONObject(new String(value, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] findBlockValue(RandomAccessFile apk, int wantedId) throws IOException {
        long centralDirOffset = centralDirectoryOffset(apk);
        if (centralDirOffset < 32) {
            return null;
        }
        // footer: size of block (8 bytes) + magic (16 bytes), right before the central directory
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        long blockSize = footer.getLong(0);
        for (int i = 0; i < SIGNING_BLOCK_MAGIC.length; i++) {
            if (footer.get(8 + i) != SIGNING_BLOCK_MAGIC[i]) {
                return null;
            }
        }
        long blockStart = centralDirOffset - blockSize - 8;
        if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
            return null;
        }
        ByteBuffer block = read(apk, blockStart, (int) (blockSize + 8));
        if (block.getLong(0) != blockSize) {
            return null;
        }
        // id-value pairs: pair length (8 bytes, covering the id and the value), id (4 bytes), value
        int pos = 8;
        int pairsEnd = block.capacity() - 24;
        while (pos + 12 <= pairsEnd) {
            long pairLength = block.getLong(pos);
            if (pairLength < 4 || pos + 8 + pairLength > pairsEnd) {
                return null;
            }
            int id = block.getInt(pos + 8);
            if (id == wantedId) {
                byte[] value = new byte[(int) pairLength - 4];
                block.position(pos + 12);
                block.get(value);
                return value;
            }
            pos += 8 + (int) pairLength;
        }
        return null;
    }

    private static long centralDirectoryOffset(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        if (length < EOCD_MIN_SIZE) {
            return -1;
        }
        // the end-of-central-directory record may be followed by a comment of up to 65535 bytes
        int tailSize = (int) Math.min(length, EOCD_MIN_SIZE + 0xFFFF);
        ByteBuffer tail = read(apk, length - tailSize, tailSize);
        for (int at = tailSize - EOCD_MIN_SIZE; at >= 0; at--) {
            if (tail.getInt(at) == EOCD_SIGNATURE
                    && (tail.getShort(at + 20) & 0xFFFF) == tailSize - EOCD_MIN_SIZE - at) {
                return tail.getInt(at + 16) & 0xFFFFFFFFL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
