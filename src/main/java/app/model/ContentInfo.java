/*
 * Read-only view of received content with its sender and addressee.
 */
package app.model;

import types.AddresseeType;

public interface ContentInfo {
    public String getAddresserID();
    public String getAddresseeID();
    public AddresseeType getAddresseeType();
    public String getContent();
}
