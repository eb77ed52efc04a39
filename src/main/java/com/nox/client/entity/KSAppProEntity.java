/*
 * Holds five server switch values as raw strings. The bean neither parses nor checks them, so a
 * malformed JSON text passes through unchanged until some reader parses it.
 */
package com.nox.client.entity;

/**
 * App switches from the server; NoxConfigEntity reads proA and proF as JSON texts.
 */
public class KSAppProEntity extends KSBaseEntity {

    /**
     * Each value is null until set, and fastjson leaves null fields out of the toString text by
     * default.
     */
    private String proA;
    private String proB;
    private String proC;
    private String proD;
    private String proF;

    public String getProA() {
        return proA;
    }

    public void setProA(String proA) {
        this.proA = proA;
    }

    public String getProB() {
        return proB;
    }

    public void setProB(String proB) {
        this.proB = proB;
    }

    public String getProC() {
        return proC;
    }

    public void setProC(String proC) {
        this.proC = proC;
    }

    public String getProD() {
        return proD;
    }

    public void setProD(String proD) {
        this.proD = proD;
    }

    public String getProF() {
        return proF;
    }

    public void setProF(String proF) {
        this.proF = proF;
    }
}
