// Stands in for the game's server task.
package net.minecraft;

public interface class_3738 extends Runnable {}
