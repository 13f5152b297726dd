// Stand-in for the J2ME runtime's Image; the runtime itself is not rebuilt.
package javax.microedition.lcdui;

public class Image {
}
