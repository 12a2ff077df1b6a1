package com.zalneno.dcone.engineer.activity.mine;

/**
 * 二级技能的“其他”自定义技能：与一级的FirstOtherActivity相同（同样的extras value、skillTreeId和接口）
 */
public class TwiceOtherActivity extends FirstOtherActivity {
}
