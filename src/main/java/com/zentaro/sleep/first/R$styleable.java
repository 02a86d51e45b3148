package com.zentaro.sleep.first;

/**
 * The GitWaveView_ constants are positions in the GitWaveView array, valid from 0 to 6. The array
 * must stay in ascending attribute ID order, and each index must match its attribute's position.
 * Otherwise TypedArray reads return another attribute's value.
 */
public final class R$styleable {

    /**
     * Attributes that can be used with a GitWaveView.
     */
    public static final int[] GitWaveView = {R$attr.amplitudeRatio, R$attr.behindWaveColor, R$attr.frontWaveColor, R$attr.showWave, R$attr.waveLengthRatio, R$attr.waveShiftRatio, R$attr.waveWaterLevel};
    /**
     * Attribute for 振幅系数
     */
    public static final int GitWaveView_amplitudeRatio = 0;

    /**
     * Attribute for 背面波的颜色
     */
    public static final int GitWaveView_behindWaveColor = 1;

    /**
     * Attribute for 正面波的波颜色
     */
    public static final int GitWaveView_frontWaveColor = 2;

    /**
     * Attribute for 是否展示波浪效果
     */
    public static final int GitWaveView_showWave = 3;

    /**
     * Attribute for 波长系数
     */
    public static final int GitWaveView_waveLengthRatio = 4;

    /**
     * Attribute for 波浪横向移动系数
     */
    public static final int GitWaveView_waveShiftRatio = 5;

    /**
     * Attribute for 水位线
     */
    public static final int GitWaveView_waveWaterLevel = 6;
}
