// Stand-in for the windmill basic library's context contract: the page name and analyzer context id of a mini-app screen.
package com.taobao.windmill.basic;

public interface IBasicContext {
    String getContextId();

    String getPageName();

    void updatePageName(String name);
}
