// Stands in for the game's server entry point.
package net.minecraft.server;

import net.minecraft.class_3176;

public final class Main {
    public static void main(final String[] args) {
        new class_3176().method_3777().start();
    }
}
