/*
 * Declares one accessor, getValue, returning a value of the type parameter P.
 */
package sharing;

public interface Provider<P, E extends Provider> {

    public abstract P getValue();

}
