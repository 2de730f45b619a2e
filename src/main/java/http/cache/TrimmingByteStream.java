package http.cache;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Byte buffer whose string form drops a trailing carriage return and is
 * decoded with the owner's charset.
 */
class TrimmingByteStream extends ByteArrayOutputStream {
	final ContactsFetcher owner;

	TrimmingByteStream(ContactsFetcher owner, int initialCapacity) {
		super(initialCapacity);
		this.owner = owner;
	}

	/**
	 * Removes one trailing '\r' only: "ab\r" gives "ab". The owner's charset must be supported.
	 */
	@Override
	public String toString() {
		int len = count;
		if (len > 0 && buf[count - 1] == '\r') {
			len--;
		}

		try {
			return new String(buf, 0, len, owner.charset.name());
		} catch (UnsupportedEncodingException ex) {
			throw new AssertionError(ex);
		}
	}
}
