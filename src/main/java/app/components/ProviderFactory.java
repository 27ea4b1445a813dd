/*
 * Provider whose get result depends on the type tag. Type 0 builds a data-collection config for an
 * app instance. Type 1 builds a component through its factory, handing it a container limited to
 * the component's declared dependencies. Any other type, including the 2 set by the name
 * constructor, opens a StateStorage. owner and context hold different objects per type, so the
 * casts in get succeed only when the constructor arguments match the tag.
 */
package app.components;

import animation.model.RestrictedContainer;

import app.config.DataCollectionConfig;
import app.di.Component;
import app.di.ComponentFactory;
import app.di.ComponentRuntime;
import app.di.Dependency;
import app.di.Qualified;
import app.events.EventPublisher;
import app.inject.Provider;
import app.state.StateStorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import java.util.Collections;
import java.util.HashSet;

public final class ProviderFactory implements Provider {
    public final int type;
    public final Object owner;
    public final Object context;

    /**
     * Type 2 makes get return a StateStorage for this context and name.
     */
    public ProviderFactory(Context applicationContext, String name) {
        this.type = 2;
        this.context = applicationContext;
        this.owner = name;
    }

    public ProviderFactory(int type, Object owner, Object context) {
        this.type = type;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final Object get() {
        switch (this.type) {
            case 0: {
                AppInstance instance = (AppInstance)this.owner;
                String persistenceKey = instance.getPersistenceKey();
                EventPublisher publisher = (EventPublisher) instance.components.get(EventPublisher.class);
                Context applicationContext = (Context)this.context;
                DataCollectionConfig config = new DataCollectionConfig();
                // Preferences are read from device-protected storage in a file named after the
                // instance's persistence key.
                Context storageContext = applicationContext.createDeviceProtectedStorageContext();
                SharedPreferences preferences = storageContext.getSharedPreferences("com.google.firebase.common.prefs:"
                        + persistenceKey, Context.MODE_PRIVATE);
                // A stored preference wins, then the manifest meta-data flag, then the default of
                // true. A package lookup failure keeps whatever was already chosen.
                boolean enabled = true;
                if (preferences.contains("firebase_data_collection_default_enabled")) {
                    enabled = preferences.getBoolean("firebase_data_collection_default_enabled", true);
                } else {
                    try {
                        PackageManager packageManager = storageContext.getPackageManager();
                        if (packageManager != null) {
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(storageContext.getPackageName(),
                                    PackageManager.GET_META_DATA);
                            if (applicationInfo != null) {
                                BaseBundle metaData = applicationInfo.metaData;
                                if (metaData != null
                                        && metaData.containsKey("firebase_data_collection_default_enabled")) {
                                    enabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                        // keeps the default when the package can't be looked up
                    }
                }
                config.defaultEnabled = enabled;
                return config;
            }
            case 1: {
                ComponentRuntime runtime = (ComponentRuntime)this.owner;
                Component component = (Component)this.context;
                ComponentFactory factory = component.factory;
                RestrictedContainer container = new RestrictedContainer();
                HashSet directTypes = new HashSet();
                HashSet providerTypes = new HashSet();
                HashSet deferredTypes = new HashSet();
                HashSet directSetTypes = new HashSet();
                HashSet providerSetTypes = new HashSet();
                // Each dependency is sorted by injection kind and type. Injection 0 goes to a
                // direct set, injection 2 to the deferred set, and anything else to a provider
                // set, with type 2 choosing the set variant. For example, injection 1 with type 2
                // lands in providerSetTypes, while injection 2 ignores its type.
                for(Dependency dependency: component.dependencies) {
                    boolean direct = dependency.injection == 0;
                    int dependencyType = dependency.type;
                    Qualified target = dependency.target;
                    if(direct) {
                        if(dependencyType == 2) {
                            directSetTypes.add(target);
                        }
                        else {
                            directTypes.add(target);
                        }
                    }
                    else if(dependency.injection == 2) {
                        deferredTypes.add(target);
                    }
                    else if(dependencyType == 2) {
                        providerSetTypes.add(target);
                    }
                    else {
                        providerTypes.add(target);
                    }
                }
                // A component that publishes events also gets EventPublisher as an allowed direct
                // dependency.
                if(!component.publishedEvents.isEmpty()) {
                    directTypes.add(Qualified.of(EventPublisher.class));
                }
                container.directTypes = Collections.unmodifiableSet(directTypes);
                container.providerTypes = Collections.unmodifiableSet(providerTypes);
                Collections.unmodifiableSet(deferredTypes);
                container.directSetTypes = Collections.unmodifiableSet(directSetTypes);
                container.providerSetTypes = Collections.unmodifiableSet(providerSetTypes);
                // The runtime is attached as the container's delegate before the factory receives
                // the container.
                container.delegate = runtime;
                return factory.create(container);
            }
            default: {
                return new StateStorage(((Context)this.context), ((String)this.owner));
            }
        }
    }
}
