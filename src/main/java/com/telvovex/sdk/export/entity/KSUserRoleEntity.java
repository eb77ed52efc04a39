package com.telvovex.sdk.export.entity;

/**
 * The plugins' KSUserRoleEntity: a class of its own with the JSON fields of the client entity, into which
 * PluginUtils copies it and back.
 */
public class KSUserRoleEntity extends com.nox.client.entity.KSUserRoleEntity {
}
