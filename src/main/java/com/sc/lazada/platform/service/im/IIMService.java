package com.sc.lazada.platform.service.im;

import android.content.Context;

import com.sc.lazada.common.ui.view.SwitchMenuLayout;
import com.sc.lazada.platform.service.IService;
import com.sc.lazada.platform.service.ServiceResultListener;

import java.util.List;

public interface IIMService extends IService {
    
    /**
     * 切换免打扰
     * @param open 是否打开免打扰
     * @param callback 返回免打扰的状态
     */
    void switchMessageSettingData(boolean open, ServiceResultListener<Boolean> callback);
    
    /**
     * 获取手机的免打扰状态
     */
    void getPushStatusBySwitchType(ServiceResultListener<Boolean> callback);
    
    /**
     * 获取免打扰开关状态
     */
    boolean getDisturbSwitchStatus(ServiceResultListener<Boolean> callback);
    
    /**
     * 保存免打扰的开关设置
     * @param context
     * @param isOpenMessageDisturb
     */
    void saveDisturbSwitch(Context context, boolean isOpenMessageDisturb);
    
    /**
     * 设置对会话数据任意一个会话的星标操作
     * @param isStar
     */
    void onStarConversation(boolean isStar);
    
    /**
     * 更新未读数
     */
    void refreshMessageUnread();
    
    /**
     * 消息卡片的点击事件
     * @param message
     */
    void onMessageCardClick(Object message);
    
    /**
     * 加载快捷回复数据
     */
    void loadQuickReplyData(IQuickReplyView quickReplyView);
    
    /**
     * 加载自动回复数据
     */
    void loadAutoReplyMessage(IAutoView autoView);
    
    /**
     * 更新消息实例化的配置
     * @param key
     * @param value
     */
    void updateImSettingValue(String key, Object value);
    
    /**
     * 获取消息实例化的配置
     * @param key
     */
    boolean getImSettingBooleanValue(String key);
    
    /**
     * 保存快捷回复的原始数据
     * @param fastData 快捷回复的文案数据
     */
    void saveQuickReplyData(List<String> fastData);
    
    /**
     * 保存自动回复的原始数据
     * @param autoData 自动回复的数据
     */
    void saveAutoData(String autoData);
    
    /**
     * 获取消息的翻译开关状态
     */
    boolean getTranslationSwitchStatus();
    
    /**
     * 保存翻译开关的状态
     * @param context 环境
     * @param language 具体的语言
     * @param translationSwitch
     */
    void saveTranslationSwitch(Context context, String language, SwitchMenuLayout translationSwitch);
    
    /**
     * 获取红点的出现情况
     */
    boolean translationSettingRedPointShow();
    
    /**
     * 设置红点提示
     */
    void setTranslationSettingRedPointShow(String language);
    
    /**
     * 检查翻译的权限
     */
    void checnTranslationPermission(ServiceResultListener<Boolean> callback);
    
    /**
     * 是否需要显示更新提示
     */
    boolean needShowUpdateTip();

    /**
     * 开启翻译的flag
     */
    boolean isOpenTranslation();
}
