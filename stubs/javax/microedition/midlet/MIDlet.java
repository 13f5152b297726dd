// Stand-in for the J2ME runtime's MIDlet; the runtime itself is not rebuilt.
package javax.microedition.midlet;

public class MIDlet {
}
