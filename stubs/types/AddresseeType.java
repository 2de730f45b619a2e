// Stand-in for the chat SDK (IM Plus, vendor code not available): who a message or conversation is addressed to.
package types;

public enum AddresseeType {
    USER, GROUP, SERVICE
}
