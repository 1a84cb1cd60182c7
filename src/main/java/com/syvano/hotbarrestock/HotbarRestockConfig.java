/*
 * Keeps the mod's three static switches in a JSON file: load() reads them in, or writes the
 * current values when the file is absent, and save() writes them out.
 */
package com.syvano.hotbarrestock;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import net.fabricmc.loader.api.FabricLoader;

public final class HotbarRestockConfig {
    private static final transient Path PATH = FabricLoader.getInstance().getConfigDir().resolve(HotbarRestock.MOD_ID + ".json");
    /**
     * Excluding only transient replaces Gson's default, which also skips statics, so the switches
     * are read and written while PATH and GSON stay out of the JSON.
     */
    private static final transient Gson GSON = new GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT).setPrettyPrinting().create();

    public static boolean enabled = true;
    public static boolean restockOnlyStackableItems = true;
    public static boolean showRestockMessage = true;

    private HotbarRestockConfig() {}

    public static void load() {
        if (Files.notExists(PATH)) {
            save();
            return;
        }

        try {
            // Keys missing from the file keep their current values.
            GSON.fromJson(Files.readString(PATH), HotbarRestockConfig.class);
        } catch (IOException | RuntimeException e) {
            HotbarRestock.LOGGER.warn("Could not read {}", PATH, e);
        }
    }

    public static void save() {
        try {
            Files.createDirectories(PATH.getParent());
            Files.writeString(PATH, GSON.toJson(new HotbarRestockConfig()));
        } catch (IOException e) {
            HotbarRestock.LOGGER.warn("Could not save {}", PATH, e);
        }
    }
}
