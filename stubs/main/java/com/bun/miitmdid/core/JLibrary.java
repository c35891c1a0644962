// A stand-in for the MSA device identifier SDK's loader (com.bun.miitmdid): nothing to load here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
