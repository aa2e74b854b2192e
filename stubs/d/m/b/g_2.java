// Stand-in for the Kotlin runtime's shrunk lambda base class.
package d.m.b;

public abstract class g_2 {
    public g_2(int arity) {
    }
}
