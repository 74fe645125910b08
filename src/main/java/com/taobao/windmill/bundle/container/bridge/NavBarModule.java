/*
 * Exposes navigation-bar operations to JavaScript through @JSBridgeMethod entry points, all marked
 * uiThread = true. Each one takes the caller's parameter map and a JSInvokeContext, gets the
 * current INavBarBridge from the invoke context's container, and then either calls that bar
 * directly or routes the change through the IWMLNavBarService looked up in the constructor. Most
 * methods follow the same shape. They reject containers that are not IWMLContext, reject a page
 * without a nav bar, and read optional string parameters where an empty or absent value means "not
 * given". They then turn a boolean result into success or NOT_SUPPORTED. Methods that set buttons
 * attach click listeners that later either open a page through the context's router or fire a
 * named event back through the same invoke context.
 */
package com.taobao.windmill.bundle.container.bridge;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.common.ErrorUtils;
import com.taobao.windmill.bundle.container.common.ErrorUtils.ErrorCode;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.frame.BarAnimation;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.widget.navbar.IAttentionAction;
import com.taobao.windmill.bundle.container.widget.navbar.IDrawerAction;
import com.taobao.windmill.bundle.container.widget.navbar.ITagAction;
import com.taobao.windmill.bundle.container.widget.navbar.NavBarItem;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.service.IWMLNavBarService;
import com.taobao.windmill.service.IWMLUserTrackService;

import java.util.HashMap;
import java.util.Map;

/**
 * 导航栏的操作接口
 */
public class NavBarModule extends BaseBridgeModule{

    /**
     * 抽屉的key
     */
    private final String DRAWER_KEY = "drawerList";
    /**
     * 弹窗菜单的key
     */
    private final String ACTIONSHEET_KEY = "menuList";
    /**
     * 菜单额外数据的key
     */
    private final String MENU_EXTRA = "menuExtra";


    /**
     * The service is fetched once per module instance. Show, hide, title, item and style methods
     * go through it, while the menu, loading, drawer and badge methods call the bar directly.
     */
    private IWMLNavBarService mNavBarService;

    /**
     * The service is resolved eagerly from WMLServiceManager, so all bridge calls on this instance
     * share the same service object.
     */
    public NavBarModule() {
        mNavBarService = WMLServiceManager.getService(IWMLNavBarService.class);
    }

    /**
     * 解析开发者传递的动画参数后显示导航栏
     * @param params {animation:true/false,animationType:alpha/translate/other}
     * @param context
     */
    @JSBridgeMethod(uiThread = true)
    public void show(Map<String, Object> params, JSInvokeContext context) {
        // The invoke context's container must be an IWMLContext. Any other object goes to the
        // "container does not support this call" error at the end, not the missing-nav-bar error.
        Object container = context.getContext();
        if(container instanceof IWMLContext) {
            INavBarBridge navBar = ((IWMLContext)container).getCurrentNavBar();
            // A page without a nav bar is reported as INVALID_OPERATION with "nav bar does not
            // exist", before any parameter is read.
            if(navBar == null) {
                callError(context, ErrorCode.INVALID_OPERATION.errorCode, "导航栏不存在");
                return;
            }
            // Values are turned into strings with toString, so a JSON boolean true and the string
            // "true" both pass the equality check below.
            String animationTypeStr = null;
            if(params.containsKey("animationType")) {
                animationTypeStr = params.get("animationType").toString();
            }
            String animationStr = null;
            if(params.containsKey("animation")) {
                animationStr = params.get("animation").toString();
            }
            // Animation is opt-in. An absent key, or any value other than "true", selects
            // BarAnimation.NULL and ignores animationType.
            boolean animation = "true".equals(animationStr);
            BarAnimation animationType;
            // Traced cases: {animation:true, animationType:"alpha"} gives ALPHA.
            // {animation:"true", animationType:"translate"} gives TRANS. {animation:true} with no
            // type or an unknown type gives OTHER. {animation:false, animationType:"alpha"} gives
            // NULL.
            if(animation) {
                if("alpha".equals(animationTypeStr)) {
                    animationType = BarAnimation.ALPHA;
                } else if("translate".equals(animationTypeStr)) {

                    animationType = BarAnimation.TRANS;
                } else {
                    animationType = BarAnimation.OTHER;
                }
            }  else {
                animationType = BarAnimation.NULL;
            }

            // A false return from the service is answered as NOT_SUPPORTED with a message map, not
            // as an error code, so callers can tell "unsupported here" apart from "invalid call".
            if (mNavBarService.showNavBar(navBar,animationType)) {
                context.success(null);
            } else {
                HashMap<String, Object> obj = new HashMap();
                obj.put("message", "当前容器不支持该方法调用");
                context.finish(BridgeResult.NOT_SUPPORTED, obj);
            }
        }else {
            // Reached for containers that are not IWMLContext. It uses the same message text as
            // the NOT_SUPPORTED answer but is reported through callError as INVALID_OPERATION.
            callError(context, ErrorCode.INVALID_OPERATION.errorCode, "当前容器不支持该方法调用");
        }
    }

    /**
     * 解析开发者传递的动画参数后隐藏导航栏
     * @param params {animation:true/false,animationType:alpha/translate/other}
     * @param context
     */
    @JSBridgeMethod(uiThread = true)
    public void hide(Map<String, Object> params, JSInvokeContext context) {
        // Mirrors show step for step and differs only in the final service call, so any change to
        // parameter parsing has to be made in both methods.
        Object container = context.getContext();
        if(container instanceof IWMLContext) {
            INavBarBridge navBar = ((IWMLContext)container).getCurrentNavBar();
            if(navBar == null) {
                callError(context, ErrorCode.INVALID_OPERATION.errorCode, "导航栏不存在");
                return;
            }
            String animationTypeStr = null;
            if(params.containsKey("animationType")) {
                animationTypeStr = params.get("animationType").toString();
            }
            String animationStr = null;
            if(params.containsKey("animation")) {
                animationStr = params.get("animation").toString();
            }
            // Same rule as show: only a stringified "true" turns animation on, and the type string
            // then picks ALPHA, TRANS or OTHER.
            boolean animation = "true".equals(animationStr);
            BarAnimation animationType;
            if(animation) {
                if("alpha".equals(animationTypeStr)) {
                    animationType = BarAnimation.ALPHA;
                } else if("translate".equals(animationTypeStr)) {

                    animationType = BarAnimation.TRANS;
                } else {
                    animationType = BarAnimation.OTHER;
                }
            }  else {
                animationType = BarAnimation.NULL;
            }

            // hideNavBar's boolean decides between success and NOT_SUPPORTED, the same way
            // showNavBar's does.
            if (mNavBarService.hideNavBar(navBar,animationType)) {
                context.success(null);
            } else {
                HashMap<String, Object> obj = new HashMap();
                obj.put("message", "当前容器不支持该方法调用");
                context.finish(BridgeResult.NOT_SUPPORTED, obj);
            }
        }else {
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "当前容器不支持该方法调用");
        }
    }

    /**
     * Sets either an image title or a text title, never both in one call.
     */
    @JSBridgeMethod(uiThread = true)
    public void setTitle(Map<String, Object> params, JSInvokeContext context) {
        Object container = context.getContext();
        if(container instanceof IWMLContext) {
            INavBarBridge navBar = ((IWMLContext)container).getCurrentNavBar();
            if(navBar == null) {
                callError(context, ErrorCode.INVALID_OPERATION.errorCode, "导航栏不存在");
                return;
            }

            // Both values are cast straight to String, so callers must send strings; any other
            // value type makes the cast throw ClassCastException.
            String text = (String) params.get("title");
            String icon = (String) params.get("icon");
            // The icon takes precedence. {title:"Shop", icon:"a.png"} sets only the icon and
            // ignores the text.
            if(!TextUtils.isEmpty(icon)) {
                if (mNavBarService.setTitleIcon(navBar, icon)) {
                    context.success(null);
                } else {
                    HashMap<String, Object> obj = new HashMap();
                    obj.put("message", "当前容器不支持该方法调用");
                    context.finish(BridgeResult.NOT_SUPPORTED, obj);
                }
            } else if(!TextUtils.isEmpty(text)) {
                if(mNavBarService.setTitle(navBar,text)) {
                    context.success(null);
                } else {
                    HashMap<String, Object> obj = new HashMap();
                    obj.put("message", "当前容器不支持该方法调用");
                    context.finish(BridgeResult.NOT_SUPPORTED, obj);
                }
            }else {
                // With neither title nor icon supplied, nothing is changed and the call still
                // reports success.
                context.success(null);
            }
        }else {
            callError(context, ErrorCode.INVALID_OPERATION.errorCode, "当前容器不支持该方法调用");
        }
    }

    /**
     * Adds right-hand buttons either from an items array or from the top-level icon/text/url/event
     * fields. When the array is present it wins and the top-level fields are ignored.
     */
    @JSBridgeMethod(uiThread = true)
    public void setRightItem(Map<String, Object> params, final JSInvokeContext context) {
        Object container = context.getContext();
        if(container instanceof IWMLContext) {
            // Kept final so the click listeners created below can reach its router after this
            // method has returned.
            final IWMLContext wmlContext = (IWMLContext) container;
            INavBarBridge navBar = wmlContext.getCurrentNavBar();
            if(navBar == null) {
                callError(context, ErrorCode.INVALID_OPERATION.errorCode, "导航栏不存在");
                return;
            }
            // Each field is optional and cast to String. An empty value counts the same as a
            // missing one in the checks below.
            String icon = (String) params.get("icon");
            String text = (String) params.get("text");
            String url = (String) params.get("url");
            String event = (String) params.get("event");
            // Cast to fastjson's JSONArray, so items must reach the bridge already parsed into
            // that type.
            JSONArray items = (JSONArray) params.get("items");

            // Each flag holds the result of the latest add call of its kind, not a running total.
            // Later items overwrite what earlier items returned.
            boolean iconFlag = false;
            boolean textFlag = false;
            // Per item, url decides the click behaviour and an icon beats text. {icon:"a.png",
            // url:"p"} adds an icon that opens page p. {text:"Go", event:"tap"} adds text that
            // fires event "tap". An item with neither icon nor text is skipped.
            if(items != null) {
                int length = items.size();
                for (int i = 0; i < length; i++) {
                    JSONObject jso = items.getJSONObject(i);
                    // Read into final locals so each anonymous listener captures its own item's
                    // url or event, not values from a later pass of the loop.
                    final String childIcon = jso.getString("icon");
                    final String childText = jso.getString("text");
                    final String childUrl = jso.getString("url");
                    final String childEvent = jso.getString("event");
                    if(!TextUtils.isEmpty(childUrl)) {
                        if(!TextUtils.isEmpty(childIcon)) {
                            // The wmlContext must also implement the context-package IWMLContext
                            // that the service takes; otherwise this cast throws
                            // ClassCastException.
                            iconFlag = mNavBarService.addRightButton(navBar,
                                    (com.taobao.windmill.bundle.container.context.IWMLContext) wmlContext,
                                    childIcon, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Runs at click time, after the bridge call has
                                            // already been answered, and opens the item's url
                                            // through the container's router.
                                            wmlContext.getRouter().openPage(childUrl);
                                        }
                                    });
                        } else if(!TextUtils.isEmpty(childText)) {
                            textFlag = mNavBarService.addRightText(navBar,
                                    (com.taobao.windmill.bundle.container.context.IWMLContext) wmlContext,
                                    childText, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            wmlContext.getRouter().openPage(childUrl);
                                        }
                                    });
                        }
                    } else {
                        if(!TextUtils.isEmpty(childIcon)) {
                            iconFlag = mNavBarService.addRightButton(navBar,
                                    (com.taobao.windmill.bundle.container.context.IWMLContext) wmlContext,
                                    childIcon, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // When tapped, fires the item's event name with no
                                            // payload through the invoke context that made this
                                            // call.
                                            context.fireEvent(childEvent, null);
                                        }
                                    });
                        } else if(!TextUtils.isEmpty(childText)) {
                            textFlag = mNavBarService.addRightText(navBar,
                                    (com.taobao.windmill.bundle.container.context.IWMLContext) wmlContext,
                                    childText, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            context.fireEvent(childEvent, null);
                                        }
                                    });
                        }
                    }
                }
            } else {
                // Without items, the same url, icon and text rules apply to the single set of
                // top-level fields.
                if(!TextUtils.isEmpty(url)) {
                    if(!TextUtils.isEmpty(icon)) {
                        iconFlag = mNavBarService.addRightButton(navBar,
                                (com.taobao.windmill.bundle.container.context.IWMLContext) wmlContext,
                                icon, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        wmlContext.getRouter().openPage(url);
                                    }
                                });
                    } else if(!TextUtils.isEmpty(text)) {
                        textFlag = mNavBarService.addRightText(navBar,
                                (com.taobao.windmill.bundle.container.context.IWMLContext) wmlContext,
                                text, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        wmlContext.getRouter().openPage(url);
                                    }
                                });
                    }
                } else {
                    if(!TextUtils.isEmpty(icon)) {
                        iconFlag = mNavBarService.addRightButton(navBar,
                                (com.taobao.windmill.bundle.container.context.IWMLContext) wmlContext,
                                icon, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        context.fireEvent(event, null);
                                    }
                                });
                    } else if(!TextUtils.isEmpty(text)) {
                        textFlag = mNavBarService.addRightText(navBar,
                                (com.taobao.windmill.bundle.container.context.IWMLContext) wmlContext,
                                text, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        context.fireEvent(event, null);
                                    }
                                });
                    }
                }
            }
            // Success needs the latest add call of at least one kind to have returned true. An
            // empty items array, or items lacking both icon and text, leave both flags false and
            // give NOT_SUPPORTED. For example, with two icon items whose calls return true then
            // false and no text items, iconFlag ends false and the answer is NOT_SUPPORTED.
            if(iconFlag || textFlag) {
                context.success(null);
            } else {
                HashMap<String, Object> obj = new HashMap();
                obj.put("message", "当前容器不支持该方法调用");
                context.finish(BridgeResult.NOT_SUPPORTED, obj);
            }
        }else {
            callError(context, ErrorCode.INVALID_OPERATION.errorCode, "当前容器不支持该方法调用");
        }
    }

    /**
     * Sets a single left-hand button from top-level fields only; this side has no items array.
     */
    @JSBridgeMethod(uiThread = true)
    public void setLeftItem(Map<String, Object> params, final JSInvokeContext context) {
        Object container = context.getContext();
        if(container instanceof IWMLContext) {
            final IWMLContext wmlContext = (IWMLContext) container;
            INavBarBridge navBar = wmlContext.getCurrentNavBar();
            if(navBar == null) {
                callError(context, ErrorCode.INVALID_OPERATION.errorCode, "导航栏不存在");
                return;
            }
            String icon = (String) params.get("icon");
            // The four fields are read the same way as in setRightItem's single-item path.
            String text = (String) params.get("text");
            String url = (String) params.get("url");
            String event = (String) params.get("event");

            boolean iconFlag = false;
            boolean textFlag = false;

            // A non-empty url makes the button navigate; otherwise it fires the event. In either
            // branch an icon beats text.
            if(!TextUtils.isEmpty(url)) {
                if(!TextUtils.isEmpty(icon)) {
                    iconFlag = mNavBarService.addLeftButton(navBar,
                            (com.taobao.windmill.bundle.container.context.IWMLContext) wmlContext,
                            icon, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // url is assigned once and never changed, which lets the
                                    // anonymous listener capture it.
                                    wmlContext.getRouter().openPage(url);
                                }
                            });
                } else if(!TextUtils.isEmpty(text)) {
                    textFlag = mNavBarService.addLeftText(navBar,
                            (com.taobao.windmill.bundle.container.context.IWMLContext) wmlContext, text,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    wmlContext.getRouter().openPage(url);
                                }
                            });
                }
            } else {
                if(!TextUtils.isEmpty(icon)) {
                    iconFlag = mNavBarService.addLeftButton(navBar,
                            (com.taobao.windmill.bundle.container.context.IWMLContext) wmlContext,
                            icon, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.fireEvent(event, null);
                                }
                            });
                } else if(!TextUtils.isEmpty(text)) {
                    textFlag = mNavBarService.addLeftText(navBar,
                            (com.taobao.windmill.bundle.container.context.IWMLContext) wmlContext,
                            text, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.fireEvent(event, null);
                                }
                            });
                }
            }

            // With neither icon nor text given nothing is added, both flags stay false, and the
            // call answers NOT_SUPPORTED.
            if(iconFlag || textFlag) {
                context.success(null);
            } else {
                HashMap<String, Object> obj = new HashMap();
                obj.put("message", "当前容器不支持该方法调用");
                context.finish(BridgeResult.NOT_SUPPORTED, obj);
            }
        }else {
            callError(context, ErrorCode.INVALID_OPERATION.errorCode, "当前容器不支持该方法调用");
        }
    }

    /**
     * Applies a batch of optional style and title settings in one call. Once the container and bar
     * checks pass, it always answers success, whatever the individual service calls return.
     */
    @JSBridgeMethod(uiThread = true)
    public void setNavigationBar(Map<String, Object> params, JSInvokeContext context) {
        Object container = context.getContext();
        if(container instanceof IWMLContext) {
            INavBarBridge navBar = ((IWMLContext)container).getCurrentNavBar();
            if(navBar == null) {
                callError(context, ErrorCode.INVALID_OPERATION.errorCode, "导航栏不存在");
                return;
            }

            // Every field is an optional string; an empty or absent value skips that setting.
            String backgroundColor = (String) params.get("backgroundColor");
            String backgroundBg = (String) params.get("backgroundBg");

            String barTextStyle = (String) params.get("barTextStyle");

            String favorStyle = (String) params.get("favorStyle");

            String title = (String) params.get("title");
            String imageUrl = (String) params.get("image");
            String subTitleIcon = (String) params.get("subTitleIcon");
            String subTitleText = (String) params.get("subTitleText");

            // 背景
            if(!TextUtils.isEmpty(backgroundBg)) {
                // The image background is chosen first. backgroundColor is used only when
                // backgroundBg is empty.
                mNavBarService.setNavBarBg(navBar, backgroundBg);
            } else if(!TextUtils.isEmpty(backgroundColor)) {
                mNavBarService.setNavBarBgColor(navBar, backgroundColor);
            }

            // 文字颜色
            if(!TextUtils.isEmpty(barTextStyle)) {
                // Each non-empty barTextStyle is counted under the same
                // "api-setStyle-barTextStyle" name that setStyle uses, with the raw value recorded
                // before mapping.
                IWMLUserTrackService userTrackService = WMLServiceManager.getService(IWMLUserTrackService.class);
                userTrackService.trackCounter("Windmill", "api-setStyle-barTextStyle", 1, barTextStyle);
                // "black" maps to "dark" and "white" maps to "light". Any other value, such as
                // "dark", is passed on unchanged.
                if(TextUtils.equals(barTextStyle, "black")) {
                    barTextStyle = "dark";
                } else if(TextUtils.equals(barTextStyle, "white")) {
                    barTextStyle = "light";
                }
                mNavBarService.setNavBarTextStyle(navBar, barTextStyle);
            }
            // favor 样式
            if(!TextUtils.isEmpty(favorStyle)) {
                // The favor style reaches only an attention action present on this bar. That
                // action is cast to NavBarItem, so its implementation must be one.
                IAttentionAction attentionAction = navBar.getAction(IAttentionAction.class);
                if(attentionAction != null) {
                    ((NavBarItem)attentionAction).setStyle(favorStyle);
                }
            }

            // An image title beats a text title, the same rule as setTitle.
            if(!TextUtils.isEmpty(imageUrl)) {
                mNavBarService.setTitleIcon(navBar, imageUrl);
            } else if(!TextUtils.isEmpty(title)) {
                mNavBarService.setTitle(navBar, title);
            }

            // Either subtitle field alone triggers setSubTitle, which then receives the other
            // field as null or empty. Bars without an ITagAction skip this without reporting
            // anything.
            if(!TextUtils.isEmpty(subTitleIcon) || !TextUtils.isEmpty(subTitleText)) {
                ITagAction tagAction = navBar.getAction(ITagAction.class);
                if(tagAction != null) {
                    tagAction.setSubTitle(subTitleText, subTitleIcon);
                }
            }

            // reset must be a Boolean. It is checked after all other settings, so resetNavBarBg
            // runs after any background set earlier in the same call.
            Boolean reset = (Boolean) params.get("reset");
            if(reset != null && reset) {
                mNavBarService.resetNavBarBg(navBar);
            }

            // No service result is checked here, unlike setStyle.
            context.success(null);
        }else {
            callError(context, ErrorCode.INVALID_OPERATION.errorCode, "当前容器不支持该方法调用");
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void setStatusBarStyle(Map<String, Object> params, JSInvokeContext jsInvokeContext) {
    }


    /**
     * Handles only background, text style and favor style. Unlike setNavigationBar, its answer
     * depends on what the service calls return.
     */
    @JSBridgeMethod(uiThread = true)
    public void setStyle(Map<String, Object> params, JSInvokeContext context) {
        Object container = context.getContext();
        if(container instanceof IWMLContext) {
            INavBarBridge navBar = ((IWMLContext)container).getCurrentNavBar();
            if(navBar == null) {
                callError(context, ErrorCode.INVALID_OPERATION.errorCode, "导航栏不存在");
                return;
            }

            String backgroundColor = (String) params.get("backgroundColor");
            String backgroundBg = (String) params.get("backgroundBg");

            String barTextStyle = (String) params.get("barTextStyle");

            String favorStyle = (String) params.get("favorStyle");

            // succFlag becomes true if either the background call or the text-style call returns
            // true. favorStyle never affects it.
            boolean succFlag = false;
            // 背景
            if(!TextUtils.isEmpty(backgroundBg)) {
                succFlag = mNavBarService.setNavBarBg(navBar, backgroundBg);
            } else if(!TextUtils.isEmpty(backgroundColor)) {
                succFlag = mNavBarService.setNavBarBgColor(navBar, backgroundColor);
            }

            // 文字颜色
            if(!TextUtils.isEmpty(barTextStyle)) {
                IWMLUserTrackService userTrackService = WMLServiceManager.getService(IWMLUserTrackService.class);
                userTrackService.trackCounter("Windmill", "api-setStyle-barTextStyle", 1, barTextStyle);
                if(TextUtils.equals(barTextStyle, "black")) {
                    barTextStyle = "dark";
                } else if(TextUtils.equals(barTextStyle, "white")) {
                    barTextStyle = "light";
                }
                boolean tmp = mNavBarService.setNavBarTextStyle(navBar, barTextStyle);
                // tmp is computed first so setNavBarTextStyle always runs even when succFlag is
                // already true. Writing succFlag || setNavBarTextStyle(...) would skip the call
                // through short-circuiting.
                succFlag = succFlag || tmp;
            }

            // favor 样式
            if(!TextUtils.isEmpty(favorStyle)) {
                IAttentionAction attentionAction = navBar.getAction(IAttentionAction.class);
                if(attentionAction != null) {
                    ((NavBarItem)attentionAction).setStyle(favorStyle);
                }
            }

            // For example, {favorStyle:"x"} alone applies the style but leaves succFlag false and
            // answers NOT_SUPPORTED. {backgroundColor:"#fff"} whose call returns true answers
            // success.
            if(succFlag) {
                context.success(null);
            } else {
                HashMap<String, Object> obj = new HashMap();
                obj.put("message", "当前容器不支持该方法调用");
                context.finish(BridgeResult.NOT_SUPPORTED, obj);
            }
        }else {
            callError(context, ErrorCode.INVALID_OPERATION.errorCode, "当前容器不支持该方法调用");
        }
    }

    /**
     * Hands the whole parameter map to the container without checking for a nav bar or reading any
     * key, then reports success unconditionally.
     */
    @JSBridgeMethod(uiThread = true)
    public void setDrawer(Map<String, Object> params, JSInvokeContext context) {
        Object obj = context.getContext();
        if (obj instanceof IWMLContext) {
            IWMLContext wmlContext = (IWMLContext)obj;
            wmlContext.setDrawerInfo(params);
            context.success(null);
        } else {
            callError(context, ErrorCode.INVALID_OPERATION.errorCode, "当前容器不支持该方法调用");
        }
    }

    /**
     * Same as setDrawer, except the map is given to the container as action-sheet data.
     */
    @JSBridgeMethod(uiThread = true)
    public void setActionSheet(Map<String, Object> params, JSInvokeContext context) {
        Object obj = context.getContext();
        if (obj instanceof IWMLContext) {
            IWMLContext wmlContext = (IWMLContext)obj;
            wmlContext.setActionSheet(params);
            context.success(null);
        } else {
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "当前容器不支持该方法调用");
        }
    }

    /**
     * Uses getNavBar, so a container that is not IWMLContext and a page without a bar both produce
     * the same "nav bar does not exist" error.
     */
    @JSBridgeMethod(uiThread = true)
    public void openDrawer(Map<String, Object> params, JSInvokeContext context) {
        INavBarBridge navBar = getNavBar(context);
        if(navBar == null) {
            callError(context, ErrorCode.INVALID_OPERATION.errorCode, "导航栏不存在");
            return;
        }
        // Bars without a drawer action answer NOT_SUPPORTED with no message map, unlike
        // closeDrawer.
        IDrawerAction action = navBar.getAction(IDrawerAction.class);
       if(action !=null) {
           action.openDrawer();
           context.success(null);
       }else {
           context.finish(BridgeResult.NOT_SUPPORTED);
       }
    }

    @JSBridgeMethod(uiThread = true)
    public void closeDrawer(Map<String, Object> params, JSInvokeContext context) {
        INavBarBridge navBar = getNavBar(context);
        if(navBar == null) {
            callError(context, ErrorCode.INVALID_OPERATION.errorCode, "导航栏不存在");
            return;
        }
        IDrawerAction action = navBar.getAction(IDrawerAction.class);
        if(action !=null) {
            action.closeDrawer();
            context.success(null);
        }else {
            // Here the NOT_SUPPORTED answer carries the "container does not support this call"
            // message, unlike openDrawer's bare finish.
            HashMap<String, Object> obj = new HashMap();
            obj.put("message", "当前容器不支持该方法调用");
            context.finish(BridgeResult.NOT_SUPPORTED, obj);
        }
    }


    @JSBridgeMethod(uiThread = true)
    public void hasIndexBadge(Map<String, Object> params, JSInvokeContext context) {
        Object obj = context.getContext();
        if (obj instanceof IWMLContext) {
            INavBarBridge navBar = ((IWMLContext) obj).getCurrentNavBar();
            if(navBar == null) {
                callError(context, ErrorCode.INVALID_OPERATION.errorCode, "导航栏不存在");
                return;
            }
            // The bar's badge state is returned to the caller under the key "data".
            Boolean hasIndexBadge = navBar.hasIndexBadge();

            Map<String, Object> data = new HashMap<>();
            data.put("data", hasIndexBadge);
            context.success(data);
        } else {
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "当前容器不支持该方法调用");
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void scaleIndexBadge(Map<String, Object> params, JSInvokeContext context) {
        Object obj = context.getContext();
        if (obj instanceof IWMLContext) {
            INavBarBridge navBar = ((IWMLContext) obj).getCurrentNavBar();
            if(navBar == null) {
                callError(context, ErrorCode.INVALID_OPERATION.errorCode, "导航栏不存在");
                return;
            }

            // A false result is reported through callError with "operation failed", not as
            // NOT_SUPPORTED as the menu and loading methods do.
            boolean result = navBar.scaleIndexBadge();
            if(result) {
                context.success(null);
            }else {
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "操作失败");
            }
        } else {
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "当前容器不支持该方法调用");
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void resetIndexBadge(Map<String, Object> params, JSInvokeContext context) {
        Object obj = context.getContext();
        if (obj instanceof IWMLContext) {
            INavBarBridge navBar = ((IWMLContext) obj).getCurrentNavBar();
            if(navBar == null) {
                callError(context, ErrorCode.INVALID_OPERATION.errorCode, "导航栏不存在");
                return;
            }

            // Uses the same failure mapping as scaleIndexBadge.
            boolean result = navBar.resetIndexBadge();
            if(result) {
                context.success(null);
            }else {
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "操作失败");
            }
        } else {
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "当前容器不支持该方法调用");
        }
    }

    /**
     * The missing-bar case here has its own message, "cannot get the current page's nav bar
     * height", instead of the shared one.
     */
    @JSBridgeMethod(uiThread = true)
    public void getHeight(Map<String, Object> params, JSInvokeContext context) {
        Object obj = context.getContext();
        if (obj instanceof IWMLContext) {
            IWMLContext container = (IWMLContext) obj;
            INavBarBridge navBar = container.getCurrentNavBar();
            if(navBar != null) {
                Map<String,Object> result = new HashMap<>();
                // The height is sent as a string, so a bar height of 48 reaches the caller as "48"
                // under "data".
                result.put("data",navBar.getBarHeight() + "");
                context.success(result);
            } else {
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "无法获取当前页面导航栏高度");
            }
        } else {
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "当前容器不支持该方法调用");
        }
    }

    /**
     * Needs only an IWMLContext container; no nav bar is required.
     */
    @JSBridgeMethod(uiThread = true)
    public void getStatusBarHeight(Map<String, Object> params, JSInvokeContext context) {
        Object obj = context.getContext();
        if (obj instanceof IWMLContext) {
            Map<String,Object> result = new HashMap<>();
            // Passes the container object itself to CommonUtils2 and, like getHeight, returns the
            // number as a string under "data".
            result.put("data",CommonUtils2.getStatusBarHeight(context.getContext()) + "");
            context.success(result);
        } else {
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "当前容器不支持该方法调用");
        }
    }


    /**
     * Calls the bar directly, not the service; a false result becomes NOT_SUPPORTED with a
     * message.
     */
    @JSBridgeMethod(uiThread = true)
    public void showMenu(Map<String, Object> params, JSInvokeContext context) {
        Object container = context.getContext();
        if(container instanceof IWMLContext) {
            INavBarBridge navBar = ((IWMLContext)container).getCurrentNavBar();
            if(navBar == null) {
                callError(context, ErrorCode.INVALID_OPERATION.errorCode, "导航栏不存在");
                return;
            }
            boolean result = navBar.showMenu();
            if (result) {
                context.success(null);
            } else {
                HashMap<String, Object> obj = new HashMap();
                obj.put("message", "当前容器不支持该方法调用");
                context.finish(BridgeResult.NOT_SUPPORTED, obj);
            }
        }else {
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "当前容器不支持该方法调用");
        }
    }

    /**
     * Same mapping as showMenu: the bar's boolean decides between success and NOT_SUPPORTED.
     */
    @JSBridgeMethod(uiThread = true)
    public void hideMenu(Map<String, Object> params, JSInvokeContext context) {
        Object container = context.getContext();
        if(container instanceof IWMLContext) {
            INavBarBridge navBar = ((IWMLContext)container).getCurrentNavBar();
            if(navBar == null) {
                callError(context, ErrorCode.INVALID_OPERATION.errorCode, "导航栏不存在");
                return;
            }

            boolean result = navBar.hideMenu();
            if (result) {
                context.success(null);
            } else {
                HashMap<String, Object> obj = new HashMap();
                obj.put("message", "当前容器不支持该方法调用");
                context.finish(BridgeResult.NOT_SUPPORTED, obj);
            }
        }else {
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "当前容器不支持该方法调用");
        }
    }
    
    /**
     * Loading-indicator toggles go straight to the bar, not through the service, and map false to
     * NOT_SUPPORTED.
     */
    @JSBridgeMethod(uiThread = true)
    public void showNavigationBarLoading(Map<String, Object> params, JSInvokeContext context) {
        Object container = context.getContext();
        if(container instanceof IWMLContext) {
            INavBarBridge navBar = ((IWMLContext)container).getCurrentNavBar();
            if(navBar == null) {
                callError(context, ErrorCode.INVALID_OPERATION.errorCode, "导航栏不存在");
                return;
            }

            boolean result = navBar.showLoading();
            if (result) {
                context.success(null);
            } else {
                HashMap<String, Object> obj = new HashMap();
                obj.put("message", "当前容器不支持该方法调用");
                context.finish(BridgeResult.NOT_SUPPORTED, obj);
            }
        }else {
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "当前容器不支持该方法调用");
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void hideNavigationBarLoading(Map<String, Object> params, JSInvokeContext context) {
        Object container = context.getContext();
        if(container instanceof IWMLContext) {
            INavBarBridge navBar = ((IWMLContext)container).getCurrentNavBar();
            if(navBar == null) {
                callError(context, ErrorCode.INVALID_OPERATION.errorCode, "导航栏不存在");
                return;
            }

            boolean result = navBar.hideLoading();
            if (result) {
                context.success(null);
            } else {
                HashMap<String, Object> obj = new HashMap();
                obj.put("message", "当前容器不支持该方法调用");
                context.finish(BridgeResult.NOT_SUPPORTED, obj);
            }
        }else {
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "当前容器不支持该方法调用");
        }
    }



    /**
     * Merges "wrong container" and "no bar" into a single null result, which openDrawer and
     * closeDrawer then handle the same way.
     */
    private INavBarBridge getNavBar(JSInvokeContext context) {
        Object container = context.getContext();
        if(container instanceof IWMLContext) {
            return ((IWMLContext)container).getCurrentNavBar();
        }
        return null;
    }

    /**
     * The whole body is wrapped in try/catch. Any exception, including one raised while reading
     * the app info, is answered as INVALID_OPERATION with "abnormal call" followed by the
     * exception's string form.
     */
    @JSBridgeMethod(uiThread = true)
    public void setTBMenu(Map<String, Object> params, JSInvokeContext context) {
        try {
            Object container = context.getContext();
            if (container instanceof IWMLContext) {
                IWMLContext wmlContext = (IWMLContext) container;
                INavBarBridge navBar = wmlContext.getCurrentNavBar();
                if (navBar == null) {
                    callError(context, ErrorCode.INVALID_OPERATION.errorCode, "导航栏不存在");
                    return;
                }
                // When the app's licenseEnable flag is set, the call is refused with FAILED and
                // "no permission to call", before any menu state changes.
                if (wmlContext.getAppInfo().appInfo.licenseEnable) {
                    HashMap<String, Object> obj = new HashMap();
                    obj.put("message", "没有调用权限");
                    context.finish(BridgeResult.FAILED, obj);
                    return;
                }
                // The menu parameters are stored on the container before resetMenu is called on
                // the bar, so the reset happens after the new data is in place.
                wmlContext.setNavigationBarMenu(params);
                navBar.resetMenu();
                context.success(null);
            } else {
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "当前容器不支持该方法调用");
            }
        } catch (Exception e) {
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "异常调用" + e);
        }
    }



}
