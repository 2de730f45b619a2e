/*
 * Lets CollectionMapper walk and fill an Android Bundle: keys and reads come straight from the
 * bundle, and writes go through Utility.putJSONValueInBundle.
 */
package sharing;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.internal.CollectionMapper;
import com.facebook.internal.Utility;

import java.util.Iterator;

class BundleParams
    implements CollectionMapper.Collection<String>
{

    final ShareStager owner;
    final Bundle bundle;

    BundleParams(ShareStager stager, Bundle params)
    {
        owner = stager;
        bundle = params;
    }

    @Override
    public Iterator<String> keyIterator()
    {
        return bundle.keySet().iterator();
    }

    @Override
    public Object get(String key)
    {
        return bundle.get(key);
    }

    @Override
    public void set(String key, Object value, CollectionMapper.OnErrorListener onErrorListener)
    {
        // A false return is reported rather than thrown: the listener gets a FacebookException
        // carrying the rejected value's text, and this method returns normally.
        if(!Utility.putJSONValueInBundle(bundle, key, value))
            onErrorListener.onError(new FacebookException((new StringBuilder()).append("Unexpected value: ").append(value.toString()).toString()));
    }
}
