// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit;

public enum ChatColor {
    BLUE('9'), GREEN('a'), RED('c'), LIGHT_PURPLE('d'), GOLD('6'), WHITE('f'), MAGIC('k'), BOLD('l'), RESET('r');

    public static final char COLOR_CHAR = '\u00a7';
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** Removes every colour code: the section sign and the character after it. */
    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll(COLOR_CHAR + "[\\s\\S]", "");
    }

    @Override
    public String toString() {
        return new String(new char[] {COLOR_CHAR, code});
    }
}
