// A stand-in for the MSA device identifier SDK's supplier type (com.bun.supplier).
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
