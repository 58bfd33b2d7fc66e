/*
 * Shows one or more points on a Google Map, taken from the comma-separated "lat" and "lng" strings
 * in the launching intent. onCreate splits both strings and asks the support map fragment for the
 * map. onMapReady then parses each pair with parsedDoubleValue, reverse-geocodes it for a marker
 * title and adds a marker. Once the map has loaded, it animates the camera to a box around all
 * markers. Each marker holds a click count in its tag, which onMarkerClick increments and shows in
 * a toast.
 */
package com.selravo.jallssapureveg.Activity;

import android.app.FragmentTransaction;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selravo.jallssapureveg.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Extends FragmentActivity, not BaseActivity; the map-ready and marker-click callbacks are this
 * activity itself.
 */
public class LocationMapActivity extends FragmentActivity implements
        GoogleMap.OnMarkerClickListener, OnMapReadyCallback {
    private static final String TAG = "LocationMapActivity";
    private MapFragment mMapFragment;
    // Google Map
    private GoogleMap mMap;
    // Camera
    private CameraUpdate cu;
    private GoogleMap googleMap;
    private Marker mMarker;
    private String lat,lng;
    private double lats,lngs;
    private LatLng mLatLng;
    private Toolbar mToolbar;
    /**
     * Parallel arrays of coordinate strings, where entry i of each forms one point.
     */
    String[] lt,lg;
    private List<Marker> markersList;
    private LatLngBounds.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_map);
        Bundle extras = getIntent().getExtras();

        if (extras == null) {
            // Without coordinates there is nothing to show.
            finish();
            return;
        } else {
            // Both extras must be present. lg needs at least as many entries as lt, because
            // onMapReady indexes lg by lt's length; e.g. lat "12.5, 13.0" with lng "77.1, 77.4"
            // gives two points.
            lt=extras.getString("lat").split(",");
            lg=extras.getString("lng").split(",");
        }
        setUpToolbar();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady, and markers are only added there.
        mapFragment.getMapAsync(this);
        // lats and lngs are assigned only in onMapReady, so these log their initial 0.0.
        Log.d("AlertM", " @Map Lat " + lats);
        Log.d("AlertM", " @Map Long " + lngs);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;

        // One marker per comma-separated coordinate pair
        markersList=new ArrayList<Marker>();

        for(int i=0;i<lt.length;i++) {
            lat=lt[i];
            lng=lg[i];
            // trim drops the spaces around commas, e.g. " 77.4" becomes "77.4" before parsing.
            lats = parsedDoubleValue(lat.trim());
            lngs = parsedDoubleValue(lng.trim());
            mLatLng = new LatLng(lats, lngs);
            // Moves the camera to each point in turn; the final framing comes from the bounds
            // animation set up after the loop.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(mLatLng));
            Geocoder geocod = new Geocoder(getApplicationContext(), Locale.getDefault());
            List<Address> addresses = null;
            try {
                // Asks for a single address; on IOException or an out-of-range coordinate the list
                // stays null and the marker gets a null title.
                addresses = geocod.getFromLocation(lats, lngs, 1);
            } catch (IOException | IllegalArgumentException ignored) {
            }
            String title = (addresses != null && !addresses.isEmpty()) ? addresses.get(0).getAddressLine(0) : null;
            mMarker = mMap
                    .addMarker(new MarkerOptions()
                            .position(mLatLng)
                            .title(title));
            // The click count starts at 0; onMarkerClick reads it and increments it.
            mMarker.setTag(0);
            markersList.add(mMarker);
            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            // setMyLocationEnabled needs location permission granted at runtime; without it the
            // Maps API throws SecurityException.
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            mMap.getUiSettings().setZoomControlsEnabled(true);
            mMap.getUiSettings().setRotateGesturesEnabled(true);
            mMap.setTrafficEnabled(true);
        }
        // The bounds cover every marker. build needs at least one point, and it gets one because
        // split always returns at least one element.
        this.builder = new LatLngBounds.Builder();
        for (Marker m : markersList) {
            builder.include(m.getPosition());
        }
        final int padding = 50;
        final LatLngBounds bounds = builder.build();

        // Keeps 50 pixels of padding between the outermost markers and the map edge.
        cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);


        // The bounds update is applied only once the map has loaded, because newLatLngBounds needs
        // the map view to have its size.
        this.mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mMap.animateCamera(cu);
            }
        });

        mMap.setOnMarkerClickListener(this);
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {

        // Retrieve the data from the marker.
        Integer clickCount = (Integer) marker.getTag();

        // Check if a click count was set, then display the click count.
        if (clickCount != null) {
            // E.g. a new marker's tag goes from 0 to 1, and the toast reports it was clicked 1
            // times.
            clickCount = clickCount + 1;
            marker.setTag(clickCount);
            Toast.makeText(this, marker.getTitle() + " has been clicked " + clickCount + " times.", Toast.LENGTH_SHORT).show();
        }

        // Return false to indicate that we have not consumed the event and that we wish
        // for the default behavior to occur (which is for the camera to move such that the
        // marker is centered and for the marker's info window to open, if it has one).
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    private void initilizeMap() {
        // Builds a framework MapFragment and adds it to the R.id.map container through the
        // platform fragment manager, apart from the support fragment looked up in onCreate.
        mMapFragment = MapFragment.newInstance();
        FragmentTransaction fragmentTransaction =
                getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.map, mMapFragment);
        fragmentTransaction.commit();
    }
    /**
     * Parses a coordinate string that may carry a sign or parentheses. A string starting with a
     * digit goes straight to Double.valueOf. Otherwise, if a '-' leads or trails, every '-' is
     * removed and the result is negated; if a '(' leads or a ')' trails, every parenthesis is
     * removed. So "-45.2" gives -45.2, "(45.2)" gives 45.2 and "-(45.2)" gives -45.2. The string
     * must be non-empty, since its first char is read first, and what remains must be a valid
     * double, or Double.valueOf throws NumberFormatException.
     */
    private double parsedDoubleValue(String number){

        double newNumber;
// We check if the number starts with a digit
        if(isInteger(number.charAt(0))){
            newNumber = Double.valueOf(number);
        }else{
            Boolean negative = false;
// It is a negative number if it starts or ends with '-'
            if(number.startsWith("-") ||number.endsWith("-")){
                number = number.replace("-","");
                negative = true;
            }
            if(
                    number.startsWith("(")
                            || number.endsWith(")")){
                number = number.replace("(","");
                number = number.replace(")","");
            }
            newNumber = Double.valueOf(number);
            if(negative)
                newNumber *= -1;
        }
        return newNumber;
    }
    /**
     * Returns true only when the single char parses as an int, i.e. a digit; signs, dots and
     * parentheses fail the parse, and the caught exception yields false.
     */
    private boolean isInteger(char number){
        boolean isNumber = false;
        try {
            Integer.parseInt(String.valueOf(number));
            isNumber = true;
        }catch(Exception ignore){

        }
        return isNumber;
    }
    private void setUpToolbar() {
        // Only keeps the toolbar reference; it is not installed as an action bar here.
        mToolbar = (Toolbar) findViewById(R.id.toolbar_loc_detail);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
