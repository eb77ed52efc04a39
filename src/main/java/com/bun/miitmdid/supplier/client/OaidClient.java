/*
 * Declares a class whose behaviour lies wholly in native methods bound through JNI, while the Java
 * side holds only static state: one instance, an application context, an initialization flag, a
 * result callback, three bound services, a shared object, a handler thread with its handler, and
 * four cached identifier strings. The private constructor keeps other Java classes from creating
 * instances.
 */
package com.bun.miitmdid.supplier.client;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class OaidClient {
	
	private static OaidClient instance;
	private static Context appContext;
	
	public static native OaidClient a(Context paramContext);

	public static native String a(String paramString1, String paramString2);

	public native String a(String paramString);

	public native void a(int paramInt, String paramString);

	public native boolean a();

	public native String b();

	public native String b(String paramString);


	private static native void a(Context paramContext, int paramInt, String paramString);

	private native void b(int paramInt, String paramString);

	public static native void c();

	private static native void f();

	static native String access$2600(String paramString);

	static native ResultCallback access$4300();

	static native Object access$4800();


	private static boolean initialized = false;
	
	private static ResultCallback resultCallback = null;
    private static BoundService primaryService = null;
    private static BoundService secondaryService = null;
    private static BoundService tertiaryService = null;
    /**
     * Created once when the class loads, so every user of this field sees the same object.
     */
    private static Object obj = new Object();
    /**
     * A handler built on this thread's looper needs the thread started first, since the looper
     * exists only once it runs.
     */
    private static HandlerThread handlerThread = null;
    private static Handler handler = null;
	
    /**
     * These start null, so null means no value has been stored yet.
     */
    private static String oaid = null;
    private static String vaid = null;
    private static String aaid = null;
    private static String udid = null;
    
    private OaidClient() {
    }
}
