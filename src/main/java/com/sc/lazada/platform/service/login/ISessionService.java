package com.sc.lazada.platform.service.login;

import com.sc.lazada.platform.service.IService;

import java.util.List;

/**
 * LAZADA 持有登陆态信息
 */
public interface ISessionService extends IService {
    
    /**
     * 获取用户名
     */
    String getUserName();
    
    /**
     * 获取用户ID
     */
    String getUserId();
    
    /**
     * 获取用于验证的session
     */
    String getSessionId();
    
    /**
     * 获取token
     */
    String getToken();
    
    /**
     * 检查登陆态
     */
    boolean isLogin();
    
    /**
     * 清空登陆态信息
     */
    void clearLoginData();
    
    /**
     * 保存登陆态信息
     * @param loginId 登陆ID
     * @param cookie 登陆cookie
     */
    void saveLoginData(String loginId, List<String> cookie);
    
    /**
     * 获取用户邮箱
     */
    String getEmail();
    
    /**
     * 获取用户头像
     */
    String getAvatarUrl();
    
    /**
     *卖家ID
     */
    String getSellerId();
    
    /**
     * 设置手机号
     * @param phone
     */
    void setPhone(String phone);
    
    /**
     * 是否需要绑定手机号
     */
    boolean needBindingPhone();
    
    /**
     * 设置头像
     */
    void setAvatarUrl(String avatarUrl);
    
    /**
     * 设置cookie
     */
    void setCookie(List<String> cookie);
    
    /**
     * 获取cookie
     */
    List<String> getCookies();
    
    /**
     * 设置Master
     */
    void setMaster(int master);
    
    /**
     * 设置MasterId
     */
    void setMasterId(String masterId);
    
}
