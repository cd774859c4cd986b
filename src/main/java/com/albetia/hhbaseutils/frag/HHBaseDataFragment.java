package com.albetia.hhbaseutils.frag;

import com.albetia.hhbaseutils.fragment.BaseLoadFragment;

/**
 * 加载数据的Fragment：先显示加载状态，第一次加载成功后才创建页面主体
 */
public abstract class HHBaseDataFragment extends BaseLoadFragment {
}
