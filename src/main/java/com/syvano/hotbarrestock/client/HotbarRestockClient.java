/*
 * Registers a toggle key, R by default, in its own category. Each client tick drains queued
 * presses, flipping and saving the shared enabled flag and telling the player its new state. The
 * flag is a static field, so it reaches the server tick handler only when that handler runs in the
 * same process, as with the integrated server.
 */
package com.syvano.hotbarrestock.client;

import com.syvano.hotbarrestock.HotbarRestock;
import com.syvano.hotbarrestock.HotbarRestockConfig;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public class HotbarRestockClient implements ClientModInitializer {
    private static KeyMapping toggleKey;

    @Override
    public void onInitializeClient() {
        KeyMapping.Category category = KeyMapping.Category.register(Identifier.fromNamespaceAndPath(HotbarRestock.MOD_ID, HotbarRestock.MOD_ID));
        toggleKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.hotbar_restock.toggle",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_R,
                category
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // consumeClick yields true once per queued press, so two presses in one tick toggle
            // twice and end where they began.
            while (toggleKey.consumeClick()) {
                HotbarRestockConfig.enabled = !HotbarRestockConfig.enabled;
                HotbarRestockConfig.save();

                // With no player, for example at the title screen, the toggle still flips and
                // saves the flag but sends no message.
                if (client.player != null) {
                    Component message = Component.translatable(HotbarRestockConfig.enabled
                            ? "message.hotbar_restock.enabled"
                            : "message.hotbar_restock.disabled");
                    client.player.sendSystemMessage(message);
                }
            }
        });
    }
}
