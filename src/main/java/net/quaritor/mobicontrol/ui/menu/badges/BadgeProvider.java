/*
 * Declares the one count that each badge source contributes to the menu total.
 */
package net.quaritor.mobicontrol.ui.menu.badges;

/**
 * A source of new items that the menu's badge counts.
 */
public interface BadgeProvider {
    int getNewItemCount();
}
