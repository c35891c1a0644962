// A stand-in for the MSA device identifier SDK's listener type (com.bun.supplier).
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
