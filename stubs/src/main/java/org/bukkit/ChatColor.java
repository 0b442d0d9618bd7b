// Part of the stand-in for the server's Bukkit API: chat colours, printed as the section sign and a code letter.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), BLUE('9'), DARK_GRAY('8'), DARK_GREEN('2'), GRAY('7'), GREEN('a'), LIGHT_PURPLE('d'), RED('c'),
    WHITE('f'), BOLD('l'), ITALIC('o'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** The text with every colour code taken out, as the console prints it. */
    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("\u00a7.", "");
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
