package github.saukiya.sxattribute;

import github.saukiya.sxattribute.api.SXAPI;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the SX-Attribute plugin: its API records the attribute data set on entities.
 */
public class SXAttribute extends JavaPlugin {
    private static final SXAPI API = new SXAPI();

    public static SXAPI getApi() {
        return API;
    }
}
