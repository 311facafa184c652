/*
 * Maps a pair of subcommand word and parent command word to a constant, so command handlers can
 * switch on it. Lookup compares both words ignoring case and falls back to UNKNOWN instead of
 * null, so a switch needs no null check.
 */
package com.beldetec.playertitle.constants;

/**
 * <p>
 * 子命令类型: (子命令, 所属命令)
 * </p>
 **/
public enum CommandChildTypeEnum {

    BUFF_ADD_BUFF("addBuff", "buff"),
    BUFF_DELETE_BUFF("deleteBuff", "buff"),
    CARD_CREATE("create", "card"),
    CARD_RANDOM("random", "card"),
    CLEAR_TITLE("title", "clear"),
    CLEAR_PLAYER("player", "clear"),
    /**
     * The word "buff" is also a parent command. Matching needs both words, so ("buff","clear")
     * finds this constant and never one of the buff command's children.
     */
    CLEAR_BUFF("buff", "clear"),
    CLEAR_PARTICLE("particle", "clear"),
    CLEAR_REWARD("reward", "clear"),
    COIN_GIVE("give", "coin"),
    COIN_SET("set", "coin"),
    COIN_TAKE("take", "coin"),
    PARTICLE_ADD_PARTICLE("addParticle", "particle"),
    PARTICLE_DELETE_PARTICLE("deleteParticle", "particle"),
    PLAYER_ADD_TITLE("addTitle", "player"),
    PLAYER_SET_TITLE("setTitle", "player"),
    PLAYER_LIST_TITLE("listTitle", "player"),
    PLAYER_DELETE_TITLE("deleteTitle", "player"),
    TITLE_ADD("add", "title"),
    TITLE_DELETE("delete", "title"),
    TITLE_LIST("list", "title"),
    TITLE_IMPORT("import", "title"),
    TITLE_DESCRIPTION("description", "title"),
    TITLE_EXPORT("export", "title"),
    /**
     * Any other word: the commands' default branch answers it.
     */
    UNKNOWN("", "");

    private final String subCommand;
    private final String command;

    CommandChildTypeEnum(String subCommand, String command) {
        this.subCommand = subCommand;
        this.command = command;
    }

    /**
     * The child of that command with that word, ignoring case; UNKNOWN when there is none.
     */
    public static CommandChildTypeEnum getEnum(String subCommand, String command) {
        for (CommandChildTypeEnum childTypeEnum : CommandChildTypeEnum.values()) {
            // Both parts must match: ("ADD","Title") gives TITLE_ADD, but ("add","player") gives
            // UNKNOWN because player's child is addTitle. A null word matches nothing and also
            // ends at UNKNOWN.
            if (childTypeEnum.subCommand.equalsIgnoreCase(subCommand) && childTypeEnum.command.equalsIgnoreCase(command)) {
                return childTypeEnum;
            }
        }
        return UNKNOWN;
    }
}
