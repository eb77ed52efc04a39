/*
 * Fills the SDK's plugin slots from Java service-provider entries. doInjector looks up init, user,
 * life, payment and game-log plugins in that order. It calls a setter only when a provider is
 * found, so a slot without one keeps whatever plugin the SDK already holds.
 */
package com.telvovex.sdk.plugin.third;

import com.telvovex.sdk.noxpay.NoxPaySdk;
import com.telvovex.sdk.plugin.common.init.IInitPlugin;
import com.telvovex.sdk.plugin.common.life.ILifePlugin;
import com.telvovex.sdk.plugin.common.log.IGameLogPlugin;
import com.telvovex.sdk.plugin.common.payment.IPaymentPlugin;
import com.telvovex.sdk.plugin.common.user.IUserPlugin;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Puts the third-party plugins the app ships in the SDK's slots, in place of the defaults: for
 * each slot, the first implementation its META-INF/services file names.
 */
public final class PluginInjector {

    /**
     * Uses this class's loader, so providers must be visible to it. If a provider entry cannot be
     * loaded or instantiated, ServiceLoader throws ServiceConfigurationError rather than returning
     * null.
     */
    private static <T> T find(Class<T> slot) {
        Iterator<T> plugins = ServiceLoader.load(slot, PluginInjector.class.getClassLoader()).iterator();
        return plugins.hasNext() ? plugins.next() : null;
    }

    /**
     * Each lookup creates a fresh ServiceLoader and a new plugin instance, so calling this twice
     * replaces the plugins with new objects.
     */
    public static void doInjector(NoxPaySdk sdk) {
        IInitPlugin initPlugin = find(IInitPlugin.class);
        if (initPlugin != null) {
            sdk.setInitPlugin(initPlugin);
        }
        IUserPlugin userPlugin = find(IUserPlugin.class);
        if (userPlugin != null) {
            sdk.setUserPlugin(userPlugin);
        }
        ILifePlugin lifePlugin = find(ILifePlugin.class);
        if (lifePlugin != null) {
            sdk.setLifePlugin(lifePlugin);
        }
        IPaymentPlugin paymentPlugin = find(IPaymentPlugin.class);
        if (paymentPlugin != null) {
            sdk.setPaymentPlugin(paymentPlugin);
        }
        IGameLogPlugin gameLogPlugin = find(IGameLogPlugin.class);
        if (gameLogPlugin != null) {
            sdk.setGameLogPlugin(gameLogPlugin);
        }
    }
}
