/*
 * Handles the result of the app-data request. A good response is cached in default
 * SharedPreferences as JSON and parsed into activity.appData; otherwise the last cached JSON is
 * parsed instead. Once data is present, it applies the server settings and saves the info as
 * location 1. It then turns info fields into the siddur library's preference values, creates or
 * rebuilds the drawer menu, and runs the caller's runnable last. With no data at all it shows an
 * error and stops there.
 */
package com.lorlazo.app;

import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenrirex.dao.LocationDao;
import com.zenrirex.location.LocationEntry;
import com.zenrirex.net.request.ResultCallback;
import com.zenrirex.siddurlib.db.DbTable;
import com.zenrirex.siddurlib.prefs.PrefKeys;
import com.zenrirex.util.Utils;
import com.lorlazo.app.api.ApiClient;
import com.lorlazo.app.api.ApiResponse;
import com.lorlazo.app.data.CachedData;
import com.lorlazo.app731.R;

class DataCallback implements ResultCallback<ApiResponse> {

    final MainActivity activity;
    /**
     * Optional follow-up, run only on the path where data was applied; null means there is nothing
     * extra.
     */
    final Runnable runnable;

    DataCallback(MainActivity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void onComplete(ApiResponse apiResponse) {
        if (apiResponse != null && !apiResponse.hasError() && apiResponse.getData() != null) {
            // Stored under PREF_KEY_DATA_CACHE so that a later failed request can fall back to it;
            // apply writes asynchronously.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("PREF_KEY_DATA_CACHE", apiResponse.getData().toString()).apply();
            activity.appData = CachedData.fromJson(CachedData.class, apiResponse.getData());
        } else {
            // Let's try the backup data.
            String data = PreferenceManager.getDefaultSharedPreferences(activity).getString("PREF_KEY_DATA_CACHE", null);
            // With no cache, activity.appData keeps whatever value it held. A cache that fails to
            // parse is printed and likewise leaves it unchanged.
            if (data != null) {
                try {
                    final JSONObject dataObj = new JSONObject(data);
                    activity.appData = CachedData.fromJson(CachedData.class, dataObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null here means neither source produced data and nothing was loaded earlier. The error
        // path skips everything below, including the runnable.
        if (activity.appData == null) {
            activity.showError(apiResponse, true);
        } else {
            ApiClient.applySettings(activity, activity.appData.settings, false);

            // The info is stored as a fixed location with id 1. It does not use GPS and automatic
            // time zone is off, so the time zone comes from info.timezone.
            LocationEntry location = new LocationEntry();
            location.id = 1;
            location.useGps = false;
            location.favorite = false;
            location.sortOrder = 1;
            location.autoTimezone = false;
            location.name = activity.appData.info.name;
            location.city = activity.appData.info.city;
            location.state = activity.appData.info.state;
            location.zip = activity.appData.info.zip;
            location.country = activity.appData.info.country;
            location.timezone = activity.appData.info.timezone;
            // latitude, longitude, elevation and candlelightingOffset are strings; valueOf throws
            // on null or non-numeric text. A missing candlelightingOffset is stored as 0, unset.
            location.latitude = Double.valueOf(activity.appData.info.latitude);
            location.longitude = Double.valueOf(activity.appData.info.longitude);
            location.elevation = Double.valueOf(activity.appData.info.elevation);
            location.inIsrael = Utils.stringEquals(activity.appData.info.country, "IL");
            location.candlelightingOffset = activity.appData.info.candlelightingOffset == null ? 0 : Integer.valueOf(activity.appData.info.candlelightingOffset);
            new LocationDao(DbTable.rb_location.getTableName()).save(activity, location);

            // The stored value is the inverse of the flag: nusach "Y" writes "0" under
            // is_ashkenazis, and any other value writes "1".
            boolean isAshkenazis = Utils.stringEquals(activity.appData.info.nusach, "Y");
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(PrefKeys.key("is_ashkenazis"), isAshkenazis ? "0" : "1").apply();

            // Location 1 becomes the current location only once. The initial_loc_set flag makes
            // later reloads leave the current location untouched.
            boolean initialLocationSet = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("initial_loc_set", false);
            if (!initialLocationSet) {
                activity.siddurSession.setCurrentLocation(1);
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("initial_loc_set", true).apply();
            }

            if (activity.appData.settings.beaconUuid != null) {
                activity.beaconManager.a(activity);
            }

            // Tzais
            if (activity.appData.info.tzaisFormula != null) {
                // Each known formula name maps to a 1-based position that is decremented before
                // storing. So "getTzais95" maps to 7 and is saved as "6", while an unrecognised
                // name keeps 1 and is saved as "0".
                int index = 1;
                String tzais = activity.appData.info.tzaisFormula;
                if (tzais.equals("getTzais")) {
                    index = 1;
                } else if (tzais.equals("getTzais95")) {
                    index = 7;
                } else if (tzais.equals("getTzais6")) {
                    index = 8;
                } else if (tzais.equals("getTzais36")) {
                    index = 2;
                } else if (tzais.equals("getTzais42")) {
                    index = 3;
                } else if (tzais.equals("getTzais45")) {
                    index = 4;
                } else if (tzais.equals("getTzais50")) {
                    index = 5;
                } else if (tzais.equals("getTzais72")) {
                    index = 9;
                }
                index--;
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(PrefKeys.key("tzais_formula"), Integer.toString(index)).apply();
            }

            // Zmanim
            if (activity.appData.info.alosFormula != null) {
                // Unlike tzais, this index is stored without decrementing: "getAlos72" saves "2",
                // and both "getAlosHashachar" and any unrecognised name save "1".
                int index = 1;
                String zmanim = activity.appData.info.alosFormula;
                if (zmanim.equals("getAlosHashachar")) {
                    index = 1;
                } else if (zmanim.equals("getAlos72")) {
                    index = 2;
                }
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(PrefKeys.key("zmanim_formula"), Integer.toString(index)).apply();
            }

            // Tallis
            if (activity.appData.info.tallisFormula != null) {
                // "0" and the three listed values pick the fixed choices 1 to 4. Any other text,
                // say "90", picks choice 5 and is also saved as it stands under tallis_mins.
                int index = 1;
                String minchaGedolahFormula = activity.appData.info.tallisFormula;
                if (!minchaGedolahFormula.equals("0")) {
                    if (minchaGedolahFormula.equals("115")) {
                        index = 2;
                    } else if (minchaGedolahFormula.equals("110")) {
                        index = 3;
                    } else if (minchaGedolahFormula.equals("100")) {
                        index = 4;
                    } else {
                        index = 5;
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(PrefKeys.key("tallis_mins"), minchaGedolahFormula).apply();
                    }
                }

                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(PrefKeys.key("tallis_formula"), Integer.toString(index)).apply();
            }

            // Candlelighting
            if (activity.appData.info.candlelightingOffset != null && !Utils.stringEquals(activity.appData.info.candlelightingOffset, "0")) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(PrefKeys.key("candlelighting_offset"), activity.appData.info.candlelightingOffset).apply();
            }

            // Havdalah
            if (activity.appData.info.havdalahOffset != null && !Utils.stringEquals(activity.appData.info.havdalahOffset, "0")) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(PrefKeys.key("havdalah_offset"), activity.appData.info.havdalahOffset).apply();
            }

            // The drawer menu is created on the first successful load. On later loads the existing
            // fragment is rebuilt so it reflects the new appData, which requires whatever fills
            // the left drawer to be a MenuFragment.
            if (activity.findFragment(R.id.container_leftDrawer) == null) {
                activity.displayFragmentClass(R.id.container_leftDrawer, MenuFragment.class, null);
            } else {
                ((MenuFragment)activity.findFragment(R.id.container_leftDrawer)).buildMenu();
            }

            // Runs only after preferences, location and menu are updated, so the caller sees the
            // applied data.
            if (runnable != null)
                runnable.run();
        }
    }
}
