package app.util;

/**
 * Generic callback that receives three values of independent types in one call.
 */
public interface TripleCallback<T1, T2, T3> {

	public void accept(T1 value1, T2 value2, T3 value3);

}
