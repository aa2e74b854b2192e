// Stand-in for the Kotlin runtime's shrunk function type with one argument.
package d.m.a;

public interface b_2<P, R> {
    R c(P p);
}
