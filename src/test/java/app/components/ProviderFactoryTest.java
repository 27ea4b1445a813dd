/*
 * Tests three roles of ProviderFactory, chosen by its constructor. Index 0 resolves the data
 * collection default for an app instance, index 1 builds a container restricted to a component's
 * declared dependencies, and the name constructor opens StateStorage for that name. The data
 * collection test adds its three sources in turn: nothing set, then a manifest meta-data flag,
 * then a stored preference. The container test registers providers in a ComponentRuntime and
 * checks every allowed and refused lookup.
 */
package app.components;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import animation.model.RestrictedContainer;
import app.config.DataCollectionConfig;
import app.di.*;
import app.events.EventPublisher;
import app.state.StateStorage;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderFactoryTest {
    private static final String KEY = "firebase_data_collection_default_enabled";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A fresh instance with an empty runtime on each call, so each read sees the current manifest
     * and preferences.
     */
    private boolean defaultEnabled(String name) {
        AppInstance instance = new AppInstance(context, name, new ComponentRuntime(List.of()));
        return ((DataCollectionConfig) new ProviderFactory(0, instance, context).get()).defaultEnabled;
    }

    @Test
    public void storedPreferenceWinsOverManifestFlagWhichWinsOverTrue() {
        // With neither the manifest flag nor a stored preference set, the default is true.
        assertTrue(defaultEnabled("a"));
        Bundle metaData = new Bundle();
        metaData.putBoolean(KEY, false);
        // Putting the flag in the application's meta-data turns the default off for instance "a".
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
        assertFalse(defaultEnabled("a"));
        // The preference file name is the fixed prefix plus the instance's persistence key, in
        // device-protected storage. A stored true there wins over the manifest's false.
        String file = "com.google.firebase.common.prefs:" + new AppInstance(context, "b", null).getPersistenceKey();
        context.createDeviceProtectedStorageContext().getSharedPreferences(file, 0).edit().putBoolean(KEY, true).commit();
        assertTrue(defaultEnabled("b"));
    }

    private static Component component(Class<?> type, Set<Class<?>> events, ComponentFactory factory, Dependency... dependencies) {
        return new Component(Set.of(Qualified.of(type)), Set.of(dependencies), events, factory);
    }

    private static Component provide(Class<?> type, Object value) {
        return component(type, Set.of(), c -> value);
    }

    @Test
    public void containerAllowsOnlyDeclaredDependenciesInTheirDeclaredWay() {
        EventPublisher publisher = new EventPublisher() {
        };
        // The two ints on each Dependency pair with the access the container then allows: (0,0)
        // get, (0,1) getProvider, (2,0) getAll and (2,1) getAllProvider.
        Component main = component(RestrictedContainer.class, Set.of(), c -> c,
                new Dependency(Qualified.of(String.class), 0, 0), new Dependency(Qualified.of(Integer.class), 0, 1),
                new Dependency(Qualified.of(Long.class), 2, 0), new Dependency(Qualified.of(Double.class), 2, 1));
        // Both Long providers are collected by getAll, which gives the set {1, 2}.
        ComponentRuntime runtime = new ComponentRuntime(List.of(main, provide(String.class, "s"),
                provide(Integer.class, 7), provide(Long.class, 1L), provide(Long.class, 2L), provide(Double.class, 0.5),
                provide(EventPublisher.class, publisher)));
        RestrictedContainer container = (RestrictedContainer) runtime.get(RestrictedContainer.class);
        assertEquals("s", container.get(String.class));
        assertEquals(7, container.getProvider(Integer.class).get());
        assertEquals(Set.of(1L, 2L), container.getAll(Long.class));
        assertEquals(Set.of(0.5), container.getAllProvider(Double.class).get());
        // Using a declared dependency through a different access method throws
        // IllegalArgumentException, and so does asking for an undeclared type such as
        // EventPublisher.
        assertThrows(IllegalArgumentException.class, () -> container.get(Integer.class));
        assertThrows(IllegalArgumentException.class, () -> container.getProvider(String.class));
        assertThrows(IllegalArgumentException.class, () -> container.getAll(Double.class));
        assertThrows(IllegalArgumentException.class, () -> container.get(EventPublisher.class));
        // A component that declares a published event type, here String, gets EventPublisher from
        // its container without declaring it as a dependency.
        Component publishing = component(RestrictedContainer.class, Set.of(String.class), c -> c);
        assertSame(publisher, ((RestrictedContainer) new ProviderFactory(1, runtime, publishing).get()).get(EventPublisher.class));
    }

    @Test
    public void nameConstructorOpensStateStorageForThatName() {
        ((StateStorage) new ProviderFactory(context, "k").get()).markForeground(42L);
        // markForeground stored 42 under "k", so a second storage opened on the same name reads it
        // back, while any other name still reads 0.
        assertEquals(42L, new StateStorage(context, "k").lastForeground());
        assertEquals(0L, new StateStorage(context, "other").lastForeground());
    }
}
