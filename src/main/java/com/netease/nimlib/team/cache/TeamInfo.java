package com.netease.nimlib.team.cache;

/**
 * 群，由com.netease.nimlib.p.d_2实现
 */
public interface TeamInfo {
}
