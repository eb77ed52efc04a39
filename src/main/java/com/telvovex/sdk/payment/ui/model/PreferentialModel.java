/*
 * Holds the preferential type chosen on the selection screen, NONE until one is set, and a JSON
 * map of which ways can be chosen. ConsumePage fills that map with type names as keys and booleans
 * as values.
 */
package com.telvovex.sdk.payment.ui.model;

import org.json.JSONObject;

/**
 * The preferential way chosen on the selection screen and, per way, whether it can be chosen.
 */
public final class PreferentialModel {

    private ConsumeModel.PreferentialType selectedType = ConsumeModel.PreferentialType.NONE;
    private JSONObject availability = new JSONObject();

    public final ConsumeModel.PreferentialType getSelectedType() {
        return selectedType;
    }

    public final void setSelectedType(ConsumeModel.PreferentialType selectedType) {
        this.selectedType = selectedType;
    }

    /**
     * This getter and the setter below read and write the same field as getSelectedType and
     * setSelectedType.
     */
    public final ConsumeModel.PreferentialType getPreferentialType() {
        return selectedType;
    }

    public final void setPreferentialType(ConsumeModel.PreferentialType type) {
        this.selectedType = type;
    }

    public final JSONObject getAvailability() {
        return availability;
    }

    public final void setData(JSONObject availability) {
        this.availability = availability;
    }
}
