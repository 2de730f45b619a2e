/*
 * Builds a key from the enum name, a colon and the id: USER with "u1" gives "USER:u1", and a null
 * type or id gives null.
 */
package app.messaging;

import types.AddresseeType;

public class KeyBuilder {

    public static String buildTypedKey(AddresseeType addresseeType, String userID) {
        if (addresseeType == null || userID == null) {
            return null;
        }

        return addresseeType.name() + ":" + userID;
    }
}
