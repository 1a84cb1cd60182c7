// Stand-in for Minecraft.
package net.minecraft.client;

import java.util.*;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final Map<Integer, KeyMapping> MAP = new HashMap<>();
    private int clickCount;

    /**
     * Name, type and category are ignored, and a later mapping on the same key code replaces the
     * earlier one in the map.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        MAP.put(keyCode, this);
    }

    public static void click(int keyCode) {
        if (MAP.containsKey(keyCode)) {
            MAP.get(keyCode).clickCount++;
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }

        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
