/*
 * Callback that IIMService.loadAutoReplyMessage uses to display the auto-reply data it loads.
 */
package com.sc.lazada.platform.service.im;

public interface IAutoView {
    void showAutoReply(Object object);
}
