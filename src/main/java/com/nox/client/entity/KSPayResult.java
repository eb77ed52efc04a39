/*
 * No fields of its own: only the inherited sign and the JSON toString.
 */
package com.nox.client.entity;

public class KSPayResult extends KSBaseEntity {
}
