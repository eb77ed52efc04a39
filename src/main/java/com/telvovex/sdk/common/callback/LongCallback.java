package com.telvovex.sdk.common.callback;

/**
 * A step that runs with the given values (e.g. the ids of earlier downloads to remove).
 */
public interface LongCallback<P, R> {

    /**
     * A generic varargs parameter, so callers may get an unchecked generic array warning.
     */
    R call(P... params);
}
