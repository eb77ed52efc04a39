package com.nox.client.entity;

public class KSQrEntity extends KSBaseEntity {
}
