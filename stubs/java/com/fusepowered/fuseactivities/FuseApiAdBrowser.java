/* Stand-in for the FUSE SDK's ad browser (see FuseAPI): FuseAPI.displayAd shows the ad itself. */
package com.fusepowered.fuseactivities;

public class FuseApiAdBrowser
{
}
