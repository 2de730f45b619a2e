/*
 * Plain holder pairing a string key and value with an int count.
 */
package app.model3;

public class NameValueEntry {

	public String key;
	public int count;
	public String value;

}
