/*
 * Creates image processors only while the monitor config enables them and returns null otherwise,
 * which callers treat as "do not track this request".
 */
package com.taobao.monitor.impl.processor.image;

import com.taobao.monitor.impl.common.MonitorConfig;
import com.taobao.monitor.impl.processor.IProcessor;
import com.taobao.monitor.impl.processor.IProcessorFactory;

public class ImageProcessorFactory implements IProcessorFactory {
    @Override
    public IProcessor createProcessor() {
        return createImageProcessor();
    }

    public ImageProcessor createImageProcessor() {
        return MonitorConfig.needImageProcessor ? new ImageProcessor() : null;
    }
}
