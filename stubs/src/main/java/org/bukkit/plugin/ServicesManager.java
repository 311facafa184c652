package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Bukkit's services manager: the provider of highest priority wins.
 */
public class ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();

    /**
     * Only one provider is kept per service and the plugin is ignored; Bukkit keeps every
     * registration.
     */
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        RegisteredServiceProvider<?> old = services.get(service);
        if (old == null || old.getPriority().ordinal() <= priority.ordinal()) {
            services.put(service, new RegisteredServiceProvider<>(provider, priority));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }
}
