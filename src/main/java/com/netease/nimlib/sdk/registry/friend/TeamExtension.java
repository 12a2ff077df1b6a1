/*
 * Pairs a Team with a map of extra values keyed by string; both references are stored as passed,
 * not copied.
 */
package com.netease.nimlib.sdk.registry.friend;

import com.netease.nimlib.sdk.team.model.Team;

import java.io.Serializable;
import java.util.Map;

/**
 * 群扩展
 */
public class TeamExtension implements Serializable {
    private Team team;

    private Map<String, Object> extension;

    public TeamExtension(Team team, Map<String, Object> extension) {
        this.team = team;
        this.extension = extension;
    }
}
