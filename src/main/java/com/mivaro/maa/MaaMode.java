package com.mivaro.maa;

/**
 * 加速模式：SAMPLE 只对抽样的域名记录加速效果，CLOSE 关闭
 */
public enum MaaMode {
	SAMPLE, CLOSE
}
