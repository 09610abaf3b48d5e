/*
 * Keeps player-to-player mail in memory for a Nukkit server. /mail appends a message under the
 * recipient's name, joining players are told when mail is waiting, /mailbox prints it line by
 * line, and /clearmail deletes it. The join handler and all three commands share one map keyed by
 * player name.
 */
package mail;

import cn.nukkit.Player;
import cn.nukkit.command.Command;
import cn.nukkit.command.CommandSender;
import cn.nukkit.event.EventHandler;
import cn.nukkit.event.Listener;
import cn.nukkit.event.player.PlayerJoinEvent;
import cn.nukkit.plugin.PluginBase;

import java.util.HashMap;

public class MainClass
        extends PluginBase
        implements Listener {
    public void onEnable() {
        // Registers this plugin as its own listener so onPlayerJoin receives join events.
        getServer().getPluginManager().registerEvents(this, this);
    }

    public void onDisable() {
        saveConfig();
    }

    /**
     * Maps each recipient name to all their messages, joined with ';', each in the form "sender:
     * text ".
     */
    HashMap<String, String> mail = new HashMap<>();

    public MainClass() {
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        // A stored string must be longer than one character to count as mail.
        if (this.mail.containsKey(e.getPlayer().getName()) && this.mail.get(e.getPlayer().getName()).length() > 1) {
            e.getPlayer().sendMessage("You've got mail!");
            e.getPlayer().sendMessage("Type /mailbox to see your mail!");
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equals("mail")) {
            Player p = (Player) sender;

            if (args.length == 0) {
                return false;
            }
            String to = args[0];

            String msg = "";
            // Joins the remaining arguments, each followed by a space, so "/mail Bob hi there"
            // stores "hi there ".
            for (int i = 1; i < args.length; ++i) {
                msg = msg + args[i] + " ";
            }
            // Messages for one recipient are stored as a single ';'-separated string
            if (this.mail.containsKey(to)) {
                this.mail.put(to, this.mail.get(to) + ";" + p.getName() + ": " + msg);
            } else {
                this.mail.put(to, p.getName() + ": " + msg);
            }
        } else if (cmd.getName().equals("mailbox")) {
            Player p = (Player) sender;

            String n = p.getName();
            String mailstring = this.mail.get(n);
            if (mailstring != null) {
                // Splits the stored string back into messages, so a ';' typed inside a message
                // also splits it here.
                String[] msgs = mailstring.split(";");
                for (String msg : msgs) {
                    p.sendMessage(msg);
                }
            }
            p.sendMessage("Type /clearmail  to clear you mailbox.");
        }
        // This test sits outside the chain above, so it runs whatever the command name is.
        if (cmd.getName().equals("clearmail")) {
            Player p = (Player) sender;

            this.mail.remove(p.getName());
        }
        return true;
    }
}
