/* Stand-in for libmegjb.so, the China Mobile billing SDK's native part: CmgameApplication only loads it. */
