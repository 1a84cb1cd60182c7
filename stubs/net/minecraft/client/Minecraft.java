// Stand-in for Minecraft.
package net.minecraft.client;

import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    /**
     * Never null here and a ServerPlayer; the game's player field is a LocalPlayer that is null
     * outside a world.
     */
    public final ServerPlayer player = new ServerPlayer();
}
