// Stand-in for the MTOP SDK's MtopBusiness (mangled name b_2, the maker's network client): a builder
// made from a request bean (IMTOPDataObject: API_NAME, VERSION, NEED_ECODE, NEED_SESSION and its
// parameters as data) whose reply is mapped to the bean class given to v(Class).
package com.taobao.tao.remotebusiness;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

public class b_2 extends mtopsdk.mtop.intf.a_2 {

    protected b_2(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static b_2 b(IMTOPDataObject requestBean, String ttid) {
        return new b_2(Mtop.instance(null), toRequest(requestBean), ttid);
    }

    public b_2 b(IRemoteListener listener) {
        c(listener);
        return this;
    }

    /** Sends the request; the reply is mapped to outputClass and handed to the listener as its BaseOutDo. */
    public void v(Class<?> outputClass) {
        this.outputClass = outputClass;
        ajY();
    }

    static MtopRequest toRequest(IMTOPDataObject bean) {
        MtopRequest request = new MtopRequest();
        Map<String, Object> data = new LinkedHashMap<>();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !isKey(field.getName()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(bean);
                } catch (IllegalAccessException e) {
                    continue;
                }
                String name = field.getName();
                if ("API_NAME".equals(name)) {
                    request.setApiName((String) value);
                } else if ("VERSION".equals(name)) {
                    request.setVersion((String) value);
                } else if ("NEED_ECODE".equals(name)) {
                    request.setNeedEcode(Boolean.TRUE.equals(value));
                } else if ("NEED_SESSION".equals(name)) {
                    request.setNeedSession(Boolean.TRUE.equals(value));
                } else if (value != null && !data.containsKey(name)) {
                    data.put(name, value);
                }
            }
        }
        request.setData(JSON.toJSONString(data));
        return request;
    }

    private static boolean isKey(String name) {
        return "API_NAME".equals(name) || "VERSION".equals(name) || "NEED_ECODE".equals(name)
                || "NEED_SESSION".equals(name);
    }
}
