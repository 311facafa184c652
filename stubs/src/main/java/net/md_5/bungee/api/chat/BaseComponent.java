package net.md_5.bungee.api.chat;

/**
 * Stand-in for a BungeeCord chat component: plain legacy text.
 */
public class BaseComponent {
    private final String text;

    public BaseComponent(String text) {
        this.text = text;
    }

    public String toLegacyText() {
        return text;
    }
}
