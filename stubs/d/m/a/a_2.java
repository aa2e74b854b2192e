// Stand-in for the Kotlin runtime's shrunk function type with no argument.
package d.m.a;

public interface a_2<R> {
    R a();
}
