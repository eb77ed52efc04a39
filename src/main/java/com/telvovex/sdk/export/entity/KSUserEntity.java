package com.telvovex.sdk.export.entity;

/**
 * The plugins' KSUserEntity: a class of its own with the JSON fields of the client entity, into which
 * PluginUtils copies it and back.
 */
public class KSUserEntity extends com.nox.client.entity.KSUserEntity {
}
