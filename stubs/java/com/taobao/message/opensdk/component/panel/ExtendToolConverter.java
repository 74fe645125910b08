/*
 * Stand-in for the message SDK's ExtendToolConverter (no registry serves it): turns extend tools into what the panel shows.
 */
package com.taobao.message.opensdk.component.panel;

import com.taobao.message.opensdk.component.panel.model.ExtendTool;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;

import java.util.ArrayList;
import java.util.List;

public class ExtendToolConverter {
    public static List<ExtendVO> toVO(List<ExtendTool> tools) {
        List<ExtendVO> list = new ArrayList<>();
        if (tools != null) {
            for (ExtendTool tool : tools) {
                ExtendVO vo = new ExtendVO();
                vo.title = tool.title;
                vo.icon = tool.icon;
                vo.action = tool.action();
                list.add(vo);
            }
        }
        return list;
    }
}
