/*
 * Stand-in for the message SDK's FeaturePresenter (no registry serves it): base of the presenters that add a feature to a message flow.
 */
package com.taobao.message.opensdk.component.msgflow;

import com.taobao.message.uicommon.model.MessagePresenter;

public abstract class FeaturePresenter extends MessagePresenter {
}
