/*
 * Loads the config, then registers the server tick handler that reads its flags; both happen once,
 * when the mod initializes.
 */
package com.syvano.hotbarrestock;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HotbarRestock implements ModInitializer {
    public static final String MOD_ID = "hotbar_restock";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        HotbarRestockConfig.load();
        HotbarRestockEvents.register();
        LOGGER.info("Hotbar Restock initialized.");
    }
}
