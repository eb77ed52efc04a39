package com.telvovex.sdk.export.entity;

/**
 * The plugins' KSAppEntity: a class of its own with the JSON fields of the client entity, into which
 * PluginUtils copies it and back.
 */
public class KSAppEntity extends com.nox.client.entity.KSAppEntity {
}
