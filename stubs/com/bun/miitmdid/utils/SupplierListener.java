/*
 * Stand-in for the SupplierListener type of the MSA device-identifier (OAID) SDK, outside code
 * not shipped here. The tree only passes it to the native supplier and calls none of its members.
 */
package com.bun.miitmdid.utils;

public interface SupplierListener {
}
