/*
 * Declares the account profile a plugin returns for a user; it is initialised with a user id and a
 * context, then given a name, an account type, a level, an age and a gender.
 */
package com.evmerio;

import android.content.Context;

public interface ISdkAccount {

    public enum AccountType {
        ANONYMOUS,
        REGISTERED,
        THIRD_PARTY;
    }//AccountType

    public enum Gender {
        MALE,
        FEMALE,
        UNKNOWN;
    }//Gender

    void init(String userId, Context context);
    void setAccountName(String accountName);
    void setAccountType(AccountType accountType);

    void setLevel(int level);
    void setAge(int age);
    void setGender(Gender gender);
}
