package com.netease.nimlib.team.cache;

/**
 * 群，由com.netease.nimlib.team.TeamImpl实现
 */
public interface TeamInfo {
}
