package com.google.protobuf

import app.vpn.control.VpnConfig

object w0_2 {
    fun C(arguments: Map<*, *>?) = VpnConfig(arguments)
}
