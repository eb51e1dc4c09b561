/*
 * Collects an office's name, city, email, mobile number and address, attaches the device's current
 * latitude and longitude, and submits the record through the shared PresenterManager. Tapping save
 * runs validation(); if GPS is off, enableLoc() prompts the user to turn it on and starts
 * continuous updates, otherwise getLastLocationNewMethod() reads the cached fix and calls
 * insertOffice(). The location callback, the last-location listener and insertOffice() share the
 * latitudeString and longitudeString fields. Submission waits until one of them has stored a
 * coordinate. The OfficeInsertListner callbacks close the progress dialog and, on success, switch
 * to OfficeListFragment.
 */
package com.dorderen.tmcuserguard.FragmentPackage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorderen.tmcuserguard.ClassPackage.CommonClass;
import com.dorderen.tmcuserguard.ListnerPackage.OfficeInsertListner;
import com.dorderen.tmcuserguard.NetworkPackage.PresenterManager;
import com.dorderen.tmcuserguard.NetworkPackage.SessionManager;
import com.dorderen.tmcuserguard.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class OfficeInsertFragment extends Fragment implements OfficeInsertListner {
    private static String TAG = OfficeInsertFragment.class.getSimpleName();
    /**
     * Set in onAttach and used as the Geocoder context in getLocality, so getLocality needs the
     * fragment to be attached.
     */
    private Context mContext;
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    private EditText officeNameText, cityText, emailText, mobileText, addressText;
    private CardView saveCard;
    private boolean isLocationEnabled = false;
    private CommonClass commonClass;
    /**
     * Empty until a fix arrives; insertOffice treats a length below 3 as "no location yet", and
     * any formatted double such as "0.0" is at least 3 characters.
     */
    private String latitudeString = "";
    private String longitudeString = "";
    /**
     * Locality name from the geocoder, or null when the geocoder returns no address.
     */
    private String AREA;
    private GoogleApiClient googleApiClient;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Request code given to startResolutionForResult when the location settings dialog must be
     * shown.
     */
    static final int REQUEST_LOCATION = 199;

    /**
     * Receives both the continuous updates started by enableLoc and the single update from
     * requestNewLocationData; it only refreshes the stored coordinates and never submits the form
     * itself.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
            latitudeString = String.valueOf(mLastLocation.getLatitude());
            longitudeString = String.valueOf(mLastLocation.getLongitude());
            try {
                // Reverse geocoding runs inside the location callback; an IOException is only
                // printed and leaves AREA at its previous value.
                AREA = getLocality(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };

    public OfficeInsertFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_office_insert, container, false);
        officeNameText = view.findViewById(R.id.officeNameTextOfficeInsert);
        cityText = view.findViewById(R.id.cityNumTextOfficeInsert);
        emailText = view.findViewById(R.id.emailNumTextOfficeInsert);
        mobileText = view.findViewById(R.id.mobileNumTextOfficeInsert);
        addressText = view.findViewById(R.id.addressTextOfficeInsert);
        saveCard = view.findViewById(R.id.saveCardOfficeInserst);
        // Not cancelable, so it stays up until one of the three OfficeInsertListner callbacks
        // dismisses it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving...");
        sessionManager = new SessionManager(getContext());
        commonClass = new CommonClass();
        // Created here and replaced in enableLoc and requestNewLocationData; all of them register
        // the same mLocationCallback.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        saveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until every field passes; validation() has already marked the
                // first bad field.
                if (validation()) {
                    // With GPS off, this tap only asks for location and starts updates; the user
                    // must tap save again once a fix has arrived.
                    if (!checkLocationService()) {
                        enableLoc();
                    } else {
                        getLastLocationNewMethod();
                    }

                }
            }
        });
        // Fine and coarse location are requested as two separate prompts with request codes 123
        // and 111; neither result is checked in this fragment.
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            int REQ_FINE_PERM = 123;
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQ_FINE_PERM);
        }

        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            int REQ_COARSE_PERM = 111;
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQ_COARSE_PERM);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept separately from getContext() so getLocality can use it from location callbacks.
        mContext = context;
    }


    @Override
    public void onDestroy() {
        // The updates started by enableLoc or requestNewLocationData end with the fragment.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }

    private void insertOffice() {
        // For example, before any fix latitudeString is "" (length 0), so the user gets the wait
        // toast; after a fix such as "12.5" (length 4) the office is sent.
        if (latitudeString.length() < 3) {
            Toast.makeText(getContext(), "Please wait for few seconds", Toast.LENGTH_SHORT).show();

        } else {
            progressDialog.show();
            // The listener is registered on the singleton before the call, so the result callbacks
            // reach this fragment instance.
            PresenterManager.getmInstance().setOfficeInsertListner(this);
            // Arguments go in the order name, address, email, mobile, city, latitude, longitude,
            // then the session's username and user id.
            PresenterManager.getmInstance().insertOffice(officeNameText.getText().toString(), addressText.getText().toString(), emailText.getText().toString(), mobileText.getText().toString(), cityText.getText().toString(), latitudeString, longitudeString, sessionManager.getUsername(), sessionManager.getUSERID());
        }

    }

    @SuppressLint("MissingPermission")
    public void getLastLocationNewMethod() {
        // Reads the fused provider's cached location; this can be null even when GPS is on.
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            latitudeString = String.valueOf(location.getLatitude());
                            longitudeString = String.valueOf(location.getLongitude());
                            try {
                                AREA = getLocality(location.getLatitude(), location.getLongitude());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Starts a one-shot update whose result only fills the fields through
                            // mLocationCallback.
                            requestNewLocationData();

                        }
                        // Runs whether or not a location was found; if none is stored yet, the
                        // length check in insertOffice shows the wait toast instead of sending.
                        insertOffice();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(getContext(), "Error trying to get last GPS location", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                });

    }

    private boolean checkLocationService() {
        LocationManager service = (LocationManager) getActivity()
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network-only location still counts as disabled
        // here.
        return service.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void enableLoc() {

        // The whole setup runs once per fragment instance; later calls do nothing because the
        // client is already built.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {
                        }


                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects right away after a suspension.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {

                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();

            // Asks for high accuracy, an update every 30 000 ms, and no more often than every 5000
            // ms.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // Asks for the settings dialog to show even if the user declined it before.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    // Only RESOLUTION_REQUIRED does anything: it shows the system dialog for
                    // turning location on. SUCCESS and SETTINGS_CHANGE_UNAVAILABLE fall through
                    // with no action.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:

                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                            try {
                                status.startResolutionForResult(getActivity(), REQUEST_LOCATION);

                            } catch (IntentSender.SendIntentException e) {

                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                            break;
                    }
                }
            });
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
            // If neither location permission is granted, the method returns and no updates are
            // requested.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            // These updates keep flowing into mLocationCallback, refreshing the stored coordinates
            // every few seconds until onDestroy removes them.
            mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());
        }
    }

    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {
        // Interval 0 with a single update asks for one fresh fix as soon as possible.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

    }

    public String getLocality(Double mLat, Double mLog) throws IOException {
        // Locale.ENGLISH makes the locality name come back in English, whatever the device
        // language.
        Geocoder geocoder = new Geocoder(mContext, Locale.ENGLISH);
        // Asks for at most one address; this is a blocking call and may throw IOException.
        List<Address> addresses = geocoder.getFromLocation(mLat, mLog, 1);
        if (addresses != null && addresses.size() > 0) {
            return addresses.get(0).getLocality();
        }
        // Also returned when the address list is null or empty; callers store this null in AREA.
        return null;
    }

    private void setFocus(EditText editText, String msg) {
        // Shows the message on the field and moves the cursor there, so only the first failing
        // field is flagged.
        editText.setError(msg);
        editText.requestFocus();
    }

    private boolean validation() {
        // Checks run in order name, mobile, email, city, address; the first failure returns false
        // and the later fields are not checked.
        if (officeNameText.getText().toString().length() < 1) {
            setFocus(officeNameText, "Please enter office name");
            return false;
        } else if (mobileText.getText().toString().trim().length() < 10) {
            setFocus(mobileText, "Please enter correct contact number");
            return false;
        } else if (emailText.getText().toString().length() < 0) {
            setFocus(emailText, "Please enter email id");
            return false;
        } else if (!commonClass.isEmailValid(emailText.getText().toString())) {
            setFocus(emailText, "Please enter correct email id");
            return false;
        } else if (cityText.getText().toString().trim().length() < 1) {
            setFocus(cityText, "Please enter city");
            return false;
        } else if (addressText.getText().toString().trim().length() < 1) {
            setFocus(addressText, "Please enter address");
            return false;
        }
        return true;
    }

    @Override
    public void onSuccessOfficeInsert() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), "Office saved successfully", Toast.LENGTH_SHORT).show();
        // Replaces the content of main_fragment with a new list fragment, which reloads the
        // offices from the server.
        commonClass.changeFragment(R.id.main_fragment, new OfficeListFragment(), getActivity());
    }

    @Override
    public void onFailureOfficeInsert() {
        progressDialog.dismiss();
        // The form keeps its input, so the user can tap save again.
        Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onNetworkOfficeInsert() {
        progressDialog.dismiss();
        // Text comes from the network_error string resource.
        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();

    }
}
