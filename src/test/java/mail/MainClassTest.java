/*
 * Tests the mail plugin by calling its command handler and join listener directly with
 * Mockito-mocked players and commands, then checking the messages each mock received. JUnit
 * creates one plugin per test, so mail sent earlier in a test is what later calls read.
 */
package mail;

import cn.nukkit.Player;
import cn.nukkit.command.Command;
import cn.nukkit.event.player.PlayerJoinEvent;
import cn.nukkit.plugin.PluginDescription;
import org.junit.Test;
import org.mockito.InOrder;

import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

public class MainClassTest {
    private final MainClass plugin = new MainClass();

    private static Player player(String name) {
        Player p = mock(Player.class);
        when(p.getName()).thenReturn(name);
        return p;
    }

    /**
     * Stubs only getName on the mocked command and passes the same string as the label.
     */
    private boolean run(Player sender, String command, String... args) {
        Command cmd = mock(Command.class);
        when(cmd.getName()).thenReturn(command);
        return plugin.onCommand(sender, cmd, command, args);
    }

    @Test
    public void pluginYmlNamesTheClassAndItsCommands() {
        // The \\A delimiter makes next() return the whole stream as a single token.
        String yml = new Scanner(getClass().getResourceAsStream("/plugin.yml"), "UTF-8").useDelimiter("\\A").next();
        PluginDescription description = new PluginDescription(yml);
        assertEquals("mail.MainClass", description.getMain());
        assertTrue(description.getCommands().keySet().containsAll(Arrays.asList("mail", "mailbox", "clearmail")));
    }

    @Test
    public void mailIsShownInOrderThenCleared() {
        Player bob = player("Bob");
        assertTrue(run(player("Alice"), "mail", "Bob", "hi", "there"));
        run(player("Carol"), "mail", "Bob", "hello");
        run(bob, "mailbox");
        InOrder order = inOrder(bob);
        // Expected texts are matched exactly, including the space after the last word.
        order.verify(bob).sendMessage("Alice: hi there ");
        order.verify(bob).sendMessage("Carol: hello ");
        order.verify(bob).sendMessage("Type /clearmail  to clear you mailbox.");

        run(bob, "clearmail");
        // Forgetting earlier calls leaves only what the second mailbox command sends.
        clearInvocations(bob);
        run(bob, "mailbox");
        verify(bob).sendMessage("Type /clearmail  to clear you mailbox.");
        // Together with the line above, this shows that after clearmail only the hint line is
        // sent.
        verify(bob, times(1)).sendMessage(anyString());
    }

    @Test
    public void mailWithNoArgumentsShowsUsage() {
        // With no recipient or text, the handler returns false.
        assertFalse(run(player("Alice"), "mail"));
    }

    @Test
    public void joiningWithMailTellsThePlayer() {
        run(player("Alice"), "mail", "Bob", "hi");
        Player bob = player("Bob");
        plugin.onPlayerJoin(new PlayerJoinEvent(bob, ""));
        verify(bob).sendMessage("You've got mail!");
        verify(bob).sendMessage("Type /mailbox to see your mail!");

        Player carol = player("Carol");
        plugin.onPlayerJoin(new PlayerJoinEvent(carol, ""));
        // Carol has no mail, so she gets no message.
        verify(carol, never()).sendMessage(anyString());
    }
}
