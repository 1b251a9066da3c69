// Stands in for Fabric Loader's side annotation.
package net.fabricmc.api;

public @interface Environment {
    EnvType value();
}
