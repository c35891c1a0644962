/*
 * Checks HttpParam.SDKSign against a string built by hand and then hashed.
 */
package com.brivovex.sdk.union.util;

import static org.junit.Assert.assertEquals;

import com.norteria.sdkpubliclib.utils.Cryptography;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK sign: keys sorted, values URL-encoded, the secret appended, lower-case md5. */
@RunWith(RobolectricTestRunner.class)
public class UnionSignTest {

    @Test
    public void sdkSignSortsEncodesAndAppendsTheSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("role_name", "a b&c");
        params.put("appkey", "k1");
        params.put("Zone", "9");
        params.put("user_id", null);
        // Keys are sorted case-sensitively, so Zone comes before appkey. Values are form-encoded,
        // so a space becomes + and & becomes %26. A null value is written as null, and the secret
        // follows the last pair with no separator.
        assertEquals(Cryptography.md5("Zone=9&appkey=k1&role_name=a+b%26c&user_id=nullTKGKItgT"),
                HttpParam.SDKSign(params, "=", "TKGKItgT"));
    }
}
