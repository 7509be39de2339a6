/*
 * Enumerates six factions as constants, in a fixed declaration order.
 */
package com.zennefen.duelystdeckmaker.ui.utils;

public enum Faction {

    ABYSSIAN, LYONAR, MAGMAR, SONGHAI, VETRUVIAN, VANAR
}
