// Stand-in for the start of Minecraft: loads the mod and plays a world from typed commands.
package net.minecraft.client.main;

import java.io.InputStreamReader;
import java.util.*;

import com.google.gson.*;
import net.fabricmc.api.*;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.client.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.*;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        loadMods();
        play(new Scanner(System.in));
    }

    /**
     * In the game Fabric Loader reads fabric.mod.json; here every main entrypoint is built by its
     * no-argument constructor and initialised before any client one.
     */
    public static void loadMods() throws Exception {
        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json")))
                .getAsJsonObject().getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
    }

    public static Minecraft play(Scanner input) {
        MinecraftServer server = new MinecraftServer();
        Minecraft client = new Minecraft();
        server.getPlayerList().getPlayers().add(client.player);
        Map<String, Item> items = new HashMap<>();
        while (input.hasNextLine()) {
            String[] words = input.nextLine().split(" ");
            try {
                switch (words[0]) {
                    case "give" -> client.player.getInventory().setItem(Integer.parseInt(words[1]), new ItemStack(items.computeIfAbsent(words[2],
                            name -> new Item(name, words.length > 4 ? Integer.parseInt(words[4]) : 64)), Integer.parseInt(words[3])));
                    case "use" -> client.player.getInventory().getItem(Integer.parseInt(words[1])).shrink(1);
                    case "press" -> KeyMapping.click(Character.toUpperCase(words[1].charAt(0)));
                    case "tick" -> { }
                    default -> throw new IllegalArgumentException();
                }
            } catch (RuntimeException e) {
                System.out.println("Mistyped command");
                continue;
            }
            // Each accepted command runs one server then one client tick; the game ticks on its
            // own, about twenty times a second.
            ServerTickEvents.END_SERVER_TICK.listeners.forEach(listener -> listener.onEndTick(server));
            ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(client));
            for (int slot = 0; slot < 36; slot++) {
                ItemStack stack = client.player.getInventory().getItem(slot);
                if (!stack.isEmpty()) {
                    System.out.print(slot + ": " + stack.getCount() + " " + stack.getHoverName().getString() + "  ");
                }
            }
            System.out.println();
        }
        return client;
    }
}
