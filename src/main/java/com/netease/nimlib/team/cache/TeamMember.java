package com.netease.nimlib.team.cache;

/**
 * 群成员，由com.netease.nimlib.p.e_2实现
 */
public interface TeamMember {
}
