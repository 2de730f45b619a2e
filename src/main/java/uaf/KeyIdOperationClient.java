/*
 * Sends a UAF operation Intent only when the raw message text mentions keyIDs; otherwise it
 * returns a locally built c_2 whose b field is PROTOCOL_ERROR, without calling e_2. The Intent is
 * filled by reading uafRequest as a string or as array text, placing it in a UAFMessage, and
 * adding four null-valued channel-binding keys.
 */
package uaf;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lenovo.fido.framework.UAFMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyIdOperationClient {

	public KeyIdOperationClient() {
	}
	
	public com.lenovo.appsdk.c_2 sendKeyIdOperation(Context context, String uafMsg) {
		 // The check is a plain substring test on the unparsed text, so uafMsg must not be null,
		 // and keyIDs appearing anywhere, even inside a value, counts as present.
		 if(hasKeyIds(uafMsg)){
			 Intent localIntent = new Intent();
			 localIntent.putExtra("UAFIntentType", com.lenovo.fido.framework.c_2.UAF_OPERATION.toString());
			 
			 UAFMessage mUAFMessage = new UAFMessage();
			 String msg = "";
			 
			 try{
				 String uafRequest = "";
				 // Bad JSON or an unreadable uafRequest skips the rest of this block, leaving msg
				 // empty while the Intent is still sent.
				 JSONObject obj = new JSONObject(uafMsg);
				 try{
					 uafRequest = obj.getString("uafRequest");
				 }catch(JSONException ex){
					 
				 }
				 if(TextUtils.isEmpty(uafRequest)){
					 uafRequest = obj.getJSONArray("uafRequest").toString();
				 }
				 
				 mUAFMessage.a = uafRequest;
				 // the raw request is sent if building the message fails
				 msg = uafRequest;
				 msg = mUAFMessage.a();
			 }catch(JSONException ex){
				 
			 }
			 
			 Map<String ,String> localMap = new HashMap<String ,String>();
			 localMap.put("serverEndPoint", null);
			 localMap.put("tlsServerCertificate", null);
			 localMap.put("cid_pubkey", null);
			 localMap.put("tlsUnique", null);
			 localIntent.putExtra("channelBindings", new JSONObject(localMap).toString());
			
			 localIntent.putExtra("message", msg);
			 
			 com.lenovo.fido.framework.e_2 fidoImpl = new com.lenovo.fido.framework.e_2();
			 return fidoImpl.a(context, localIntent);
		 }else{
			 com.lenovo.appsdk.c_2 response = new com.lenovo.appsdk.c_2();
			 response.b = com.lenovo.fido.framework.api.a_2.a_3.PROTOCOL_ERROR;
			 return response;
		 }
	 }
	 
	 private boolean hasKeyIds(String content){
		 if(content.contains("keyIDs"))
			 return true;
		 else
			 return false;
		}

}
