package com.nox.client.entity;

public class KSAppActiveLaunchEntity extends KSBaseEntity {
}
