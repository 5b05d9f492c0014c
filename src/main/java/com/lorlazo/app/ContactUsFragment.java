/*
 * Shows the organisation's contact details from activity.appData.info next to a map marking its
 * coordinates. createView inflates the layout and prepares the map. setupView binds the text rows
 * once, hides the empty ones, and hands taps to a ContactClickListener. It then centres the map on
 * every call. The lifecycle overrides pass the host's events on to the MapView.
 */
package com.lorlazo.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenrirex.app.SetupState;
import com.zenrirex.util.Utils;
import com.lorlazo.app731.R;

public class ContactUsFragment extends BaseFragment {

    /**
     * MapView needs the host's lifecycle events passed to it: createView sends onCreate, and
     * onResume, onDestroy and onLowMemory below send the rest.
     */
    private MapView mapView;
    private GoogleMap map;

    private TextView nameView;
    private TextView addressView;
    private TextView phoneView;
    private TextView emailView;
    private TextView websiteView;
    private TextView directionsView;

    private void initViews() {
        nameView = (TextView) findView(R.id.tvName);
        addressView = (TextView) findView(R.id.tvAddress);
        phoneView = (TextView) findView(R.id.tvPhone);
        emailView = (TextView) findView(R.id.tvEmail);
        websiteView = (TextView) findView(R.id.tvWebSite);
        directionsView = (TextView) findView(R.id.tvDirections);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.contact_us);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contact_us, container, false);

        mapView = (MapView) v.findViewById(R.id.mapView);
        // Passing null gives the map no saved state, so nothing is restored when the view is
        // created again.
        mapView.onCreate(null);
        // getMap returns the map at once; it is used right here and again in setupView, so it must
        // be non-null.
        map = mapView.getMap();
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(true);

        // The my-location layer is turned on only when both fine and coarse location are granted.
        // Without that layer, the button enabled above does not appear.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }

        // Initialises the Maps SDK so that CameraUpdateFactory can be used in setupView.
        MapsInitializer.initialize(getActivity());

        return v;
    }

    @Override
    protected void setupView(Bundle savedInstanceState, SetupState initState) {
        super.setupView(savedInstanceState, initState);

        // Binding, listeners and text are done only on the first setup; later setups reuse the
        // views already found.
        if (!initState.alreadySetUp) {
            initViews();

            ContactClickListener clickListener = new ContactClickListener(this);

            phoneView.setOnClickListener(clickListener);
            emailView.setOnClickListener(clickListener);
            websiteView.setOnClickListener(clickListener);
            directionsView.setOnClickListener(clickListener);

            // Each row here is hidden when its value is null or empty, and filled with that value
            // otherwise.
            if (TextUtils.isEmpty(activity.appData.info.name)) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setText(activity.appData.info.name);
            }

            // Lines are joined with newlines. For example, address1 "1 Main St", no address2, city
            // "Leeds", state "WY", zip "LS1" and country "GBR" give "1 Main St\nLeeds, WY LS1 UK".
            String address = "";
            if (!TextUtils.isEmpty(activity.appData.info.address1)) {
                address += activity.appData.info.address1;
            }
            if (!TextUtils.isEmpty(activity.appData.info.address2)) {
                address += "\n" + activity.appData.info.address2;
            }
            // The city line needs city, state and zip to be non-null, and country is added only
            // when it is non-null too. These are null checks only, so empty strings still print.
            if (activity.appData.info.city != null && activity.appData.info.state != null && activity.appData.info.zip != null && activity.appData.info.country != null) {
                String country = Utils.stringEquals(activity.appData.info.country, "GBR") ? "UK" : activity.appData.info.country;
                address += "\n" + activity.appData.info.city + ", " + activity.appData.info.state + " " + activity.appData.info.zip + " " + country;
            } else if (activity.appData.info.city != null && activity.appData.info.state != null && activity.appData.info.zip != null) {
                address += "\n" + activity.appData.info.city + ", " + activity.appData.info.state + " " + activity.appData.info.zip;
            }

            if (TextUtils.isEmpty(address)) {
                addressView.setVisibility(View.GONE);
            } else {
                addressView.setText(address);
            }

            if (TextUtils.isEmpty(activity.appData.info.phone)) {
                phoneView.setVisibility(View.GONE);
            } else {
                phoneView.setText(activity.appData.info.phone);
            }

            if (TextUtils.isEmpty(activity.appData.info.email)) {
                emailView.setVisibility(View.GONE);
            } else {
                emailView.setText(activity.appData.info.email);
            }

            if (TextUtils.isEmpty(activity.appData.info.website)) {
                websiteView.setVisibility(View.GONE);
            } else {
                websiteView.setText(activity.appData.info.website);
            }

        }

        // This part runs on every setupView call, even when the views were already set up. It
        // moves the camera to zoom 12 on the stored coordinates and adds a marker titled with the
        // name.
        double lat = Double.valueOf(activity.appData.info.latitude);
        double lon = Double.valueOf(activity.appData.info.longitude);
        LatLng latLng = new LatLng(lat, lon);
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 12);
        map.animateCamera(update);
        map.addMarker(new MarkerOptions().position(latLng).title(activity.appData.info.name));
    }

    @Override
    public void onResume() {
        // The MapView gets onResume before the fragment's own. On destroy it is told after super.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
