package net.md_5.bungee.api;

/**
 * Stand-in for BungeeCord chat's message positions.
 */
public enum ChatMessageType {
    CHAT, SYSTEM, ACTION_BAR
}
