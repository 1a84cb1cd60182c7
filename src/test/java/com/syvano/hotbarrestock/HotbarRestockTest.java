/*
 * Runs the mod through Main's command scripts, each on a fresh player, and checks slots, sent
 * messages and the config file; entrypoints load once, and the static switches reset to true
 * before each test.
 */
package com.syvano.hotbarrestock;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.*;

class HotbarRestockTest {
    private static final Path CONFIG = Path.of("config/hotbar_restock.json");

    @BeforeAll
    static void startFromFabricModJson() throws Exception {
        Main.loadMods();
    }

    @BeforeEach
    void defaults() {
        HotbarRestockConfig.enabled = HotbarRestockConfig.restockOnlyStackableItems = HotbarRestockConfig.showRestockMessage = true;
    }

    @Test
    void restock() {
        // Each command also ticks; the used-up torch in slot 0 should refill with slot 20's 30
        // torches, not hotbar slot 5's 9, while the unstackable pick stays gone.
        ServerPlayer player = play("give 0 torch 1", "give 1 pick 1 1", "give 5 torch 9", "give 20 torch 30", "give 21 pick 1", "use 0", "use 1", "tick");
        assertEquals(30, player.getInventory().getItem(0).getCount());
        assertTrue(player.getInventory().getItem(1).isEmpty());
        assertEquals("message.hotbar_restock.restocked torch", player.messages.get(0).getString());
    }

    @Test
    void toggle() throws Exception {
        // 'r' becomes key code 'R', which should switch restocking off and save that.
        ServerPlayer player = play("press r", "give 0 torch 1", "give 20 torch 30", "use 0", "tick");
        assertTrue(player.getInventory().getItem(0).isEmpty());
        assertEquals("message.hotbar_restock.disabled", player.messages.get(0).getString());
        assertTrue(Files.readString(CONFIG).contains("\"enabled\": false"));
    }

    @Test
    void config() throws Exception {
        // Both options go off; the broken "{" is only logged, so they stay off.
        Files.writeString(CONFIG, "{\"restockOnlyStackableItems\": false, \"showRestockMessage\": false}");
        HotbarRestockConfig.load();
        Files.writeString(CONFIG, "{");
        HotbarRestockConfig.load();
        Files.delete(CONFIG);
        // With both off, the pick refills silently.
        ServerPlayer player = play("give 0 pick 1 1", "give 20 pick 1", "use 0", "tick");
        assertFalse(player.getInventory().getItem(0).isEmpty());
        assertTrue(player.messages.isEmpty());
    }

    private static ServerPlayer play(String... commands) {
        return Main.play(new Scanner(String.join("\n", commands))).player;
    }
}
