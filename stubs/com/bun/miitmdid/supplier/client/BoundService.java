/*
 * Stand-in for the bound identifier service type of the MSA OAID SDK's client, outside code not
 * shipped here. OaidClient only keeps them in static fields; none of its members is called.
 */
package com.bun.miitmdid.supplier.client;

public interface BoundService {
}
