package net.md_5.bungee.api.chat;

/**
 * Stand-in for BungeeCord's TextComponent.
 */
public class TextComponent extends BaseComponent {
    public TextComponent(String text) {
        super(text);
    }

    /**
     * Gives one component with the codes left in, unlike BungeeCord, which splits legacy text into
     * components by colour code.
     */
    public static BaseComponent[] fromLegacyText(String message) {
        return new BaseComponent[]{new TextComponent(message)};
    }
}
