/*
 * Looks up the device's position and turns it into a postal address, using the platform
 * LocationManager and Geocoder. getAddress(Context) wraps a one-shot read in an RxJava Observable
 * that runs on the io scheduler. That read takes the last known fix from getBestLocation,
 * reverse-geocodes it through getAddress(Context, Location) and emits the first address.
 * getBestLocation picks an enabled provider that matches a Criteria and falls back to the network
 * provider's cached fix when none matches. locate instead requests live updates, geocodes the
 * first non-null fix off the listener thread and hands the address to a LocateCallback. None of
 * these ask for permission: without it the lookups return null and locate returns without
 * requesting updates.
 */
package tse.ye.libmaster.tool;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

import tse.ye.libmaster.tool.Lg.Lg;

public class LocationUtil
{
    /**
     * Nothing runs until subscription, and each subscriber repeats the whole lookup. It emits at
     * most one address. It signals an error when there is no cached fix or the geocoder returns
     * null or an empty list.
     */
    public static Observable<Address> getAddress(final Context context)
    {
        return Observable.create(new ObservableOnSubscribe<Address>()
        {
            @Override
            public void subscribe(ObservableEmitter<Address> emitter) throws Exception
            {
                // This call sits outside the try, but anything it throws still reaches the
                // subscriber as onError, because Observable.create routes exceptions from
                // subscribe there.
                Location location = getBestLocation(context);
                try
                {
                    if (location != null)
                    {
                        List<Address> address = getAddress(context, location);
                        if (address != null && address.size() > 0)
                        {
                            Lg.e(address);
                            // Only the first match is used; getAddress(Context, Location) asks the
                            // geocoder for at most one anyway.
                            emitter.onNext(address.get(0));
                        }
                        else
                        {
                            emitter.onError(new Throwable("定位失败"));
                        }
                    }
                    else
                    {
                        emitter.onError(new Throwable("定位失败"));
                    }
                    emitter.onComplete();
                }
                catch (Exception e)
                {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取网络的定位
     */
    public static Location getNetWorkLocation(Context context)
    {
        // Only the coarse permission is checked here; without it the result is null, so callers
        // must handle null.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return null;
        }
        LocationManager locationManager = getLocationManager(context);
        Location myLocation = null;

        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        {
            // This returns the provider's cached fix without requesting a new one, so it is null
            // until the network provider has produced a fix.
            myLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return myLocation;
    }

    /**
     * Reverse-geocodes with at most one result in the default locale. The result is null when the
     * location is null or the geocoder throws, for example when its backing service is
     * unreachable. It can be an empty list when nothing is found, so callers check both.
     */
    public static List<Address> getAddress(Context context, Location location)
    {
        List<Address> addList = null;
        if (location != null)
        {
            try
            {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                addList = geocoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(),
                        1);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return addList;
    }

    private static LocationManager getLocationManager(@NonNull Context context)
    {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 获取最佳定位
     */
    public static Location getBestLocation(Context context)
    {
        // These settings only steer which provider getBestProvider chooses; the returned fix is
        // still whatever that provider has cached.
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
        criteria.setAltitudeRequired(true); // 获取海拔
        criteria.setBearingAccuracy(Criteria.ACCURACY_MEDIUM);
        criteria.setAccuracy(Criteria.ACCURACY_FINE);

        return getBestLocation(context, criteria);
    }

    public static Location getBestLocation(Context context, Criteria criteria)
    {
        LocationManager locationManager = getLocationManager(context);
        // A null criteria becomes a default Criteria, which sets no requirements, so any enabled
        // provider can be chosen.
        if (criteria == null)
        {
            criteria = new Criteria();
        }
        Lg.e(locationManager.getAllProviders());
        // Passing true limits the choice to enabled providers; a null or empty name means none
        // qualified, and the network fallback below is tried.
        String providerName = locationManager.getBestProvider(criteria, true);
        Location myLocation;
        if (TextUtils.isEmpty(providerName))
        {
            return getNetWorkLocation(context);
        }

        // Either permission is enough; null is returned only when both are missing.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context
                , Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return null;
        }
        // This is null when the chosen provider has no cached fix yet.
        myLocation = locationManager
                .getLastKnownLocation(providerName);
        return myLocation;
    }

    /**
     * Requests continuous updates and reacts only to the first non-null fix, because the listener
     * unregisters itself then. The callback therefore fires at most once per call. It never fires
     * when permission is missing, when no LocationManager exists, or when the network provider is
     * off and the device has no GPS provider. Updates arrive on the calling thread's Looper, so
     * this must be called from a Looper thread such as the main thread.
     */
    public static void locate(final Context context, final LocateCallback callback)
    {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context
                , Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            Lg.e("no locate permission");
            return;
        }
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
        {
            Lg.e("locationManager == null");
            return;
        }
        LocationListener listener = new LocationListener()
        {
            @Override
            public void onLocationChanged(final Location location)
            {
                if (location != null)
                {
                    Lg.e("Map Location changed : Lat: "
                            + location.getLatitude() + " Lng: "
                            + location.getLongitude());
                    // The blocking geocoding runs on the io scheduler, and the address is handed
                    // back on the thread that receives updates. It is null when the lookup fails
                    // or finds nothing.
                    final Handler handler = new Handler(Looper.myLooper());
                    Schedulers.io().scheduleDirect(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            List<Address> addList = getAddress(context, location);
                            Address address = null;
                            if (addList != null && addList.size() > 0)
                            {
                                Lg.e(addList);
                                address = addList.get(0);
                            }
                            final Address found = address;
                            handler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    callback.onLocated(found);
                                }
                            });
                        }
                    });
                    // Unregistering right after scheduling stops later fixes from starting more
                    // lookups; the geocoding already queued still completes and delivers.
                    locationManager.removeUpdates(this);
                }
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle)
            {

            }

            @Override
            public void onProviderEnabled(String s)
            {

            }

            @Override
            public void onProviderDisabled(String s)
            {

            }
        };
        String provider = null;
        // The network provider is chosen when it is switched on. Otherwise GPS is used if the
        // device has it. Zero time and distance ask for the earliest possible fix.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        {
            provider = LocationManager.NETWORK_PROVIDER;
            locationManager.requestLocationUpdates(provider, 0, 0, listener);

        }
        else if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null)
        {
            provider = LocationManager.GPS_PROVIDER;
            locationManager.requestLocationUpdates(provider, 0, 0, listener);

        }
    }

    /**
     * The address passed in is the first geocoder match, delivered on the thread whose Looper
     * received the location update.
     */
    public interface LocateCallback
    {
        void onLocated(Address address);
    }
}
