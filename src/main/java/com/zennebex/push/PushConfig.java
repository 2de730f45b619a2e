/*
 * Holds the push service key constants; APP_KEY and SECRET_KEY take the same value as PUSH_KEY.
 */
package com.zennebex.push;

public class PushConfig {
    public static final String PUSH_KEY = "YOUR_PUSH_API_KEY";
    public static final String APP_KEY = PUSH_KEY;
    public static final String SECRET_KEY = PUSH_KEY;
}
