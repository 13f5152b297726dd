// Stand-in for the J2ME runtime's Canvas; the runtime itself is not rebuilt.
package javax.microedition.lcdui;

public abstract class Canvas extends Displayable {
	/** The OpenGL ES version the engine draws with. */
	public static int GL_VERSION;

	protected Canvas() {
		super(null);
	}
}
