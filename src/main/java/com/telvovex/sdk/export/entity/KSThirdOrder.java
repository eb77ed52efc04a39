package com.telvovex.sdk.export.entity;

/**
 * The plugins' KSThirdOrder: a class of its own with the JSON fields of the client entity, into which
 * PluginUtils copies it and back.
 */
public class KSThirdOrder extends com.nox.client.entity.KSThirdOrder {
}
