/*
 * Adds no members; AppController.postInit only concatenates it into a debug log line.
 */
package com.nox.client.entity;

public class KSThirdAppEntity extends KSBaseEntity {
}
