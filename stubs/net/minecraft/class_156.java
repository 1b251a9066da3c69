// Stands in for the game's clock.
package net.minecraft;

public final class class_156 {
    public static long method_648() { return System.currentTimeMillis(); }
}
