/* Stand-in for the FUSE SDK (see FuseAPI): named by FuseCallback only. */
package com.fusepowered.util;

public class Player
{
}
