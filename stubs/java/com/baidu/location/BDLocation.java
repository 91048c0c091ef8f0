// Stand-in for the Baidu location SDK's fix: coordinates, accuracy radius, city and address.
// Parcelable, as the app broadcasts it.
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only these five values are kept and parcelled; the SDK's BDLocation also carries others, such as
 * `getLocType()` and `getTime()`, which this stub lacks.
 */
public class BDLocation implements Parcelable {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String city;
    private final Address address;

    BDLocation(double latitude, double longitude, float radius, String city, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
        this.address = new Address(address);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }

    public Address getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(radius);
        dest.writeString(city);
        dest.writeString(address.address);
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            return new BDLocation(in.readDouble(), in.readDouble(), in.readFloat(), in.readString(), in.readString());
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}
