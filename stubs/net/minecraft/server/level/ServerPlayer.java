// Stand-in for Minecraft.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer {
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu();
    public final AbstractContainerMenu containerMenu = inventoryMenu;
    public final List<Component> messages = new ArrayList<>();
    private final UUID uuid = UUID.randomUUID();
    private final Inventory inventory = new Inventory();

    public UUID getUUID() {
        return uuid;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Prints and records the message for tests to read; the game sends it to the client instead.
     */
    public void sendSystemMessage(Component message) {
        System.out.println(message.getString());
        messages.add(message);
    }
}
