// Stand-in for the Kotlin runtime's shrunk function type with two arguments.
package d.m.a;

public interface c_2<P1, P2, R> {
    R b(P1 p1, P2 p2);
}
