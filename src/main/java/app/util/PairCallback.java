package app.util;

/**
 * Generic callback that receives two values of independent types in one call.
 */
public interface PairCallback<T1, T2> {

	public void accept(T1 value1, T2 value2);

}
