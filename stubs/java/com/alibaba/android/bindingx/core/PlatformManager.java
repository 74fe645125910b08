/* Stand-in for BindingX (com.alibaba.android.bindingx, the maker's, served by no registry): the platform parts; here only the translator of
 * sizes given to view updaters. */
package com.alibaba.android.bindingx.core;

public class PlatformManager {
    /** Turns sizes between the template's units and the device's pixels. */
    public interface IDeviceResolutionTranslator {
    }
}
