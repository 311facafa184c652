package org.bukkit.plugin;

/**
 * Stand-in for a registered service.
 */
public class RegisteredServiceProvider<T> {
    private final T provider;
    private final ServicePriority priority;

    /**
     * Keeps no service class or plugin, unlike Bukkit's.
     */
    public RegisteredServiceProvider(T provider, ServicePriority priority) {
        this.provider = provider;
        this.priority = priority;
    }

    public T getProvider() {
        return provider;
    }

    public ServicePriority getPriority() {
        return priority;
    }
}
