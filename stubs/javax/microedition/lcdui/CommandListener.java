// Stand-in for the J2ME runtime's CommandListener; the runtime itself is not rebuilt.
package javax.microedition.lcdui;

public interface CommandListener {
	void commandAction(Command c, Displayable d);
}
