package sharing;

import com.facebook.FacebookException;
import com.facebook.internal.CollectionMapper;
import com.facebook.share.model.ShareOpenGraphObject;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads keys and values from the open graph object but writes only into the separate JSON object,
 * so the source object is not changed here.
 */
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
    public Object get(String s)
    {
        return graphObject.get(s);
    }

    @Override
    public void set(String s, Object obj, CollectionMapper.OnErrorListener onErrorListener)
    {
        try
        {
            jsonObject.put(s, obj);
        }
        catch(JSONException exception)
        {
            // Some JSON exceptions carry no message, so a fixed fallback keeps the error text
            // non-null.
            String s1 = exception.getLocalizedMessage();
            if(s1 == null)
                s1 = "Error staging object.";
            onErrorListener.onError(new FacebookException(s1));
        }
    }
}
