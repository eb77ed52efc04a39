/*
 * Holds the user's exclusive coin per game. setLoadedExclusives stores a fetched list, marks the
 * state loaded and caches the list. setExclusives only replaces the list and leaves both the
 * loaded flag and the cache alone.
 */
package com.telvovex.sdk.payment.ui.model;

import com.telvovex.sdk.common.cache.ContextCache;
import com.nox.client.entity.KSAppUserExclusiveEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's exclusive coin per game. A fetched list is also written to ContextCache under
 * CACHE_KEY_EXCLUSIVE_LIST, and marks the state loaded.
 */
public final class ExclusiveState implements Serializable {

    private List<KSAppUserExclusiveEntity> exclusives = new ArrayList<KSAppUserExclusiveEntity>();
    private boolean loaded;

    public final List<KSAppUserExclusiveEntity> getExclusives() {
        return exclusives;
    }

    public final void setExclusives(List<KSAppUserExclusiveEntity> exclusives) {
        this.exclusives = exclusives;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    /**
     * A null list is stored and cached as an empty one, so readers always get a list. The loaded
     * flag becomes true even then, so an empty result still counts as loaded.
     */
    public final void setLoadedExclusives(List<KSAppUserExclusiveEntity> exclusives) {
        this.exclusives = exclusives == null ? new ArrayList<KSAppUserExclusiveEntity>() : exclusives;
        this.loaded = true;
        ContextCache.getInstance().putList("CACHE_KEY_EXCLUSIVE_LIST", this.exclusives, KSAppUserExclusiveEntity.class);
    }
}
