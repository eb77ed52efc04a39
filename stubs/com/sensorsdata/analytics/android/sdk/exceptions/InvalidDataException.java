/*
 * Stand-in for the Sensors Data analytics client's exception (an analytics service, not
 * rebuilt): thrown for an event or property that the client refuses.
 */
package com.sensorsdata.analytics.android.sdk.exceptions;

public class InvalidDataException extends Exception {

    public InvalidDataException(String message) {
        super(message);
    }
}
