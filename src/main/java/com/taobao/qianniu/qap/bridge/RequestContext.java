/*
 * Parcelable carrier for one bridge call: the target class name, method name, params string, page
 * token and a useWV flag. It writes className, methodName, params, token, then useWV as the int 1
 * or 0, and createFromParcel reads them back in that same order.
 */
package com.taobao.qianniu.qap.bridge;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

public class RequestContext implements Parcelable {

    public static final Parcelable.Creator<RequestContext> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<RequestContext>() {

        @Override
        public RequestContext createFromParcel(Parcel in, ClassLoader loader) {
            RequestContext requestContext = new RequestContext();
            requestContext.className = in.readString();
            requestContext.methodName = in.readString();
            requestContext.params = in.readString();
            requestContext.token = in.readString();
            // Any stored int other than 1 reads back as false.
            requestContext.useWV = in.readInt() == 1;
            return requestContext;
        }

        @Override
        public RequestContext[] newArray(int size) {
            return new RequestContext[size];
        }
    });

    public String token;

    public String className;

    public String methodName;

    public String params;

    public boolean useWV;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The token is declared first but written fourth, so this order must stay in step with
        // createFromParcel above.
        dest.writeString(className);
        dest.writeString(methodName);
        dest.writeString(params);
        dest.writeString(token);
        dest.writeInt(useWV ? 1 : 0);
    }

}
