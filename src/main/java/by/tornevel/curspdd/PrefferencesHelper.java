/*
 * Saves and reads the downloaded lesson-list JSON as one string in the app's default shared
 * preferences, under the Constants.DATA_EXTRA key.
 */
package by.tornevel.curspdd;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefferencesHelper {
	
	public static void setData(String pData,Context pContext){
		// An empty string is skipped, so a blank response never overwrites earlier stored data.
		if(!"".equals(pData)){			
			SharedPreferences prefferences = PreferenceManager.getDefaultSharedPreferences(pContext);

			SharedPreferences.Editor editor = prefferences.edit();
			editor.putString(Constants.DATA_EXTRA, pData);          
			// commit() writes synchronously, so a getData call made right after this sees the new
			// value.
			editor.commit();         
		}
	}
	
	public static String getData(Context pContext){		
		SharedPreferences prefferences = PreferenceManager.getDefaultSharedPreferences(pContext);
		// Returns null when nothing has been stored yet.
		return prefferences.getString(Constants.DATA_EXTRA, null);
	}
}
