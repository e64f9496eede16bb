/* Stand-in for tun2socks' native library: there is no tunnel to stop here. */
void Java_com_londonx_tun2socks_Tun2Socks_stopTun2Socks(void *env, void *cls) {
}
