/*
 * Contract for a mapping that fills in a Point's computed coordinates.
 */
package zenvafen;

public interface Orbit {

    ContextOut buildContextOut(final ContextIn ictx);
    void setTracker(final ExternalTracker tracker);
    void f(final Point p);

}
