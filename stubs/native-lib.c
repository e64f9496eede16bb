/* Stand-in for tun2socks' native library: stopping has no tunnel to stop here. */
void Java_com_londonx_tun2socks_Tun2Socks_stopTun2Socks(void *env, void *cls) {
}
