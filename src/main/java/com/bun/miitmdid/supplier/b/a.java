/*
 * Implements InnerIdSupplier around a stored Context, four strings that start empty and a flag
 * that starts false. Every method other than the constructor is native, so the Java side only
 * declares their signatures.
 */
package com.bun.miitmdid.supplier.b;

import android.content.Context;

import com.bun.miitmdid.supplier.InnerIdSupplier;
import com.bun.miitmdid.utils.SupplierListener;

public class a implements InnerIdSupplier {
    /**
     * Set only by the constructor; the static access$2600 accessor takes an instance and returns a
     * Context.
     */
    private Context a;
    private boolean f = false;
    private String b = "";
    private String c = "";
    private String d = "";
    private String e = "";

    public a(Context context) {
        this.a = context;
    }

    /**
     * These static native accessors each take an instance as their first argument, and some take a
     * value as well.
     */
    static native Context access$2600(a supplier);

    static native String access$4300(a supplier, String value);

    static native boolean access$4800(a supplier, boolean value);

    static native String access$5600(a supplier);

    static native boolean access$6400(a supplier);

    @Override
    public native boolean b();

    @Override
    public native boolean isSupported();

    @Override
    public native void a(SupplierListener listener);

    @Override
    public native void shutDown();

    @Override
    public native String getOAID();

    @Override
    public native String getVAID();

    @Override
    public native String getAAID();

    @Override
    public native String getUDID();
}
