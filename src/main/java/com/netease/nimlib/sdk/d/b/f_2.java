package com.netease.nimlib.sdk.d.b;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.team.cache.TeamInfo;

/**
 * 群，由com.netease.nimlib.p.d_2实现
 */
public interface f_2 extends TeamInfo, Team {

    /**
     * 群ID
     */
    String a();
}
