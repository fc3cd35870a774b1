// Stand-in for the pzwy ad SDK's settings.
package com.pzwy.wcnt.axjf;

public class Cfg {
    public String mChannelID;
}
