// Stand-in for the channel SDK's settings, which are not rebuilt.
package com.rytzh.wjhvz.facade;

public class Cfg {
	public String mChannelID;
}
