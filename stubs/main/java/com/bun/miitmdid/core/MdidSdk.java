// A stand-in for the MSA device identifier SDK (com.bun.miitmdid): this device has no identifier
// provider, so InitSdk throws and callers fall back to their own device id.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdk {
    /**
     * The real MSA SDK reports an unsupported device through InitSdk's int return code rather than
     * by throwing.
     */
    public int InitSdk(Context context, IIdentifierListener listener) {
        throw new UnsupportedOperationException("no device identifier provider on this device");
    }
}
