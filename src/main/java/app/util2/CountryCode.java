/*
 * Holds a country's code, area code and name, and loads them once from three parallel string-array
 * resources into a static map keyed by name. getDefaultCountry picks the entry whose code matches
 * the network's country ISO code. When there is no phone radio or no network code, it matches the
 * default locale's country instead.
 */
package app.util2;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evsavel.starpoker.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CountryCode {
    String code;
    String areaCode;
    String name;
    private static Map<String, CountryCode> countryCache = null;
    
    public String getCode() {
        return code;
    }

    public String getAreaCode() {
    	return areaCode;
    }

    public String getName() {
    	return name;
    }
    
    public CountryCode(String code, String areaCode, String name){
        this.code = code;
        this.areaCode = areaCode;
        this.name = name;
    }
    
  	public static Map<String, CountryCode> loadCountries(Context context) {
	    // Built once per process; later calls return the same map whatever context is passed.
	    if (countryCache != null) {
	    	return countryCache;
	    } else {
	    	String[] codes = context.getResources().getStringArray(R.array.country_code);
	        String[] names = context.getResources().getStringArray(R.array.country_name);
	        String[] areaCodes = context.getResources().getStringArray(R.array.country_area_code);
	        countryCache = new HashMap<String, CountryCode>(codes.length);
	        // The three arrays are read with the same index, so they must share one order and hold
	        // at least as many entries as codes. A repeated name keeps only its last entry.
	        for (int i = 0; i < codes.length; i++) {
	        	CountryCode countryCode = new CountryCode(codes[i], areaCodes[i], names[i]);	        	
	        	countryCache.put(names[i], countryCode);
	        }
	        return countryCache;
	    }
  	}

  	public static CountryCode getDefaultCountry(Context context) {
    	loadCountries(context);
    	// The fallback is whichever entry the HashMap iterates first, which is not tied to
    	// resource order.
    	CountryCode defaultCc = countryCache.values().iterator().next();
   	
    	final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
    	String simcountry = telephonyManager.getNetworkCountryIso();
    	if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE || TextUtils.isEmpty(simcountry)) { 
    		simcountry = Locale.getDefault().getCountry();
    	}
    	
    	for (CountryCode cc : countryCache.values()) {
    		// The match ignores case, so an ISO value "us" matches a code "US".
    		if (cc.getCode().equalsIgnoreCase(simcountry)) {
    			return cc;
    		}
    	}
    	return defaultCc;
  	}
}
