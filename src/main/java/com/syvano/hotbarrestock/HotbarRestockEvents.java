/*
 * Refills a hotbar slot on the server when its last item has been used up, taking a matching stack
 * from the main inventory. At the end of each server tick, each online player's hotbar is compared
 * with a snapshot taken on the previous tick. A slot that held one restockable item, is now empty,
 * and whose item total has dropped gets a refill queued. The next tick moves the first matching
 * main-inventory stack into the slot, syncs the menus and may send a chat message. Snapshots and
 * queues live in a static per-player map.
 */
package com.syvano.hotbarrestock;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class HotbarRestockEvents {
    private static final int HOTBAR_SIZE = 9;
    /**
     * Refills draw only from slots 9 to 35, so the hotbar never refills itself from another hotbar
     * slot.
     */
    private static final int MAIN_INVENTORY_START = 9;
    private static final int MAIN_INVENTORY_END_EXCLUSIVE = 36;
    /**
     * Totals cover the hotbar and main inventory together, slots 0 to 35; higher slots are never
     * counted.
     */
    private static final int PLAYER_INVENTORY_END_EXCLUSIVE = 36;
    /**
     * Keyed by player UUID; an entry is created the first tick a player is seen.
     */
    private static final Map<UUID, PlayerRestockState> PLAYER_STATES = new HashMap<>();

    private HotbarRestockEvents() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // While disabled, snapshots stop updating, so the first enabled tick compares against
            // the last snapshot taken before disabling.
            if (!HotbarRestockConfig.enabled) {
                return;
            }

            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                tickPlayer(player);
            }
        });
    }

    private static void tickPlayer(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        PlayerRestockState state = PLAYER_STATES.computeIfAbsent(player.getUUID(), uuid -> new PlayerRestockState());

        // The first tick for a player only records a baseline.
        if (!state.initialized) {
            state.remember(inventory);
            return;
        }

        // Queued refills run before detection, so a slot queued on the last tick is filled now and
        // the snapshot below records the refilled stack.
        processPendingRestocks(player, inventory, state);

        for (int hotbarSlot = 0; hotbarSlot < HOTBAR_SIZE; hotbarSlot++) {
            if (!state.pendingRestockItems[hotbarSlot].isEmpty()) {
                continue;
            }

            ItemStack currentStack = inventory.getItem(hotbarSlot);
            ItemStack previousStack = state.previousHotbar[hotbarSlot];
            // Only a slot that went from exactly one item to empty qualifies; a slot that went
            // from 5 to empty in one tick does not.
            if (!currentStack.isEmpty() || !canRestock(previousStack) || previousStack.getCount() != 1) {
                continue;
            }

            // The last item in this slot was used up; queue a refill for the next tick.
            int previousTotalCount = state.previousTotalCounts[hotbarSlot];
            int currentTotalCount = countMatchingItems(inventory, previousStack);
            // A drop in total separates use from moving. With 1 item in the hotbar and 4 in main,
            // the total is 5; eating it leaves 4, so a refill is queued. Moving it to slot 20
            // keeps 5, so nothing is queued.
            if (currentTotalCount < previousTotalCount) {
                // One item is stored only as a marker of the item type, since matching compares
                // item type alone.
                state.pendingRestockItems[hotbarSlot] = previousStack.copyWithCount(1);
            }
        }

        // The snapshot is taken after any refill, so the next tick compares against the refilled
        // state.
        state.remember(inventory);
    }

    private static void processPendingRestocks(ServerPlayer player, Inventory inventory, PlayerRestockState state) {
        for (int hotbarSlot = 0; hotbarSlot < HOTBAR_SIZE; hotbarSlot++) {
            ItemStack target = state.pendingRestockItems[hotbarSlot];
            if (target.isEmpty()) {
                continue;
            }

            // The slot was filled in the meantime, so the request is dropped.
            if (!inventory.getItem(hotbarSlot).isEmpty()) {
                state.pendingRestockItems[hotbarSlot] = ItemStack.EMPTY;
                continue;
            }

            int sourceSlot = findMatchingInventoryStack(inventory, target);
            // No matching stack is left in main, so the request is dropped.
            if (sourceSlot == -1) {
                state.pendingRestockItems[hotbarSlot] = ItemStack.EMPTY;
                continue;
            }

            ItemStack sourceStack = inventory.getItem(sourceSlot);
            // The whole source stack moves rather than being split: 16 items in slot 12 become 16
            // in the hotbar slot, and slot 12 empties.
            inventory.setItem(hotbarSlot, sourceStack.copy());
            inventory.setItem(sourceSlot, ItemStack.EMPTY);
            state.pendingRestockItems[hotbarSlot] = ItemStack.EMPTY;

            // Syncing happens per refill, so several hotbar slots emptied together sync several
            // times in one tick.
            syncInventory(player);
            sendRestockMessage(player, inventory.getItem(hotbarSlot));
        }
    }

    private static boolean canRestock(ItemStack previousStack) {
        if (previousStack.isEmpty()) {
            return false;
        }

        // With restockOnlyStackableItems on, items whose max stack size is 1, such as tools, are
        // never refilled.
        return !HotbarRestockConfig.restockOnlyStackableItems || previousStack.getMaxStackSize() > 1;
    }

    private static int findMatchingInventoryStack(Inventory inventory, ItemStack target) {
        // Returns the lowest matching slot, scanning 9 to 35, or -1 when none matches.
        for (int slot = MAIN_INVENTORY_START; slot < MAIN_INVENTORY_END_EXCLUSIVE; slot++) {
            ItemStack candidate = inventory.getItem(slot);
            if (!candidate.isEmpty() && isSameRestockItem(candidate, target)) {
                return slot;
            }
        }

        return -1;
    }

    private static int countMatchingItems(Inventory inventory, ItemStack target) {
        if (target.isEmpty()) {
            return 0;
        }

        int count = 0;

        for (int slot = 0; slot < PLAYER_INVENTORY_END_EXCLUSIVE; slot++) {
            ItemStack candidate = inventory.getItem(slot);
            if (!candidate.isEmpty() && isSameRestockItem(candidate, target)) {
                count += candidate.getCount();
            }
        }

        return count;
    }

    private static boolean isSameRestockItem(ItemStack candidate, ItemStack target) {
        // Only the item type is compared, so stacks with different names or data components still
        // match.
        return candidate.getItem() == target.getItem();
    }

    private static void syncInventory(ServerPlayer player) {
        player.getInventory().setChanged();
        player.inventoryMenu.broadcastChanges();
        // Both menus are broadcast, so the client also sees the change while another container is
        // open.
        player.containerMenu.broadcastChanges();
    }

    private static void sendRestockMessage(ServerPlayer player, ItemStack stack) {
        if (!HotbarRestockConfig.showRestockMessage || stack.isEmpty()) {
            return;
        }

        Component message = Component.translatable("message.hotbar_restock.restocked", stack.getHoverName());
        player.sendSystemMessage(message);
    }

    private static final class PlayerRestockState {
        private final ItemStack[] previousHotbar = createEmptyHotbar();
        private final ItemStack[] pendingRestockItems = createEmptyHotbar();
        /**
         * The total of matching items in slots 0 to 35 for each slot's item at the last snapshot;
         * 0 for an empty slot.
         */
        private final int[] previousTotalCounts = new int[HOTBAR_SIZE];
        private boolean initialized;

        private void remember(Inventory inventory) {
            for (int hotbarSlot = 0; hotbarSlot < HOTBAR_SIZE; hotbarSlot++) {
                ItemStack stack = inventory.getItem(hotbarSlot);
                // Copied because a live stack's count changes in place when it is used; a shared
                // reference would make the snapshot follow the live count.
                previousHotbar[hotbarSlot] = stack.isEmpty() ? ItemStack.EMPTY : stack.copy();
                previousTotalCounts[hotbarSlot] = countMatchingItems(inventory, stack);
            }

            initialized = true;
        }

        private static ItemStack[] createEmptyHotbar() {
            ItemStack[] hotbar = new ItemStack[HOTBAR_SIZE];
            for (int i = 0; i < hotbar.length; i++) {
                // EMPTY is used instead of null so the isEmpty checks work on untouched slots.
                hotbar[i] = ItemStack.EMPTY;
            }
            return hotbar;
        }
    }
}
