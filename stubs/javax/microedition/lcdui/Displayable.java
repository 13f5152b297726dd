// Stand-in for the J2ME runtime's Displayable; the runtime itself is not rebuilt.
package javax.microedition.lcdui;

import java.util.ArrayList;
import java.util.List;

public abstract class Displayable {
	private final String title;
	private final List<Command> commands = new ArrayList<Command>();
	private CommandListener listener;

	Displayable(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void addCommand(Command cmd) {
		commands.add(cmd);
	}

	/** The commands in the order added. */
	public List<Command> getCommands() {
		return commands;
	}

	public void setCommandListener(CommandListener l) {
		listener = l;
	}

	/** Runs the listener, if any, with the command. */
	public void fire(Command cmd) {
		if (listener != null)
			listener.commandAction(cmd, this);
	}
}
