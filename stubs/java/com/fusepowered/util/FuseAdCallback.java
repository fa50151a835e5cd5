/* Stand-in for the FUSE SDK (see FuseAPI): what FuseAPI.displayAd reports. */
package com.fusepowered.util;

public interface FuseAdCallback
{
    void adDisplayed();
    void adClicked();
    void adWillClose();
}
