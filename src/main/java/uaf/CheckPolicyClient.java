/*
 * Builds a check-policy Intent from a JSON argument string and hands it, with the Context, to a
 * new e_2 through its a method, returning that call's c_2 result. The uafRequest member is read as
 * a string or, failing that, as a JSON array's text, then set on a UAFMessage whose a() result
 * becomes the message extra. The channelBindings extra holds the same four keys each mapped to
 * null.
 */
package uaf;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.fido.framework.UAFMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPolicyClient {
    private static final String logTag = (new StringBuilder()).append(CheckPolicyClient.class.getSimpleName()).append("_fido").toString();

    public CheckPolicyClient() {
    }

    public com.lenovo.appsdk.c_2 checkPolicy(Context ctx, String args) {
        Intent intent = new Intent();
        intent.putExtra("UAFIntentType", com.lenovo.fido.framework.c_2.CHECK_POLICY.toString());
        UAFMessage mUAFMessage = new UAFMessage();
        String s = "";
        Object map;
        try{
            String uafRequest = "";
            // If args is not valid JSON, or neither form of uafRequest can be read, control jumps
            // to the catch below before s is assigned, so the Intent carries an empty message.
            JSONObject obj = new JSONObject(args);
            try{
                uafRequest = obj.getString("uafRequest");

            }catch(JSONException ex){
                Log.w(logTag, "get uafRequest String error,try get Array");
            }
            // An empty string from getString also lands here; getJSONArray then throws because the
            // value is a string, and s stays empty.
            if(TextUtils.isEmpty(uafRequest)){
                uafRequest = obj.getJSONArray("uafRequest").toString();
            }
            mUAFMessage.a = uafRequest;
            // the raw request is sent if building the message fails
            s = uafRequest;
            s = mUAFMessage.a();
        }catch(JSONException ex){
            Log.w(logTag, "get uafRequest Array error");
        }
        map = new HashMap();
        ((Map) (map)).put("serverEndPoint", null);
        ((Map) (map)).put("tlsServerCertificate", null);
        ((Map) (map)).put("cid_pubkey", null);
        ((Map) (map)).put("tlsUnique", null);
        intent.putExtra("channelBindings", (new JSONObject(((Map) (map)))).toString());
        intent.putExtra("message", s);
        com.lenovo.fido.framework.e_2 fidoImpl = new com.lenovo.fido.framework.e_2();
        return fidoImpl.a(ctx, intent);
    }
}
