package com.taobao.android.pissarro.util;

/**
 * The preset filters of the album's edit screen: NORMAL (none) and the ACV tone curves.
 */
public class EffectTypes {

    public enum EffectType {
        NORMAL, ACV_AIMEI, ACV_DANLAN, ACV_DANHUANG, ACV_FUGU, ACV_GAOLENG, ACV_HUAIJIU, ACV_JIAOPIAN, ACV_KEAI,
        ACV_LOMO, ACV_MORENJIAQIANG, ACV_NUANXIN, ACV_QINGXIN, ACV_RIXI, ACV_WENNUAN
    }
}
