// Stand-in for the J2ME runtime's AlertType; the runtime itself is not rebuilt.
package javax.microedition.lcdui;

public class AlertType {
	public static final AlertType INFO = new AlertType();
}
