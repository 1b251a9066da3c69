// Stands in for the game's (here empty) player list.
package net.minecraft;

public class class_3324 {
    public void method_14617() {}
}
