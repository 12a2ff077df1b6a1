package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

/**
 * 群资料（由群的实现类实现）
 */
public interface Team extends Serializable {
}
