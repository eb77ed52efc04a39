package com.telvovex.sdk.export.entity;

/**
 * The plugins' KSConsumeEntity: a class of its own with the JSON fields of the client entity, into which
 * PluginUtils copies it and back.
 */
public class KSConsumeEntity extends com.nox.client.entity.KSConsumeEntity {
}
