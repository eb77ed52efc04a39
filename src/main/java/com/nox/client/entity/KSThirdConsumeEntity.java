/*
 * Adds no members, so everything it holds comes from KSBaseEntity.
 */
package com.nox.client.entity;

public class KSThirdConsumeEntity extends KSBaseEntity {
}
