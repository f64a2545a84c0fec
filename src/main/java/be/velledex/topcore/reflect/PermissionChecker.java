package be.velledex.topcore.reflect;

import org.bukkit.entity.Player;

/**
 * Permission checker
 */
public class PermissionChecker {
    public static boolean opBypass = true;
    public static boolean opDenied = false;

    /**
     * Check if the target has a certain permission.
     *
     * @param permission Permission
     * @param sender     Sender
     * @return Permission has
     */
    public static boolean hasPermission(String permission, Object sender) {
        Player player = null;
        if (!(sender instanceof Player)) {
            return true;
        } else {
            player = (Player) sender;
        }

        if (player.isOp() && opBypass)
            return true;

        if ((player.isOp()) && opDenied)
            return false;

        return player.hasPermission(permission);
    }
}
