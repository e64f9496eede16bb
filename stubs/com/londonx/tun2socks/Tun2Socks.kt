// Stand-in for tun2socks, which no registry serves; native-lib.c stands for its native library.
package com.londonx.tun2socks

object Tun2Socks {
    @JvmField
    var initialized = false

    @JvmStatic
    external fun stopTun2Socks()
}
