package com.syvano.hotbarrestock;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import com.syvano.hotbarrestock.client.HotbarRestockClient;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.*;
import org.lwjgl.glfw.GLFW;

class HotbarRestockTest {
    private static final Path CONFIG = Path.of("config/hotbar_restock.json");
    private static final Item TORCH = new Item("torch", 64);
    private static final Item PICK = new Item("pick", 1);
    private final MinecraftServer server = new MinecraftServer();
    private final Minecraft client = new Minecraft();
    private final ServerPlayer player = client.player;
    private final Inventory inventory = player.getInventory();

    @BeforeAll
    static void startGame() {
        new HotbarRestock().onInitialize();
        new HotbarRestockClient().onInitializeClient();
    }

    @BeforeEach
    void defaults() {
        HotbarRestockConfig.enabled = HotbarRestockConfig.restockOnlyStackableItems = HotbarRestockConfig.showRestockMessage = true;
        server.getPlayerList().getPlayers().add(player);
    }

    @Test
    void restock() {
        inventory.setItem(0, new ItemStack(TORCH, 1));
        inventory.setItem(1, new ItemStack(PICK, 1));
        inventory.setItem(5, new ItemStack(TORCH, 9));
        inventory.setItem(20, new ItemStack(TORCH, 30));
        inventory.setItem(21, new ItemStack(PICK, 1));
        useLastItems(0, 1);
        assertEquals(30, inventory.getItem(0).getCount());
        assertTrue(inventory.getItem(1).isEmpty());
        assertEquals("message.hotbar_restock.restocked torch", player.messages.get(0).getString());
    }

    @Test
    void toggle() throws Exception {
        KeyMapping.click(GLFW.GLFW_KEY_R);
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(client));
        inventory.setItem(0, new ItemStack(TORCH, 1));
        inventory.setItem(20, new ItemStack(TORCH, 30));
        useLastItems(0);
        assertTrue(inventory.getItem(0).isEmpty());
        assertEquals("message.hotbar_restock.disabled", player.messages.get(0).getString());
        assertTrue(Files.readString(CONFIG).contains("\"enabled\": false"));
    }

    @Test
    void config() throws Exception {
        Files.writeString(CONFIG, "{\"restockOnlyStackableItems\": false, \"showRestockMessage\": false}");
        HotbarRestockConfig.load();
        Files.writeString(CONFIG, "{");
        HotbarRestockConfig.load();
        Files.delete(CONFIG);
        inventory.setItem(0, new ItemStack(PICK, 1));
        inventory.setItem(20, new ItemStack(PICK, 1));
        useLastItems(0);
        assertFalse(inventory.getItem(0).isEmpty());
        assertTrue(player.messages.isEmpty());
    }

    private void useLastItems(int... slots) {
        tick();
        for (int slot : slots) {
            inventory.getItem(slot).shrink(1);
            tick();
        }
        tick();
    }

    private void tick() {
        ServerTickEvents.END_SERVER_TICK.listeners.forEach(listener -> listener.onEndTick(server));
    }
}
