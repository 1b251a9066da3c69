// Stands in for Fabric Loader: applies the mods' mixins with the real Mixin library.
package net.fabricmc.loader;

import com.google.gson.JsonParser;

import java.io.*;
import java.net.URL;
import java.util.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.MixinEnvironment.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

public final class Launcher extends MixinServiceAbstract implements IClassBytecodeProvider, IGlobalPropertyService {
    private final Map<IPropertyKey, Object> properties = new HashMap<>();

    private record Key(String name) implements IPropertyKey {}

    public static void main(final String[] args) throws Exception {
        MixinBootstrap.init();
        for (final URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            final var mod = new JsonParser().parse(new InputStreamReader(url.openStream())).getAsJsonObject();
            // Each mixins entry is read as a string, so an entry given as an object with a config
            // and an environment fails here, while Fabric Loader accepts both forms.
            for (final var config : mod.getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.getAsString());
            }
        }
        MixinEnvironment.getDefaultEnvironment().setSide(Side.SERVER);
        final var transformer = ((Launcher) MixinService.getService()).getInternal(IMixinTransformerFactory.class)
            .createTransformer();
        new ClassLoader(ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> findClass(final String name) throws ClassNotFoundException {
                try (InputStream in = getSystemResourceAsStream(name.replace('.', '/') + ".class")) {
                    if (in == null || name.matches("org\\.(spongepowered|apache)\\..*")) {
                        return getSystemClassLoader().loadClass(name);
                    }
                    final byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                    return defineClass(name, bytes, 0, bytes.length);
                } catch (final IOException ex) {
                    throw new ClassNotFoundException(name, ex);
                }
            }
        }.loadClass("net.minecraft.server.Main").getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /**
     * runTransformers is ignored, and the node always comes from the untransformed class file,
     * though the interface lets callers ask for transformed bytes.
     */
    @Override
    public ClassNode getClassNode(final String name, final boolean runTransformers, final int readerFlags)
        throws IOException {
        final ClassNode node = new ClassNode();
        new ClassReader(name).accept(node, readerFlags);
        return node;
    }

    @Override public ClassNode getClassNode(final String name) throws IOException {
        return getClassNode(name, true, 0);
    }
    @Override public ClassNode getClassNode(final String name, final boolean runTransformers) throws IOException {
        return getClassNode(name, runTransformers, 0);
    }
    @Override public InputStream getResourceAsStream(final String name) {
        return ClassLoader.getSystemResourceAsStream(name);
    }
    @Override public void wire(final Phase phase, final IConsumer<Phase> phases) { phases.accept(Phase.DEFAULT); }
    @Override public String getName() { return "Launcher"; }
    @Override public boolean isValid() { return true; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    @Override public IClassProvider getClassProvider() { return null; }
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return null; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public IPropertyKey resolveKey(final String name) { return new Key(name); }
    @Override public void setProperty(final IPropertyKey key, final Object value) { properties.put(key, value); }
    @Override public <T> T getProperty(final IPropertyKey key) { return getProperty(key, null); }
    @Override public <T> T getProperty(final IPropertyKey key, final T defaultValue) {
        return (T) properties.getOrDefault(key, defaultValue);
    }
    @Override public String getPropertyString(final IPropertyKey key, final String defaultValue) {
        return Objects.toString(properties.get(key), defaultValue);
    }
}
