// Stand-in for the J2ME runtime's Alert; the runtime itself is not rebuilt. Robolectric loads
// javax.* outside its sandbox, so this holds no Android type: the host activity
// (com.tordetix.android.StandardActivity) shows an alert set current as an Android dialog.
package javax.microedition.lcdui;

public class Alert extends Displayable {
	private final String text;
	private final Builder builder = new Builder();

	public Alert(String title, String text, Image image, AlertType type) {
		super(title);
		this.text = text;
	}

	public String getString() {
		return text;
	}

	/** What the dialog this alert is shown as holds beside its title, text and buttons. */
	public Builder getBuilder() {
		return builder;
	}

	public static class Builder {
		private Object view;

		/** The dialog's own view, an android.view.View. */
		public Builder setView(Object view) {
			this.view = view;
			return this;
		}

		public Object getView() {
			return view;
		}
	}
}
