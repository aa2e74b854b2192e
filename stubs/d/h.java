// Stand-in for the Kotlin runtime's shrunk Unit type.
package d;

public final class h {
    public static final h a = new h();

    private h() {
    }
}
