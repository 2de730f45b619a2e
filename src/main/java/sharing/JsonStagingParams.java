/*
 * Bridges two objects for CollectionMapper: keys and values are read from a ShareOpenGraphObject,
 * while set writes into a separate JSONObject, so a mapping pass copies the graph object's entries
 * into that JSON.
 */
package sharing;

import com.facebook.FacebookException;
import com.facebook.internal.CollectionMapper;
import com.facebook.share.model.ShareOpenGraphObject;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class JsonStagingParams
    implements CollectionMapper.Collection<String>
{

    final ShareStager owner;
    final ShareOpenGraphObject graphObject;
    final JSONObject jsonObject;

    JsonStagingParams(ShareStager stager, ShareOpenGraphObject openGraphObject, JSONObject targetJson)
    {
        owner = stager;
        graphObject = openGraphObject;
        jsonObject = targetJson;
    }

    @Override
    public Iterator<String> keyIterator()
    {
        return graphObject.keySet().iterator();
    }

    @Override
    public Object get(String key)
    {
        return graphObject.get(key);
    }

    @Override
    public void set(String key, Object value, CollectionMapper.OnErrorListener onErrorListener)
    {
        try
        {
            // org.json throws JSONException here for values it rejects, such as a non-finite
            // number; that error is handed to the listener instead of escaping.
            jsonObject.put(key, value);
        }
        catch(JSONException exception)
        {
            String message = exception.getLocalizedMessage();
            // getLocalizedMessage can be null, so a fixed text keeps the reported exception from
            // having no message.
            if(message == null)
                message = "Error staging object.";
            onErrorListener.onError(new FacebookException(message));
        }
    }
}
