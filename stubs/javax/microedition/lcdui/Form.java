// Stand-in for the J2ME runtime's Form; the runtime itself is not rebuilt.
package javax.microedition.lcdui;

public class Form extends Displayable {
	public Form(String title) {
		super(title);
	}

	/** The back key on a form runs its listener with its BACK command. */
	public void onBack() {
		for (Command cmd : getCommands())
			if (cmd.getCommandType() == Command.BACK) {
				fire(cmd);
				return;
			}
	}
}
