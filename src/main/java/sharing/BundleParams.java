package sharing;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.internal.CollectionMapper;
import com.facebook.internal.Utility;

import java.util.Iterator;

/**
 * Exposes a Bundle to the collection mapper, so mapped values are written back into this same
 * bundle.
 */
class BundleParams
    implements CollectionMapper.Collection<String>
{

    final ShareStager owner;
    final Bundle bundle;

    BundleParams(ShareStager stager, Bundle bundle1)
    {
        owner = stager;
        bundle = bundle1;
    }

    @Override
    public Iterator<String> keyIterator()
    {
        return bundle.keySet().iterator();
    }

    @Override
    public Object get(String s)
    {
        return bundle.get(s);
    }

    @Override
    public void set(String s, Object obj, CollectionMapper.OnErrorListener onErrorListener)
    {
        // A value the bundle helper rejects goes to the listener as an error instead of being
        // thrown.
        if(!Utility.putJSONValueInBundle(bundle, s, obj))
            onErrorListener.onError(new FacebookException((new StringBuilder()).append("Unexpected value: ").append(obj.toString()).toString()));
    }
}
