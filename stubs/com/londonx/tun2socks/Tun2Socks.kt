// Stand-in for tun2socks, which no registry serves; native-lib.c stands for its native library.
package com.londonx.tun2socks

object Tun2Socks {
    /** Whether the native library is loaded. */
    @JvmField
    var a = false

    @JvmStatic
    external fun stopTun2Socks()
}
