package app.util;

/**
 * Generic callback that receives a single value of type T.
 */
public interface ValueCallback<T> {

	public void accept(T value);

}
