/*
 * Stand-in for the result callback type of the MSA OAID SDK's client, outside code not shipped
 * here. OaidClient only keeps one in a static field; none of its members is called.
 */
package com.bun.miitmdid.supplier.client;

public interface ResultCallback {
}
