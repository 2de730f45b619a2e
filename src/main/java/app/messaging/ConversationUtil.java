/*
 * Converts between a conversation key and its addressee. buildConversationKey turns an account id
 * and an addressee id into one key, ordering the two ids for user and service chats so both
 * parties build the same key. fillAddressee reads such a key back, picks the id that is not the
 * account's own, and writes the type, id and name onto an inbox entry.
 */
package app.messaging;

import android.text.TextUtils;

import com.baidu.imc.impl.im.message.IMInboxEntryImpl;

import types.AddresseeType;

public class ConversationUtil {

    /**
     * Returns null if the type is null, if either id is empty, or if the type is not USER, SERVICE
     * or GROUP.
     */
    public static String buildConversationKey(AddresseeType addresseeType, String accountID, String addresseeID) {
        if (addresseeType == null ||
            TextUtils.isEmpty(accountID)
            || TextUtils.isEmpty(addresseeID)) {
            return null;
        }

        switch (addresseeType) {
            case USER:
            case SERVICE:
                // The smaller id by String.compareTo goes first, so both sides get the same key:
                // account "b" with addressee "a" and account "a" with addressee "b" both give
                // "a:b".
                return (accountID.compareTo(addresseeID) > 0) ? (addresseeID + ":" + accountID) : (accountID + ":" + addresseeID);
            case GROUP:
                // A group conversation is keyed by the group id alone, with no account part.
                return addresseeID;
            default:
                return null;
        }
    }

    /**
     * 构造Addressee信息
     * @param inboxEntry
     * @param msgPartyType 消息收发方类型，user2user，user2group，user2service
     * @param accountID 账户id
     * @param addresseeID 消息收发方id
     * @return true，成功。false，失败
     */
    public static boolean fillAddressee(IMInboxEntryImpl inboxEntry, int msgPartyType,
                                        String accountID, String addresseeID) {
        // msgPartyType 1 is user to user, 2 is user to group and 3 is user to service; any other
        // value returns false.
        if (inboxEntry == null
                || TextUtils.isEmpty(accountID)
                || TextUtils.isEmpty(addresseeID)){
            return false;
        }
        boolean fillAddresseeSuccess = true;
        switch (msgPartyType) {
            case 1: {
                // 用户与用户
                inboxEntry.setAddresseeType(AddresseeType.USER);
                // The key must split into exactly two parts, so "a:b:c" or "a" fails, but the
                // addressee type set above stays on the entry.
                String[] pairs = addresseeID.split(":");
                if (pairs != null && pairs.length == 2) {
                    String first = pairs[0];
                    String second = pairs[1];
                    // The part that is not the account is the peer: account "a" with key "a:b"
                    // gives "b". If neither part matches, the first part is used, so account "x"
                    // with "a:b" gives "a".
                    if (accountID.equals(first)) {
                        inboxEntry.setAddresseeID(second);
                        inboxEntry.setAddresseeName(second);
                    } else {
                        inboxEntry.setAddresseeID(first);
                        inboxEntry.setAddresseeName(first);
                    }
                } else {
                    fillAddresseeSuccess = false;
                }

                break;
            }
            case 2: {
                // 用户与群
                inboxEntry.setAddresseeType(AddresseeType.GROUP);
                // A group key has no account part, so the id is used as is.
                inboxEntry.setAddresseeID(addresseeID);
                inboxEntry.setAddresseeName(addresseeID);
                break;
            }
            case 3: {
                // 用户与service
                inboxEntry.setAddresseeType(AddresseeType.SERVICE);
                // Uses the same split and the same peer choice as the user case above.
                String[] pairs = addresseeID.split(":");
                if (pairs != null && pairs.length == 2) {
                    String first = pairs[0];
                    String second = pairs[1];
                    if (accountID.equals(first)) {
                        inboxEntry.setAddresseeID(second);
                        inboxEntry.setAddresseeName(second);
                    } else {
                        inboxEntry.setAddresseeID(first);
                        inboxEntry.setAddresseeName(first);
                    }
                } else {
                    fillAddresseeSuccess = false;
                }
                break;
            }
            default: {
                fillAddresseeSuccess = false;
                break;
            }
        }

        return fillAddresseeSuccess;
    }
}
