// Stand-in for the MTOP SDK's RemoteBusiness (mangled name a_2, the maker's network client): the
// builder the app's net layer uses: a(...) setters, a listener called on the main thread, ajW() /
// startRequest() to send, startRequestForOutput(Class) to also map the reply to a bean.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;

public class a_2 extends b_2 {

    protected a_2(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static a_2 a(Mtop mtop, MtopRequest request, String ttid) {
        return new a_2(mtop, request, ttid);
    }

    public static a_2 a(Mtop mtop, MtopRequest request) {
        return new a_2(mtop, request, mtop != null ? mtop.aAm().ttid : null);
    }

    public static a_2 a(MtopRequest request, String ttid) {
        return new a_2(Mtop.instance(null), request, ttid);
    }

    public a_2 a(MethodEnum method) {
        b(method);
        return this;
    }

    public a_2 setMethod(MethodEnum method) {
        return a(method);
    }

    public a_2 a(ProtocolEnum protocol) {
        b(protocol);
        return this;
    }

    public a_2 a(JsonTypeEnum jsonType) {
        b(jsonType);
        return this;
    }

    public a_2 a(IRemoteListener listener) {
        c(listener);
        return this;
    }

    public a_2 addListener(IRemoteListener listener) {
        return a(listener);
    }

    /** The object handed back to the listener as its requestContext argument. */
    public a_2 setRequestContext(Object requestContext) {
        this.requestContext = requestContext;
        return this;
    }

    public void ajW() {
        ajY();
    }

    public void startRequest() {
        ajY();
    }

    public void startRequestForOutput(Class<?> outputClass) {
        v(outputClass);
    }
}
