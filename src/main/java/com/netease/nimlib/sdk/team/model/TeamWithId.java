package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.team.cache.TeamInfo;

/**
 * 群，由com.netease.nimlib.team.TeamImpl实现
 */
public interface TeamWithId extends TeamInfo, Team {

    /**
     * 群ID
     */
    String getId();
}
