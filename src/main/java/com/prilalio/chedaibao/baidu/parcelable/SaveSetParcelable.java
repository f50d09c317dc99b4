/*
 * Passes one parameter through an Android Parcel as a type and value string pair, written and read
 * in the order ParamType then ParamValue.
 */
package com.prilalio.chedaibao.baidu.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class SaveSetParcelable implements Parcelable {

    public String  ParamType  = "";
    public String  ParamValue = "";
    
    public static final Parcelable.Creator<SaveSetParcelable> CREATOR = new Parcelable.Creator<SaveSetParcelable>() {
        public SaveSetParcelable createFromParcel(Parcel source) {
        	SaveSetParcelable setParcelable = new SaveSetParcelable();
        	setParcelable.ParamType = source.readString();
        	setParcelable.ParamValue = source.readString();
            return setParcelable;
        }

        public SaveSetParcelable[] newArray(int size) {
            return new SaveSetParcelable[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    	// The order must match createFromParcel. Swapping these two lines would swap the type and
    	// the value on the receiving side.
    	dest.writeString(ParamType);
        dest.writeString(ParamValue);
    }
}
