// Stand-in for Minecraft.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * Looks only at the count; the game also treats a stack of air as empty.
     */
    public boolean isEmpty() {
        return count <= 0;
    }

    public int getCount() {
        return count;
    }

    public Item getItem() {
        return item;
    }

    public int getMaxStackSize() {
        return item.maxStackSize();
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int count) {
        return new ItemStack(item, count);
    }

    public Component getHoverName() {
        return Component.translatable(item.name());
    }

    public void shrink(int amount) {
        count -= amount;
    }
}
