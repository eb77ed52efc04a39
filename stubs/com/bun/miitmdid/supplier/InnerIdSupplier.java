/*
 * Stand-in for the InnerIdSupplier interface of the MSA device-identifier (OAID) SDK, which is
 * outside code not shipped here: the members the native supplier com.bun.miitmdid.supplier.b.a
 * implements.
 */
package com.bun.miitmdid.supplier;

import com.bun.miitmdid.utils.SupplierListener;

public interface InnerIdSupplier {

    boolean b();

    boolean isSupported();

    void a(SupplierListener listener);

    void shutDown();

    String getOAID();

    String getVAID();

    String getAAID();

    String getUDID();
}
