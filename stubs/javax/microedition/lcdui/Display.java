// Stand-in for the J2ME runtime's Display; the runtime itself is not rebuilt.
package javax.microedition.lcdui;

import java.util.Map;
import java.util.WeakHashMap;

import javax.microedition.midlet.MIDlet;

public class Display {
	/** How the host shows what is set current; the host activity sets it. */
	public interface Presenter {
		void show(Displayable next);
	}

	public static Presenter presenter;
	private static final Map<MIDlet, Display> displays = new WeakHashMap<MIDlet, Display>();
	private Displayable current;

	public static synchronized Display getDisplay(MIDlet m) {
		Display display = displays.get(m);
		if (display == null)
			displays.put(m, display = new Display());
		return display;
	}

	public Displayable getCurrent() {
		return current;
	}

	public void setCurrent(Displayable next) {
		current = next;
		if (next != null && presenter != null)
			presenter.show(next);
	}
}
