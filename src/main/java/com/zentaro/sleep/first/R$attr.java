package com.zentaro.sleep.first;

/**
 * Attribute IDs for the wave view. They are in ascending numeric order, which
 * R$styleable.GitWaveView depends on.
 */
public final class R$attr {

    /**
     * 振幅系数
     */
    public static final int amplitudeRatio = 2130968629;

    /**
     * 背面波的颜色
     */
    public static final int behindWaveColor = 2130968684;

    /**
     * 正面波的波颜色
     */
    public static final int frontWaveColor = 2130969059;

    /**
     * 是否展示波浪效果
     */
    public static final int showWave = 2130969491;

    /**
     * 波长系数
     */
    public static final int waveLengthRatio = 2130969749;

    /**
     * 波浪横向移动系数
     */
    public static final int waveShiftRatio = 2130969754;

    /**
     * 水位线
     */
    public static final int waveWaterLevel = 2130969756;
}
