// Stand-in for the Kotlin runtime's shrunk collections helper.
package d.i;

public final class g_2 {
    /** Thrown when a loop index wraps past Integer.MAX_VALUE. */
    public static void f() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
