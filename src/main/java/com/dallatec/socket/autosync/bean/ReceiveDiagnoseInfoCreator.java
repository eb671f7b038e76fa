/*
 * Rebuilds a ReceiveDiagnoseInfo from an Android Parcel and supplies typed arrays for it, so the
 * bean can be passed around as a Parcelable. Android calls createFromParcel and newArray, which
 * hand off to the typed fromParcel and createArray.
 */
package com.dallatec.socket.autosync.bean;

import android.os.Parcel;
import android.os.Parcelable;

class ReceiveDiagnoseInfoCreator
        implements Parcelable.Creator
{

    ReceiveDiagnoseInfoCreator()
    {
    }

    /**
     * Reads seventeen strings in a fixed sequence, and the parcel holds no field names, so this
     * sequence must match the one used when the bean was written; moving or dropping one read
     * shifts every later value into the wrong field.
     */
    public ReceiveDiagnoseInfo fromParcel(Parcel parcel)
    {
        ReceiveDiagnoseInfo receivediagnoseinfo = new ReceiveDiagnoseInfo();
        receivediagnoseinfo.setSourceFileGUID(parcel.readString());
        receivediagnoseinfo.setDiagResult(parcel.readString());
        receivediagnoseinfo.setReporter(parcel.readString());
        receivediagnoseinfo.setReportDatetime(parcel.readString());
        receivediagnoseinfo.setHeartRate(parcel.readString());
        receivediagnoseinfo.setPDuration(parcel.readString());
        receivediagnoseinfo.setPRInterval(parcel.readString());
        receivediagnoseinfo.setQRSDuration(parcel.readString());
        receivediagnoseinfo.setQTInterval(parcel.readString());
        receivediagnoseinfo.setQTcInterval(parcel.readString());
        receivediagnoseinfo.setPAxis(parcel.readString());
        receivediagnoseinfo.setQRSAxis(parcel.readString());
        receivediagnoseinfo.setTAxis(parcel.readString());
        receivediagnoseinfo.setSV1Amplitude(parcel.readString());
        receivediagnoseinfo.setSV2Amplitude(parcel.readString());
        receivediagnoseinfo.setRV5Amplitude(parcel.readString());
        receivediagnoseinfo.setRV6Amplitude(parcel.readString());
        return receivediagnoseinfo;
    }

    public ReceiveDiagnoseInfo[] createArray(int i)
    {
        return new ReceiveDiagnoseInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i)
    {
        return createArray(i);
    }
}
