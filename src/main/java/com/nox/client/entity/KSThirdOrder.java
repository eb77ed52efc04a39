/*
 * Adds no members; OnThirdConsumeListener receives it inside a NoxEvent.
 */
package com.nox.client.entity;

public class KSThirdOrder extends KSBaseEntity {
}
