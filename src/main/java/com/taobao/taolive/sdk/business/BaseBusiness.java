package com.taobao.taolive.sdk.business;

import com.taobao.tao.remotebusiness.b_2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Base of the live SDK's request helpers: sends one request bean through the network client and
 * hands the reply, mapped to the given response class, to the listener under the request type the
 * caller passed. The second constructor argument lets a request that needs the user's session
 * open the login screen when there is none.
 */
public class BaseBusiness {

    protected IRemoteBaseListener mListener;

    protected boolean mShowLoginUI;

    private b_2 mRemoteBusiness;

    public BaseBusiness(IRemoteBaseListener listener) {
        this(listener, false);
    }

    public BaseBusiness(IRemoteBaseListener listener, boolean showLoginUI) {
        mListener = listener;
        mShowLoginUI = showLoginUI;
    }

    protected void startRequest(final int requestType, IMTOPDataObject request, Class<? extends BaseOutDo> responseClass) {
        mRemoteBusiness = b_2.b(request, null);
        mRemoteBusiness.dK(mShowLoginUI);
        mRemoteBusiness.b(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int type, MtopResponse response, BaseOutDo outDo, Object context) {
                if (mListener != null) {
                    mListener.onSuccess(requestType, response, outDo, context);
                }
            }

            @Override
            public void onError(int type, MtopResponse response, Object context) {
                if (mListener != null) {
                    mListener.onError(requestType, response, context);
                }
            }

            @Override
            public void onSystemError(int type, MtopResponse response, Object context) {
                if (mListener != null) {
                    mListener.onSystemError(requestType, response, context);
                }
            }
        });
        mRemoteBusiness.v(responseClass);
    }

    public void destroy() {
        mListener = null;
        if (mRemoteBusiness != null) {
            mRemoteBusiness.aka();
            mRemoteBusiness = null;
        }
    }
}
